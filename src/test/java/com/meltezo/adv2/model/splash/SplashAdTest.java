/*
 * Checks two splash wrappers under Robolectric. CAdDataGdtSplash loads from its constructor and
 * hands the ad to an AdCallBack. CAdDataTTSplash wraps a CSJSplashAd that is already loaded. For
 * both, renderSplash puts the ad view into a FrameLayout and forwards events to a
 * SplashAdListener. The callbacks come from TestSupport.recorder, which appends method names to
 * events and keeps the last argument in arg. The main looper is idled so that posted callbacks
 * run.
 */
package com.meltezo.adv2.model.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.velvidex.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Splash ads load, render into the container and forward their events. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Holds the last callback argument; the GDT test reads the loaded ad from it.
     */
    private Object arg;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private <T> T rec(Class<T> c) {
        return TestSupport.recorder(c, events, a -> arg = a);
    }

    private static BaseAdRequestConfig config(String posId) {
        BaseAdRequestConfig c = new BaseAdRequestConfig.Builder().setAdPage("splash").build();
        c.setPosId(posId);
        c.setAdType(1011);
        return c;
    }

    private static void run(long ms) {
        // Runs posted main-looper work while advancing the clock by ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void gdtSplashLoadsRendersAndForwardsItsEvents() {
        FrameLayout box = new FrameLayout(activity);
        // Set true so the test can see the first show clear it.
        AdSdkV2.isFirstExposure_splash = true;
        new CAdDataGdtSplash(activity, config("g1"), rec(AdCallBack.class));
        // Lets the load finish, so onAdLoad has put the ad in arg.
        run(0);
        CAdSplashData<?> ad = (CAdSplashData<?>) arg;
        ad.setSplashAdListener(rec(SplashAdListener.class));
        ad.renderSplash(activity, box);
        run(0);
        box.getChildAt(0).performClick();
        // Advancing 5000 ms is what brings onAdTimeOver after the click.
        run(5000);
        assertEquals(List.of("onAdLoad", "onAdShow", "onAdClicked", "onAdTimeOver"), events);
        assertFalse(AdSdkV2.isFirstExposure_splash);

        events.clear();
        // A blank placement gives only onAdFail.
        new CAdDataGdtSplash(activity, config(""), rec(AdCallBack.class));
        run(0);
        assertEquals(List.of("onAdFail"), events);
    }

    @Test
    public void ttSplashRendersTheLoadedAdAndForwardsItsEvents() {
        FrameLayout old = new FrameLayout(activity), box = new FrameLayout(activity);
        CSJSplashAd csj = new CSJSplashAd(activity);
        // The splash view starts in another parent; rendering must move it into box and leave old
        // empty.
        old.addView(csj.getSplashView());
        CAdDataTTSplash ad = new CAdDataTTSplash(csj, config("t1"));
        ad.setSplashAdListener(rec(SplashAdListener.class));
        ad.renderSplash(activity, box);
        run(0);
        csj.getSplashView().performClick();
        run(5000);
        assertSame(box, csj.getSplashView().getParent());
        assertEquals(0, old.getChildCount());
        assertEquals(List.of("onAdShow", "onAdClicked", "onAdSkip"), events);
        // The request was typed 1011, yet the TT splash reports type 1001.
        assertEquals(1001, ad.getAdType());
    }
}
