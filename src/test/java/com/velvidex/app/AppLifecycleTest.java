/*
 * Checks foreground and background reporting, the hot-start splash and the app restart, reading
 * stat events from /report/stat on a MockWebServer whose /ad/config answer is adConfig. setUp
 * clears AdConfigData's private loaded flag so no earlier test's config counts. Tests that need
 * process-start behaviour call startProviders, which clears androidx.startup's singleton so the
 * providers start again. Time moves by idling the main looper, and durations are checked against
 * SystemClock.elapsedRealtime.
 */
package com.velvidex.app;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.startup.AppInitializer;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.util.GsonUtils;
import com.velvidex.b.base.ad.SplashHotActivity;
import com.velvidex.base.business.base.BaseApp;
import com.velvidex.base.business.cache.AppCache;
import com.velvidex.base.library.tool.MStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Foreground/background, the hot-start splash and the restart. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {
    /**
     * %s is filled with the splash posId; the config holds one splash entry keyed 1001.
     */
    private static final String SPLASH = "{\"splashAdCacheConfig\":{\"1001\":{\"posId\":\"%s\",\"adId\":6001}}}";
    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher reads it on the server's thread while tests write it.
     */
    private volatile String adConfig = "{}";

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return new MockResponse().setBody(r.getPath().startsWith("/ad/config") ? adConfig : "{}");
            }
        });
        TestSupport.useServer(server);
        setLoaded(false);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void foregroundAndBackgroundAreMeasuredAndReported() throws Exception {
        // Providers start before the activity, so the process lifecycle is running when it starts.
        startProviders();
        long start = SystemClock.elapsedRealtime();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(main.get(), BaseApp.Companion.getTopActivity());
        stat("app_foreground");
        toBackground(main);
        long inFront = stat("app_background").getLong("duration");
        // The foreground time can't exceed the real elapsed time since before the activity was
        // built.
        assertTrue(inFront >= 700 && inFront <= SystemClock.elapsedRealtime() - start);

        long stopped = SystemClock.elapsedRealtime();
        // Idling 10 s moves the clock, so the away time is at least 10_000, with 700 ms slack
        // above.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        main.restart().resume();
        assertTrue(BaseApp.Companion.isAppForeground());
        long away = stat("app_foreground").getLong("duration");
        assertTrue(away >= 10_000 && away <= SystemClock.elapsedRealtime() - stopped + 700);
        toBackground(main);
    }

    @Test
    public void returnAfterHotTimeShowsSplashUntilItEnds() throws Exception {
        adConfig = String.format(SPLASH, "gdt_splash_1");
        // Away time below is 6 s, longer than the 5000 set here.
        AppCache.Group.INSTANCE.setData(new AppCache.GroupData(5000L, 0, ""));
        startProviders();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.runUntil(() -> AdConfigData.getInstance().isLoaded(), 3000);
        // Drains every activity started during setup, so the next one read is the splash.
        while (shadowOf(main.get()).getNextStartedActivity() != null) { }
        toBackground(main);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        main.restart().resume();

        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SplashHotActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SplashHotActivity> splash = Robolectric.buildActivity(SplashHotActivity.class, intent).setup();
        ViewGroup content = splash.get().findViewById(android.R.id.content);
        ViewGroup container = (ViewGroup) content.getChildAt(0);
        // The splash stays up once its container has one child, and finishes within 5 more
        // seconds.
        TestSupport.runUntil(() -> container.getChildCount() == 1, 2000);
        assertFalse(splash.get().isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.get().isFinishing());
        splash.pause().stop();
        toBackground(main);
    }

    @Test
    public void eachHotSplashConditionAloneBlocksIt() throws Exception {
        TestSupport.noServer();
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdConfigData.getInstance().setConfig(GsonUtils.toModel(String.format(SPLASH, "p"), AdConfig.class));
        MStore.INSTANCE.putInt(MainActivity.KEY_OPEN_APP_TIMES, 3);
        // The splash starts only when away time exceeds 30_000 ms (30_001 does, 30_000 doesn't),
        // open times is 3, lock two is off and config is loaded; each later case breaks one
        // condition after restoring the one before.
        assertTrue(hotSplash(top, 30_001));
        assertFalse(hotSplash(top, 30_000));
        MStore.INSTANCE.putInt(MainActivity.KEY_OPEN_APP_TIMES, 2);
        assertFalse(hotSplash(top, 60_000));
        MStore.INSTANCE.putInt(MainActivity.KEY_OPEN_APP_TIMES, 3);
        AppCache.Lock.INSTANCE.setLockTwo(true);
        assertFalse(hotSplash(top, 60_000));
        AppCache.Lock.INSTANCE.setLockTwo(false);
        setLoaded(false);
        // setConfig alone let the first case pass; clearing loaded now blocks it.
        assertFalse(hotSplash(top, 60_000));
    }

    @Test
    public void splashClosesWhenNoAdOrNoConfig() {
        // An empty posId finishes the splash within 1 s; with no splash config it is finishing
        // right after setup.
        AdConfigData.getInstance().setConfig(GsonUtils.toModel(String.format(SPLASH, ""), AdConfig.class));
        SplashHotActivity noAd = Robolectric.buildActivity(SplashHotActivity.class).setup().get();
        TestSupport.runUntil(noAd::isFinishing, 1000);
        AdConfigData.getInstance().setConfig(new AdConfig());
        assertTrue(Robolectric.buildActivity(SplashHotActivity.class).setup().get().isFinishing());
    }

    @Test
    public void restartReportsThenStartsMainActivityInNewTask() throws Exception {
        BaseApp.instance.restart("crash");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Nothing starts within 499 ms; the main activity starts at 500 ms, in a new cleared task.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(app.getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent intent = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        // The restart stat carries the reason given to restart.
        assertEquals("crash", stat("call_restart").getString("reason"));
    }

    private boolean hotSplash(Activity top, long awayMs) {
        BaseApp.adInfo.showSplashHotActivityAd(awayMs);
        // getNextStartedActivity removes what it returns, so each call sees only its own start.
        return shadowOf(top).getNextStartedActivity() != null;
    }

    private static void toBackground(ActivityController<?> controller) {
        controller.pause().stop();
        // pause and stop are not enough by themselves; this waits until BaseApp reports the app in
        // the background.
        TestSupport.runUntil(() -> !BaseApp.Companion.isAppForeground(), 2000);
    }

    private JSONObject stat(String event) throws Exception {
        // Each take waits up to 3 s; stat requests with another event are consumed and lost, and
        // the test fails once none remain.
        for (RecordedRequest r; (r = TestSupport.takeRequest(server, "/report/stat", 3000)) != null; ) {
            JSONObject json = new JSONObject(r.getBody().readUtf8());
            if (event.equals(json.getString("event"))) return json;
        }
        fail("no " + event);
        return null;
    }

    /** A new process would start the providers afresh; androidx.startup keeps its first start. */
    private static void startProviders() throws Exception {
        // Clearing the private static instance lets the providers run again; renaming it breaks
        // this.
        Field field = AppInitializer.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
        TestSupport.startProviders();
    }

    private static void setLoaded(boolean loaded) throws Exception {
        // Writes the singleton's private flag directly, so loaded changes without a config fetch.
        Field field = AdConfigData.class.getDeclaredField("loaded");
        field.setAccessible(true);
        field.set(AdConfigData.getInstance(), loaded);
    }
}
