/*
 * Checks how AdConfig is fetched, kept and logged. AdSdkV2 init and AdVersionService.reloadVersion
 * request /ad/config from a MockWebServer; a good answer replaces the config in AdConfigData,
 * while a failed or malformed one leaves it in place. serve resets the stored config to the object
 * before, so tests detect a replacement by identity. Logging is checked through Robolectric's
 * ShadowLog under the adSdk tag.
 */
package com.meltezo.adv2.model.task;

import static org.junit.Assert.*;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.AdVersionService;
import com.meltezo.base.sdk.BuildConfigBase;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.util.GsonUtils;
import com.velvidex.app.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.*;

/** The ad config from the server, its defaults, printFilterId and dump. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * A marker config: anything but this exact object means the server answer was stored.
     */
    private final AdConfig before = new AdConfig();

    /** Every request gets this answer (' stands for "). */
    private void serve(int code, String body) {
        AdConfigData.getInstance().setConfig(before);
        QueueDispatcher answer = new QueueDispatcher();
        // The fail-fast response answers every request, so repeated fetches all get the same code
        // and body.
        answer.setFailFast(new MockResponse().setResponseCode(code).setBody(body.replace('\'', '"')));
        server.setDispatcher(answer);
        TestSupport.useServer(server);
    }

    /** What printFilterId and dump logged. */
    private static List<String> logs() {
        // Keeps the printFilterId lines, which start with "adSdk config", and the dump lines,
        // which are JSON starting with "{".
        return ShadowLog.getLogsForTag("adSdk").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("adSdk config") || m.startsWith("{")).collect(Collectors.toList());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void sdkInitStoresTheServerConfigAndHandsOnTheWaterfall() {
        serve(200, "{'filterIdList':[9001,9002],'playVersion':'1','biddingTimeout':3000,'loadTypeList':[1,4],"
                + "'thirdAdCacheConfig':{'10841':{'type':1,'posId':'g1','num':2,'adId':5001,'timeout':1800,'ecpm':30}},"
                + "'gdtBidPos':[{'adType':1200,'posId':'q1','adId':7002,'lowReq':2,'startEcpm':5}]}");
        BuildConfigBase.DEBUG = true; // a debug build: printFilterId and dump log
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), new UserProperty(), "2.0", "9", "1693");
        // Waits until the fetched config has replaced the marker.
        TestSupport.runUntil(() -> AdConfigData.getInstance().getConfig() != before, 5000);
        AdConfig c = AdConfigData.getInstance().getConfig();
        assertEquals(3000, c.biddingTimeout);
        assertEquals(Arrays.asList(9001L, 9002L), c.filterIdList);
        assertEquals(Arrays.asList(1, 4), c.loadTypeList);
        assertEquals("g1", c.thirdAdCacheConfig.getAsJsonObject("10841").get("posId").getAsString());
        BidConfigObj bid = c.gdtBidPos.get(0);
        // Five bid-slot fields are joined into one string, so a single assert checks them all.
        assertEquals("1200 q1 7002 2 5.0", bid.getAdType() + " " + bid.getPosId() + " " + bid.getAdId() + " "
                + bid.getLowReq() + " " + bid.getStartEcpm());
        // keys the server left out keep their defaults
        assertEquals(3000, c.delayFlMs);
        // ttTimeOut, delayFlMs, bidLoadTypeList and isWfBid were absent from the answer, so they
        // must keep their defaults.
        assertEquals(Long.valueOf(3000000L), c.ttTimeOut);
        assertEquals(Arrays.asList(1, 2, 3, 5, 4), c.bidLoadTypeList);
        assertTrue(c.isWfBid);
        // the waterfall got the cache config, grouped by eCPM
        assertEquals(1, c.adCfEcpmVoMap.get(30f).size());
        // printFilterId and dump
        assertTrue(logs().contains("adSdk config version is [9001,9002] playVersion:1"));
        assertTrue(logs().stream().anyMatch(m -> m.startsWith("{") && m.contains("'biddingTimeout':3000".replace('\'', '"'))));
    }

    @Test
    public void reloadVersionKeepsTheConfigOnAFailedOrBadAnswer() {
        // The first three characters are the status and the rest is the body: a 500 with valid
        // JSON, then a 200 with broken JSON.
        for (String answer : new String[]{"500{'biddingTimeout':1}", "200{bad"}) {
            serve(Integer.parseInt(answer.substring(0, 3)), answer.substring(3));
            AdVersionService.reloadVersion(false);
            // The fetch really happened, so keeping the config is a reaction to the answer.
            assertNotNull(TestSupport.takeRequest(server, "/ad/config", 5000));
            TestSupport.runFor(300);
            assertSame(before, AdConfigData.getInstance().getConfig());
        }
    }

    @Test
    public void filterIdsAreLoggedForUploadDebugWithDebugOff() {
        // With debug logging off, uploadDebug 1 still makes printFilterId log, but dump logs
        // nothing. playVersion is absent, so it prints null.
        ALog.enableDebug = false;
        AdConfig c = GsonUtils.toModel("{'filterIdList':[7],'uploadDebug':1}", AdConfig.class);
        c.printFilterId();
        c.dump();
        // Restored before asserting, so a failing assert doesn't leave debug logging off.
        ALog.enableDebug = true;
        assertEquals(Arrays.asList("adSdk config version is [7] playVersion:null"), logs());
    }
}
