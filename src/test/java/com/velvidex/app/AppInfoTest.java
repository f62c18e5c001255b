/*
 * Checks the IAppInfo in BaseApp.appInfo: its JS parameters, the debug version overrides in
 * MStore, the keFuId fallback, login and lock state from AppCache, and the guest-button flag
 * parsed from ShellConfig's stored JSON. Each test writes to a shared store and reads back through
 * the same info, so the assertions need these values read at call time.
 */
package com.velvidex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltezo.base.sdk.BuildConfigBase;
import com.velvidex.base.business.base.BaseApp;
import com.velvidex.base.business.cache.AppCache;
import com.velvidex.base.business.info.IAppInfo;
import com.velvidex.base.library.tool.MStore;
import com.velvidex.config.ShellConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app info, as the app injected it. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    /**
     * Taken once, yet it sees every later store write made in a test.
     */
    private final IAppInfo info = BaseApp.appInfo;

    @Test
    public void jsParamsCarryTheAppIdentity() throws Exception {
        JSONObject js = info.getJsPrams();
        assertEquals("1693", js.getString("appId"));
        assertEquals("jdxx", js.getString("product"));
        assertEquals("1.1.1", js.getString("appVersion"));
        assertEquals("default", js.getString("channel"));
        assertEquals("android", js.getString("os"));
        // The device id in the JS parameters must match deviceId(), which must not be empty.
        assertEquals(info.deviceId(), js.getString("deviceId"));
        assertFalse(info.deviceId().isEmpty());
        assertEquals(BuildConfigBase.USER_ID, js.getString("userId"));
        assertFalse(js.getBoolean("isLogin"));
    }

    @Test
    public void debugVersionOverrideComesFromStore() throws Exception {
        // 111 without an override; once both keys are stored, appVersion, appVersionCode and the
        // JS appVersion all use them.
        assertEquals(111, info.appVersionCode());
        MStore.INSTANCE.putString("key_debug_app_version_name", "2.0.0");
        MStore.INSTANCE.putInt("key_debug_app_version_code", 200);
        assertEquals("2.0.0", info.appVersion());
        assertEquals(200, info.appVersionCode());
        assertEquals("2.0.0", info.getJsPrams().getString("appVersion"));
    }

    @Test
    public void keFuIdFallsBackToZeroWhenBlank() {
        assertEquals("0", info.keFuId());
        // Whitespace such as " \t" counts as blank and gives "0"; a non-blank id like "k42" is
        // returned as is.
        AppCache.Group.INSTANCE.setData(new AppCache.GroupData(30_000L, 2, " \t"));
        assertEquals("0", info.keFuId());
        AppCache.Group.INSTANCE.setData(new AppCache.GroupData(30_000L, 2, "k42"));
        assertEquals("k42", info.keFuId());
    }

    @Test
    public void loginAndLockStateFollowAppCache() throws Exception {
        // Saving an access key alone turns isLogin on, also in the JS parameters; isLock is true
        // when either lock is set.
        assertFalse(info.isLogin() || info.isLock());
        AppCache.User.INSTANCE.saveAccesskey("key-1");
        assertTrue(info.isLogin());
        assertTrue(info.getJsPrams().getBoolean("isLogin"));
        AppCache.Lock.INSTANCE.setLockOne(true);
        assertTrue(info.isLockOne() && info.isLock() && !info.isLockTwo());
        AppCache.Lock.INSTANCE.setLockOne(false);
        AppCache.Lock.INSTANCE.setLockTwo(true);
        assertTrue(info.isLockTwo() && info.isLock() && !info.isLockOne());
    }

    @Test
    public void guestButtonFollowsShellConfig() {
        assertFalse(info.showGuestLoginButton());
        // Only a true showGuestBtn shows the button; a missing key or unparseable JSON gives false
        // without throwing.
        MStore.INSTANCE.putString(ShellConfig.KEY, "{\"showGuestBtn\":true}");
        assertTrue(info.showGuestLoginButton());
        MStore.INSTANCE.putString(ShellConfig.KEY, "{\"other\":1}");
        assertFalse(info.showGuestLoginButton());
        MStore.INSTANCE.putString(ShellConfig.KEY, "not json");
        assertFalse(info.showGuestLoginButton());
    }
}
