/*
 * Exercises the AdCacheManagerV2 singleton's waterfall cache. setCacheConfig takes a JSON object
 * keyed by ad type, loads ads on a pool until isLoading clears, and files them per type in the map
 * from getVideoCacheMapList, which the tests read directly. setUp resets the SDK, an empty
 * AdConfig, the bidding list and the manager's flags, because the singletons keep state from test
 * to test. Tests take ads out with getMaxEcpmDa and getAd, then check which types come back after
 * a reinit or startExpToLoad.
 */
package com.meltezo.adv2.model.cache;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.callback.CacheCallBack;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.model.video.CAdVideoBaiduReward;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.log.AdSession;
import com.meltezo.base.sdk.util.GsonUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.velvidex.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The waterfall cache loads every configured type through the ad classes and the
 * stand-ins, hands ads out and reloads what is short.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerV2Test {
    /**
     * Five types with distinct eCPMs: the best is 30 on 10841, and 25 on 14001 comes next.
     */
    private static final String[] ALL = {"10841:30", "12001:20", "13001:15", "14001:25", "15001:10"};
    private final AdCacheManagerV2 m = AdCacheManagerV2.getInstance();
    /**
     * Fetched once but read after every load, so the tests expect it to show the manager's later
     * changes.
     */
    private final Map<Integer, List<CAdVideoData>> map = m.getVideoCacheMapList();

    @Before
    public void setUp() {
        TestSupport.noServer();
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), new UserProperty(), "1", "1", "1693");
        AdConfigData.getInstance().setConfig(new AdConfig());
        BiddingCacheService.getInstance().clearBiddMp();
        m.init(true);
        // Clearing isLoading lets load wait on a fresh batch. isFirst true makes the next batch
        // count as the first, which the empty-batch test relies on.
        m.isLoading = false;
        m.isFirst = true;
        m.isNeedReload = false;
    }

    /** Types "adType:ecpm[:timeout]", one ad each, placement ids blank or not. */
    private static JsonObject cfg(boolean blank, String... types) {
        // Each "adType:ecpm[:timeout]" entry becomes type 1, num 1, adId 1, with timeout 1800
        // unless given. For example "14001:25:0" yields posId p14001, eCPM 25 and timeout 0; blank
        // leaves posId empty.
        JsonObject o = new JsonObject();
        for (String t : types) {
            String[] p = t.split(":");
            o.add(p[0], GsonUtils.gson().fromJson("{type:1,num:1,adId:1,timeout:" + (p.length > 2 ? p[2] : 1800) + ",posId:'"
                    + (blank ? "" : "p" + p[0]) + "',ecpm:" + p[1] + "}", JsonObject.class));
        }
        return o;
    }

    private void load(JsonObject c) {
        // The false flag marks a plain config call; the reinit test passes true.
        m.setCacheConfig(c, false);
        TestSupport.runUntil(() -> !m.isLoading, 5000);
    }

    @Test
    public void setCacheConfigLoadsEveryTypeAndGetMaxEcpmDaHandsOutTheBest() {
        load(cfg(false, ALL));
        assertEquals(5, map.size());
        for (List<CAdVideoData> l : map.values()) assertEquals(1, l.size());
        assertTrue(map.get(10841).get(0).getAdEntity() instanceof UnifiedInterstitialAD);
        // The order of getAllCoefEcpm isn't fixed, so it is sorted descending before comparing.
        List<Double> ecpms = m.getAllCoefEcpm();
        ecpms.sort(Collections.reverseOrder());
        assertEquals(Arrays.asList(30.0, 25.0, 20.0, 15.0, 10.0), ecpms);
        assertEquals(5, m.getAllCacheAdList().size());
        assertEquals(30.0, m.getMaxEcpm(), 0);

        // Handing out the best removes type 10841's key from the map altogether, so the maximum
        // drops to 25 on 14001.
        CAdVideoData best = m.getMaxEcpmDa(new AdSession());
        assertEquals(10841, best.getConfig().getAdType());
        assertFalse(map.containsKey(10841));
        assertEquals(25.0, m.getMaxEcpm(), 0);
        assertSame(map.get(14001).get(0), m.getMaxEcpmAd());
        // a bidding ad at the same price wins
        best.getConfig().setEcpm(25);
        // Putting the taken ad into the bidding list directly makes getMaxEcpmAd weigh both caches
        // at the tied price of 25.
        BiddingCacheService.getInstance().bidDataList.add(best);
        assertSame(best, m.getMaxEcpmAd());
    }

    @Test
    public void getAdHandsOutOneCachedAdThenNoCacheExpiredOrNoConfig() {
        // 14001 gets timeout 0, so its ad is already expired when getAd asks for it.
        load(cfg(false, "12001:20", "13001:15", "14001:25:0"));
        List<Object> got = new ArrayList<>();
        CacheCallBack<CAdData> cb = new CacheCallBack<CAdData>() {
            public void noConfig() { got.add("noConfig"); }
            public void noCache() { got.add("noCache"); }
            public void loaded(CAdData data) { got.add(data); }
        };
        CAdVideoData cached = map.get(12001).get(0);
        // The first call takes the only cached 12001 ad. The second finds that list empty, 77001
        // has no config, and the expired 14001 ad gives noCache and is removed.
        m.getAd(req(12001), cb);
        m.getAd(req(12001), cb);
        m.getAd(req(77001), cb);
        m.getAd(req(14001), cb); // timeout 0: expired since its load
        assertEquals(Arrays.asList(cached, "noCache", "noConfig", "noCache"), got);
        // The handed-out ad takes the ad page "shop" from the request built by req.
        assertEquals("shop", cached.getConfig().getAdPage());
        assertTrue(map.get(12001).isEmpty());
        assertTrue(map.get(14001).isEmpty());
        // removeInvalidData takes the given ad out of its type's list.
        m.removeInvalidData(map.get(13001).get(0));
        assertTrue(map.get(13001).isEmpty());
    }

    @Test
    public void getMaxEcpmDaDropsOnlyTheInvalidAdsOfAType() {
        load(cfg(false, "13001:40", "12001:20"));
        // Two loads leave two ads per type. Adding an unloaded Baidu ad makes three under 13001:
        // one is handed out, the invalid one is dropped, and one valid ad is left.
        load(cfg(false, "13001:40", "12001:20"));
        map.get(13001).add(new CAdVideoBaiduReward(null, req(13001), null)); // not loaded: no entity
        CAdVideoData best = m.getMaxEcpmDa(new AdSession());
        assertEquals(13001, best.getConfig().getAdType());
        assertEquals(1, map.get(13001).size());
        assertTrue(map.get(13001).get(0).isAdEntityValid());
    }

    @Test
    public void withoutAUserPropertyABaiduTypeLoadsAndItsBatchReports() {
        // Re-initialising with a null UserProperty checks that loading still works without user
        // data.
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), null, "1", "1", "1693");
        load(cfg(false, "13001:40"));
        // Emptying the map means only the exposure-triggered batch can bring 13001 back.
        map.clear();
        AdCacheManagerV2.startExpToLoad(CacheEventType.exposure); // an exposure batch always reports
        TestSupport.runUntil(() -> map.containsKey(13001) && !m.isLoading, 5000);
        assertEquals(1, map.get(13001).size());
    }

    /**
     * Builds a request whose posId "p" plus type matches what cfg writes for the same type.
     */
    private static BaseAdRequestConfig req(int type) {
        BaseAdRequestConfig c = new BaseAdRequestConfig.Builder().setAdPage("shop").build();
        c.setAdType(type);
        c.setPosId("p" + type);
        return c;
    }

    @Test
    public void setCacheConfigTwiceLoadsEachTypeOncePerCallAndAReinitOnlyWhatIsShort() {
        load(cfg(false, "10841:30", "12001:20"));
        load(cfg(false, "10841:30", "12001:20"));
        // Each setCacheConfig call loaded one more ad per type, so two calls give two each.
        assertEquals(2, map.get(10841).size());
        assertEquals(2, map.get(12001).size());

        map.get(12001).clear();
        // With the true flag, only the emptied 12001 is topped up to one; 10841 keeps its two.
        m.setCacheConfig(cfg(false, "10841:30", "12001:20"), true);
        TestSupport.runUntil(() -> !m.isLoading, 5000);
        assertEquals(2, map.get(10841).size());
        assertEquals(1, map.get(12001).size());
    }

    @Test
    public void emptyConfigEndsTheLoadAndAnEmptyFirstBatchIsReloadedOnce() {
        m.setCacheConfig(new JsonObject(), false);
        // An empty config clears isLoading at once, without any wait.
        assertFalse(m.isLoading);

        // The pool's task count before the load, so only this test's tasks are counted.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AdCachePool.getInstance().initCachePool;
        long before = pool.getTaskCount();
        // Blank placements make every load fail, so the first batch comes back empty and is
        // reloaded.
        load(cfg(true, "10841:30", "12001:20"));
        // Gives the single reload time to finish and shows that no further batch follows.
        TestSupport.runFor(300);
        assertFalse(m.isLoading);
        assertTrue(map.isEmpty());
        // one task per type per batch: the first batch and its single reload
        assertEquals(4, pool.getTaskCount() - before);
    }

    @Test
    public void startExpToLoadReloadsOnlyWhatIsShort() {
        load(cfg(false, ALL));
        // Takes the 10841 ad out, leaving just that type short.
        m.getMaxEcpmDa(new AdSession());
        AdCacheManagerV2.startExpToLoad(CacheEventType.exposure);
        TestSupport.runUntil(() -> map.containsKey(10841) && !m.isLoading, 5000);
        TestSupport.runFor(300);
        // The exposure batch refilled only the missing type, so all five types hold exactly one ad
        // again.
        for (List<CAdVideoData> l : map.values()) assertEquals(1, l.size());
        assertEquals(5, map.size());
    }
}
