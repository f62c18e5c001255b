package com.velvidex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.mid.ApiMidServiceV2;
import com.meltezo.adv2.utils.AppUtils;
import com.meltezo.base.sdk.BuildConfigBase;
import com.velvidex.base.business.base.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Android creates App, which injects its parts and fills BuildConfigBase; the launcher
 * MainActivity runs the enter steps into the ad SDK's init.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartInjectsAndMainActivityRunsTheSteps() {
        // No server: network calls fail at once, so only the start's injection and init are
        // checked.
        TestSupport.noServer();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(BaseApp.appInfo instanceof AppInfoImpl);
        assertTrue(BaseApp.adInfo instanceof AdInfoImpl);
        assertEquals("1693", BuildConfigBase.APP_ID);
        assertEquals("com.xy.jdxx", BuildConfigBase.PKG_NAME);
        assertEquals(111, BuildConfigBase.VERSION_CODE);

        // Only created, so the check below holds right after onCreate, before start or resume.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).create();
        // the SDK knows the activity the app is on from its init in onCreate
        assertSame(start.get(), AppUtils.getTopActivity());
        MainActivity activity = start.start().postCreate(null).resume().visible().get();
        // Lets work posted during the start run on the main looper.
        TestSupport.runFor(100);

        assertSame(RuntimeEnvironment.getApplication(), AdSdkV2.instance().getApplication());
        // The app id reaches the SDK's service as a number.
        assertEquals(1693, ApiMidServiceV2.getInstance().appId);
        assertFalse(ALog.enableDebug); // a release build: the SDK's debug output is off
        assertSame(activity, BaseApp.Companion.getTopActivity());
    }
}
