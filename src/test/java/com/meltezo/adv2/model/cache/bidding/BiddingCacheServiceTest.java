/*
 * Drives the BiddingCacheService singleton. toGetGdtCache loads one ad per gdtBidPos slot into
 * bidDataList at its network price. getMaxEcpmVideo picks between the best cached bid and a
 * waterfall ad, removes a delivered bid and passes the choice to cb. setUp installs three slots
 * priced 4000, 3500 and 20.0 and clears the list, since the singleton outlives each test. Several
 * tests fill bidDataList directly with TestAd instances to set age, price and entity, then read
 * the notices the entities recorded. TestAd at the end is a CAdVideoBase whose creation time can
 * be pushed back by age.
 */
package com.meltezo.adv2.model.cache.bidding;

import static org.junit.Assert.*;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mcto.sspsdk.QySdk;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.model.video.CAdVideoBase;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.meltezo.base.sdk.log.AdSession;
import com.meltezo.base.sdk.util.GsonUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.velvidex.app.TestSupport;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bidding cache loads bidding ads at their real price, picks them against the
 * waterfall ad with win/loss notices, sweeps expired ads and trims overflow.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingCacheServiceTest {
    /**
     * Reused by the duplicates test, which narrows the config to this one slot.
     */
    private static final String GDT = "{adType:1084,posId:'gdt_bid',adId:1,lowReq:1}";
    private final BiddingCacheService s = BiddingCacheService.getInstance();
    private final List<CAdVideoData> got = new ArrayList<>();
    /**
     * Counts onAdFail calls; got collects delivered ads.
     */
    private int fails;
    private final AdCallBack<CAdVideoData> cb = new AdCallBack<CAdVideoData>() {
        public void onAdLoad(CAdVideoData data) { got.add(data); }
        public void onAdFail(String msg) { fails++; }
    };

    @Before
    public void setUp() {
        TestSupport.noServer();
        config("gdtBidPos:[" + GDT + ",{adType:1200,posId:'iqy_bid',adId:2,lowReq:1},"
                + "{adType:1400,posId:'taku_bid',adId:3,lowReq:2}]");
        s.clearBiddMp();
        UnifiedInterstitialAD.setStandInPrice("gdt_bid", 4000);
        QySdk.setStandInPrice("iqy_bid", 3500);
        ATRewardVideoAd.setStandInPrice("taku_bid", 20.0);
    }

    private static void config(String json) {
        AdConfigData.getInstance().setConfig(GsonUtils.toModel("{" + json + "}", AdConfig.class));
    }

    private void show(CAdVideoData waterfall) {
        // Each pick uses the page name "page" and a fresh session.
        s.getMaxEcpmVideo(waterfall, "page", new AdSession(), cb);
    }

    @Test
    public void cachedBiddingAdsArePricedAndPickedAgainstTheWaterfall() {
        s.toGetGdtCache(CacheEventType.init, false, null);
        TestSupport.runUntil(() -> s.bidDataList.size() == 3, 3000);
        List<Double> prices = s.getBidCoefEcpmList();
        prices.sort(null);
        // GDT 4000 becomes 40.0, iQiyi 3500 becomes 35.0, and Taku's 20.0 stays.
        assertEquals(Arrays.asList(20.0, 35.0, 40.0), prices);
        CAdVideoData gdt = s.getMaxEcpmAd();
        assertTrue(gdt.getAdEntity() instanceof UnifiedInterstitialAD);
        assertEquals(40.0, s.getMaxEcpm(), 0);
        CAdVideoData iqy = s.bidDataList.stream().filter(d -> d.getAdType() == 1200).findFirst().get();

        // A waterfall ad at 30 loses to the 40 GDT bid, which is delivered, removed and sent
        // win:4000. At 50 the waterfall ad beats the remaining 35. At 35 the tie goes to the iQiyi
        // bid, which leaves only Taku's 20.
        show(new TestAd(null, 10841, "w", 30));
        TestAd high = new TestAd(null, 10841, "w", 50);
        show(high);
        show(new TestAd(null, 10841, "w", 35)); // a tie goes to the bidding ad
        assertEquals(Arrays.asList(gdt, high, iqy), got);
        assertEquals(Arrays.asList("win:4000"), ((UnifiedInterstitialAD) gdt.getAdEntity()).notices);
        assertEquals(Arrays.asList(20.0), s.getBidCoefEcpmList());
        s.clearBiddMp();
        assertNull(s.getMaxEcpmAd());
    }

    @Test
    public void withoutWaterfallTheCachedAdOrALiveRequestIsDelivered() {
        s.toGetGdtCache(CacheEventType.init, false, null);
        TestSupport.runUntil(() -> s.bidDataList.size() == 3, 3000);
        // With no waterfall ad, the cached 40 bid is delivered and the list drops to two.
        show(null);
        assertEquals(40.0, got.get(0).getConfig().getCoefEcpm(), 0);
        assertEquals(2, s.bidDataList.size());

        s.clearBiddMp();
        // With the list empty, a live request loads the GDT slot. Its ad is delivered once with a
        // win notice and page "page", and nothing is left cached.
        show(null);
        TestSupport.runUntil(() -> got.size() == 2, 3000);
        TestSupport.runFor(200);
        CAdVideoData live = got.get(1);
        assertEquals(Arrays.asList("win:4000"), ((UnifiedInterstitialAD) live.getAdEntity()).notices);
        assertEquals("page", live.getConfig().getAdPage());
        assertEquals(2, got.size());
        assertTrue(s.bidDataList.isEmpty());

        config(""); // no bid positions: one failure
        show(null);
        TestSupport.runFor(200);
        assertEquals(1, fails);
    }

    @Test
    public void aCallerHearsOnceWhenEveryRequestedSlotFails() {
        // with a caller only the lowReq slot is requested, and its blank placement fails
        config("gdtBidPos:[{adType:1084,posId:'',adId:1,lowReq:1},{adType:10841,posId:'g2',adId:2,lowReq:2}]");
        // Both calls report through cb and two failures are expected in total, so the caller hears
        // once rather than once per failed slot.
        s.toGetGdtCache(CacheEventType.init, true, cb);
        show(null);
        TestSupport.runFor(300);
        assertEquals(2, fails);
    }

    @Test
    public void expiredAndInvalidAdsAreRemovedWithOneLossNoticeEach() {
        RewardVideoAD g = new RewardVideoAD("g");
        UnifiedVivoRewardVideoAd v = new UnifiedVivoRewardVideoAd("v");
        TestAd tt = new TestAd(new TTRewardVideoAd("r"), 10151, "t", 10);
        for (TestAd a : Arrays.asList(new TestAd(g, 10841, "g", 40), new TestAd(v, 1, "v", 30), tt)) {
            a.age = 26 * 60_000; // past bidCacheTimeOut, within ttTimeOut
            s.bidDataList.add(a);
        }
        // A null entity and a blank-placement entity are invalid, so both go as well; only tt,
        // still within ttTimeOut, survives.
        s.bidDataList.add(new TestAd(null, 1, "n", 90));
        s.bidDataList.add(new TestAd(new RewardVideoAD(""), 10841, "", 80));
        TestAd w = new TestAd(null, 10841, "w", 20);
        // With every bid ad expired or invalid, the waterfall ad is delivered both times.
        show(w);
        show(w);
        assertEquals(Arrays.asList(w, w), got);
        // Each removed ad gets one loss notice even across two picks; the null and blank entries
        // record none.
        assertEquals(Arrays.asList("loss:0:10001:1"), g.notices);
        assertEquals(Arrays.asList("loss:2:0"), v.notices);
        assertEquals(Arrays.asList(tt), s.bidDataList);
    }

    @Test
    public void overflowDropsTheLowerHalfWithLossNotices() {
        // Caps the cache at two bids.
        config("maxBidCacheNum:2");
        List<RewardVideoAD> e = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            e.add(new RewardVideoAD("o" + i));
            // Five bids priced 10 to 50, each with its own entity to record notices.
            s.bidDataList.add(new TestAd(e.get(i), 10841, "o" + i, 10 + 10 * i));
        }
        // The 60 waterfall ad wins. The overflow keeps the top two, 50 and 40, and sends the three
        // lower ones "loss:6000:1:1", carrying the winner's 60; the kept two record nothing.
        show(new TestAd(null, 10081, "w", 60));
        assertEquals(Arrays.asList(50.0, 40.0), s.getBidCoefEcpmList());
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 3 ? Arrays.asList("loss:6000:1:1") : Arrays.asList(), e.get(i).notices);
        }
    }

    @Test
    public void duplicatesAreDropped() throws Exception {
        // TT: same adid and request id, the higher or equal newcomer replaces all
        Method add = BiddingCacheService.class.getDeclaredMethod("addTTVideo", CAdVideoData.class, boolean.class);
        add.setAccessible(true);
        // Request id q differs, so this entry is never treated as a duplicate.
        TestAd other = new TestAd(new TTRewardVideoAd("q"), 10151, "t", 5);
        s.bidDataList.addAll(Arrays.asList(new TestAd(new TTRewardVideoAd("r"), 10151, "t", 10),
                new TestAd(new TTRewardVideoAd("r"), 10151, "t", 12), other));
        TestAd higher = new TestAd(new TTRewardVideoAd("r"), 10151, "t", 15);
        // The 15 newcomer replaces both 10 and 12 entries with request id r and is appended after
        // other.
        add.invoke(s, higher, false);
        assertEquals(Arrays.asList(other, higher), s.bidDataList);
        TestAd equal = new TestAd(new TTRewardVideoAd("r"), 10151, "t", 15);
        // An equal price replaces the 15 entry; the lower 9 is dropped.
        add.invoke(s, equal, false);
        add.invoke(s, new TestAd(new TTRewardVideoAd("r"), 10151, "t", 9), false);
        assertEquals(Arrays.asList(other, equal), s.bidDataList);

        // GDT: one per placement, the lower one gets a loss notice
        s.clearBiddMp();
        config("reqFre:0,gdtBidPos:[" + GDT + "]");
        CAdVideoData first = null;
        // 4000 is cached as 40. The 5000 load replaces it and the first ad gets "loss:5000:2:2",
        // and the 1000 load is not kept, leaving 50 alone.
        for (int price : new int[]{4000, 5000, 1000}) {
            UnifiedInterstitialAD.setStandInPrice("gdt_bid", price);
            s.toGetGdtCache(CacheEventType.init, false, null);
            TestSupport.runFor(100);
            if (first == null) first = s.getMaxEcpmAd();
        }
        assertEquals(Arrays.asList(50.0), s.getBidCoefEcpmList());
        assertEquals(Arrays.asList("loss:5000:2:2"), ((UnifiedInterstitialAD) first.getAdEntity()).notices);
    }
}

/** A video ad with a given entity, type, placement, price and age (test helper). */
class TestAd extends CAdVideoBase<Object> {
    /**
     * Milliseconds subtracted from the creation time.
     */
    long age;

    TestAd(Object entity, int adType, String posId, double ecpm) {
        super(entity, new BaseAdRequestConfig.Builder().setAdPage("t").build(), null);
        config.setAdType(adType);
        config.setPosId(posId);
        config.setAdid(1);
        config.setEcpm(ecpm);
        config.setAdExt(new AdEntity.AdExt());
    }

    /**
     * Pushing creation back by age makes the ad look older to expiry checks; 26 minutes is used
     * above.
     */
    @Override public long getCreateTime() { return super.getCreateTime() - age; }
    @Override public int getAdType() { return config.getAdType(); }
    @Override public int getRenderType() { return 0; }
    @Override public void loadAd() { }
    @Override public void showAd(Fragment fragment) { }
    @Override public void showAd(Activity activity) { }
}
