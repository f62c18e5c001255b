/*
 * Checks that each static reporting call on MidHitService posts one JSON event to /report/hit on a
 * MockWebServer. Each event carries the ad's fields and the user fields from the UserProperty
 * given to AdSdkV2 init. setUp initialises the SDK and the ad config before the server is
 * installed, then fills in the shared request config. Each test then drains the number of requests
 * it expects through hits, keyed by ad_action because events may arrive in any order. has compares
 * values with getString, so numbers are asserted in their string form.
 */
package com.meltezo.adv2.mid;

import static org.junit.Assert.*;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.util.GsonUtils;
import com.velvidex.app.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.*;

/** MidHitService events reach report/hit with their fields and the user's. */
@RunWith(RobolectricTestRunner.class)
public class MidHitServiceTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which tearDown
     * shuts down.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The one request config passed to every ad event; setUp gives it pos id p1, ad id 7 and eCPM
     * 12.5, which reappear as pos_id, ad_id and extend1.
     */
    private final BaseAdRequestConfig ad = new BaseAdRequestConfig.Builder().setAdPage("pg").build();

    @Before
    public void setUp() {
        TestSupport.noServer();
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), GsonUtils.toModel("{userid:u1,oaid:oa1,"
                + "androidId:an1,activeChannel:ch1,appid:'1693',product:prod1}", UserProperty.class), "2", "9", "1693");
        // The filter id 9001 set here comes back in every event as page_name "[9001]".
        AdConfigData.getInstance().setConfig(GsonUtils.toModel("{\"filterIdList\":[9001]}", AdConfig.class));
        QueueDispatcher answer = new QueueDispatcher();
        // With fail-fast on and an empty queue, the dispatcher answers at once with a 404 instead
        // of blocking, so events are still recorded for takeRequest.
        answer.setFailFast(true);
        server.setDispatcher(answer);
        TestSupport.useServer(server);
        ad.setPosId("p1");
        ad.setAdid(7);
        ad.setEcpm(12.5);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The next n events by ad_action (they may arrive in any order). */
    private Map<String, JSONObject> hits(int n) throws Exception {
        Map<String, JSONObject> byAction = new HashMap<>();
        // Takes exactly n requests. If one doesn't come within 5000 ms, takeRequest returns null
        // (the loading test relies on that) and getBody fails the test. Two events with the same
        // ad_action keep only the later one.
        while (n-- > 0) {
            JSONObject o = new JSONObject(TestSupport.takeRequest(server, "/report/hit", 5000).getBody().readUtf8());
            byAction.put(o.getString("ad_action"), o);
        }
        return byAction;
    }

    /** Asserts the event's fields, given as name, value pairs. */
    private static void has(JSONObject o, String... kv) throws Exception {
        // kv must hold an even number of entries; the field name doubles as the failure message.
        for (int i = 0; i < kv.length; i += 2) assertEquals(kv[i], kv[i + 1], o.getString(kv[i]));
    }

    @Test
    public void exposureReportsTheAdAndTheUsersCommonFields() throws Exception {
        // The arguments land as ad_type 1084, minus 320, element_uri bg, and isCache true, reason
        // init and isReward false inside extend4. With eCPM 12.5 and a coefficient of 1.00,
        // extend2 shows 12.50 on both sides.
        MidHitService.v2HitExposure(ad, 1084, 320, true, "init", "bg", false);
        JSONObject o = hits(1).get("exposure");
        has(o, "event", "AdData", "ad_type", "1084", "minus", "320", "pos_id", "p1", "ad_id", "7", "ad_page", "pg",
                "element_uri", "bg", "page_name", "[9001]", "extend1", "12.5",
                "extend2", "Coef:1.00 | OriginalEcpm:12.50", "extend4", "isCache:true,reason:init,isReward:false",
                "user_id", "u1", "oaid", "oa1", "android_id", "an1", "channel", "ch1", "app_id", "1693", "product", "prod1");
        assertTrue(o.getLong("time") > 0);
    }

    @Test
    public void eachAdActionReportsItsFields() throws Exception {
        // Seven events in all: the string argument of v2HitRequestVideo becomes extend1 and its
        // number becomes pos_id, as asserted below.
        MidHitService.v2HitRequestVideo("px", 3);
        MidHitService.v2HitVideoLoadSuccess(ad, 1200, 40);
        MidHitService.v2HitVideoLoadFail(ad, "timeout", 1300, 50, "item1");
        MidHitService.v2HitAdClose(ad, 1400, 1);
        MidHitService.v2HitAdClick(ad, 1400, 2);
        MidHitService.v2HitAdSkip(ad, 1400, 3);
        MidHitService.v2HitAdReward(ad, 1400, 4);
        Map<String, JSONObject> m = hits(7);
        has(m.get("cocos_video_request"), "pos_id", "3", "extend1", "px");
        has(m.get("video_load_finish"), "ad_type", "1200", "minus", "40", "pos_id", "p1");
        has(m.get("video_load_finish_fail"), "ad_type", "1300", "extend1", "timeout", "ad_page", "item1");
        // close, click, skip and reward were sent with 1 to 4 as their last argument, which each
        // must report as minus in that order.
        int minus = 1;
        for (String action : new String[]{"close", "click", "skip", "reward"}) {
            has(m.get(action), "minus", "" + minus++, "ad_type", "1400", "pos_id", "p1", "extend1", "12.5");
        }
    }

    @Test
    public void loadingIsReportedOnlyOnce() throws Exception {
        // Read before the first call, so extend1 minus start bounds how much time minus may
        // report.
        long start = ApiMidServiceV2.getInstance().getStartTime();
        MidHitService.hitLoading("a");
        MidHitService.hitLoading("b");
        JSONObject o = hits(1).get("app_loading");
        has(o, "extend2", "a");
        assertTrue(o.getLong("minus") >= 0 && o.getLong("minus") <= o.getLong("extend1") - start);
        // The second hitLoading posts nothing, so a 500 ms wait yields no request.
        assertNull(TestSupport.takeRequest(server, "/report/hit", 500));
    }

    @Test
    public void appUseTimeCoversTheTimeSinceTheLastReport() throws Exception {
        // From a startTm of 0, the first report's minus still stays under a second rather than
        // spanning from the epoch.
        MidHitService.startTm = 0;
        MidHitService.hitAppUseTm("e1");
        JSONObject first = hits(1).get("appUseTm");
        has(first, "extend3", "e1");
        assertTrue(first.getLong("minus") < 1000);
        // Moving startTm back 5000 ms fakes five seconds of use. The second report must start 5000
        // ms before the first one's extend2 and report minus as extend2 minus extend1. startTm
        // then moves to that extend2.
        MidHitService.startTm -= 5000;
        MidHitService.hitAppUseTm("e2");
        JSONObject second = hits(1).get("appUseTm");
        assertEquals(first.getLong("extend2") - 5000, second.getLong("extend1"));
        assertEquals(second.getLong("extend2") - second.getLong("extend1"), second.getLong("minus"));
        assertEquals(second.getLong("extend2"), MidHitService.startTm);
    }
}
