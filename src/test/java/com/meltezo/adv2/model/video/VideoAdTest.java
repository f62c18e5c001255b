/*
 * Drives each reward-video ad type in TYPES through load, show and close against a MockWebServer
 * that answers config requests with CONF and every other path with "{}". Proxy recorders put
 * callback names into events and the latest first argument into arg, and hit reads report bodies
 * off the server. setUp must run in its order: server started, host property set, config and cache
 * reset, SDK init, then a wait for the fetched config. The second test checks that failures reach
 * the caller, and checks the close order of type 12001 when vivoCloseFlag is 0.
 */
package com.meltezo.adv2.model.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.mcto.sspsdk.IQyRewardVideoAd;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheLoader_new;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.velvidex.app.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The video ads of each network load, show, report and reload the cache. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    // One waterfall type that is always short, so every exposure's check reloads it; no load
    // blocks another (isAllSub 1) and a finished load does not check again (isRinit 2).
    private static final String CONF = "{\"isAllSub\":1,\"isRinit\":2,\"thirdAdCacheConfig\":{\"14009\":"
            + "{\"type\":1,\"posId\":\"c\",\"num\":9,\"adId\":9,\"timeout\":600,\"ecpm\":1}}}";
    /**
     * Each entry is parsed to an int for setAdType; entry i pairs with shown[i] in the first test.
     */
    private static final String[] TYPES = {"10841", "15001", "12001", "13001", "14001"};
    private final MockWebServer server = new MockWebServer();
    /**
     * events holds recorder calls in call order; bodies keeps report-hit bodies already taken from
     * the server but not yet matched, so a hit read while waiting for another is not lost.
     */
    private final List<String> events = new ArrayList<>(), bodies = new ArrayList<>();
    /**
     * Overwritten by every recorder call that has arguments: after onAdLoad it holds the ad, and
     * after a failed show it holds the message.
     */
    private Object arg;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Requests are still queued on the server whatever the answer, so takeRequest can read
        // them afterwards.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return new MockResponse().setBody(r.getPath().startsWith("/ad/config") ? CONF : "{}");
            }
        });
        server.start();
        // Set before the SDK init so that the config fetch the wait below depends on goes to this
        // server.
        TestSupport.useServer(server);
        AdConfigData.getInstance().setConfig(new AdConfig());
        AdCacheManagerV2.getInstance().init(true);
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), new UserProperty(), "1.1.1", "2.1.0.0.2.0", "1693");
        // Fails the test if the fetched waterfall config has not arrived within 5000 ms.
        TestSupport.runUntil(() -> AdConfigData.getInstance().getConfig().thirdAdCacheConfig != null, 5000);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * All recorders share one events list and arg, so load and show callbacks land in a single
     * ordered list.
     */
    private <T> T rec(Class<T> c) {
        return TestSupport.recorder(c, events, a -> arg = a);
    }

    /**
     * A non-numeric type throws on parseInt; the failure test passes "" as posId.
     */
    private CAdVideoData ad(String type, String posId) {
        BaseAdRequestConfig c = new BaseAdRequestConfig.Builder().setAdPage("t").build();
        c.setPosId(posId);
        c.setAdType(Integer.parseInt(type));
        return CacheLoader_new.createAd(activity, c, true, rec(AdCallBack.class));
    }

    /** Waits for a report hit whose body holds all parts. */
    private void hit(String... parts) {
        // At most 100 rounds of up to 100 ms each; a round scans the buffered bodies before it
        // takes one more hit.
        for (int i = 0; i < 100; i++) {
            for (String b : bodies) {
                if (Arrays.stream(parts).allMatch(b::contains)) {
                    // Removing during the for-each is harmless only because the method returns at
                    // once.
                    bodies.remove(b);
                    return;
                }
            }
            // takeRequest drops any non-hit requests it skips; they are not buffered.
            RecordedRequest r = TestSupport.takeRequest(server, "/report/hit", 100);
            if (r != null) bodies.add(r.getBody().readUtf8());
        }
        fail("no hit " + Arrays.toString(parts));
    }

    @Test
    public void eachNetworkLoadsShowsReportsAndReloadsAfterExposure() {
        // The callbacks expected between onAdShowV2 and onAdClose for TYPES[i]; for 12001 the
        // whole list is "onAdShowV2,onReward,onAdClose".
        String[] shown = {"onDownloadStart,onVideoComplete,onReward", "onVideoComplete,onReward",
                "onReward", "onVideoComplete,onReward", "onVideoComplete,onReward"};
        for (int i = 0; i < TYPES.length; i++) {
            events.clear();
            String pos = "\"pos_id\":\"p" + TYPES[i] + "\"";
            CAdVideoData ad = ad(TYPES[i], "p" + TYPES[i]);
            ad.loadAd();
            TestSupport.runUntil(() -> !events.isEmpty(), 3000);
            // Exactly one onAdLoad, and its argument must be this ad itself.
            assertEquals(List.of("onAdLoad"), events);
            assertSame(ad, arg);
            events.clear();
            // The listener is attached after load and after clearing, so events now hold only show
            // callbacks.
            ad.setRewardVideoAdListener(rec(RewardVideoAdListener.class));
            ad.showAd(activity);
            // Each hit consumes one matching body; the third is the reload that CONF's
            // always-short waterfall starts after this exposure.
            hit("\"ad_action\":\"reward\"", pos);
            hit("\"ad_action\":\"close\"", pos);
            hit("video_cache_finish", "\"element_name\":2");
            // TYPES[i] as message names the failing type.
            assertEquals(TYPES[i], "onAdShowV2," + shown[i] + ",onAdClose", String.join(",", events));
            if (TYPES[i].startsWith("13")) assertFalse(ad.isAdEntityValid());
        }
    }

    @Test
    public void failuresReachTheCallerAndIqiyiClosesOnCompleteByFlag() throws Exception {
        RewardVideoAd.failDownloadFor("bf");
        // With no load yet, each show reports its message to the show's AdCallBack, and the
        // empty-posId load follows.
        for (String t : TYPES) {
            CAdVideoData ad = ad(t, "");
            ad.showAd(activity, rec(AdCallBack.class));
            assertEquals("广告已经移除", arg);
            ad.loadAd();
        }
        ad("13001", "bf").loadAd();
        TestSupport.runUntil(() -> events.size() == 11, 3000);
        // 11 is one failure per show and per load: 5 + 5 + the "bf" load.
        assertEquals(11, Collections.frequency(events, "onAdFail"));

        // With this flag at 0, onAdClose comes before onReward, the reverse of the first test's
        // order for 12001.
        AdConfigData.getInstance().getConfig().vivoCloseFlag = 0;
        events.clear();
        CAdVideoData q = ad("12001", "q");
        q.loadAd();
        TestSupport.runUntil(() -> !events.isEmpty(), 3000);
        q.setRewardVideoAdListener(rec(RewardVideoAdListener.class));
        q.showAd(activity);
        TestSupport.runUntil(() -> events.size() == 4, 3000);
        assertEquals(List.of("onAdLoad", "onAdShowV2", "onAdClose", "onReward"), events);

        // closed before the video completes: the close still reaches the listener
        events.clear();
        CAdVideoData early = ad("12001", "q2");
        early.loadAd();
        TestSupport.runUntil(() -> !events.isEmpty(), 3000);
        early.setRewardVideoAdListener(rec(RewardVideoAdListener.class));
        // Reads the entity's private listener by reflection so show and close can be driven
        // without the video finishing; renaming that field breaks this.
        Field f = early.getAdEntity().getClass().getDeclaredField("listener");
        f.setAccessible(true);
        IQyRewardVideoAd.IAdInteractionListener l = (IQyRewardVideoAd.IAdInteractionListener) f.get(early.getAdEntity());
        l.onAdShow();
        l.onAdClose();
        // No onReward follows an early close.
        assertEquals(List.of("onAdLoad", "onAdShowV2", "onAdClose"), events);
    }
}
