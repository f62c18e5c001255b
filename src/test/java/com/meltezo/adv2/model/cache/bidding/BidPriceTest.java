/*
 * Checks BiddingServiceDispatcher.setRealPrice on each network's ad entity, and the win and loss
 * notices that GDTRspService and VVRspService send. The network classes record the prices and
 * notices set on them. The first test also loads bid ads through the iQiyi and Taku request
 * services, which answer an AdCallBack asynchronously, so it waits for three results. The
 * expectations show network prices divided by 100 into eCPM, except Taku's, which comes through
 * unchanged.
 */
package com.meltezo.adv2.model.cache.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.mcto.sspsdk.QySdk;
import com.meltezo.adv2.model.cache.bidding.aqiyi.AqyiBidReqService;
import com.meltezo.adv2.model.cache.bidding.gdt.GDTRspService;
import com.meltezo.adv2.model.cache.bidding.gdt.GdtLoseType;
import com.meltezo.adv2.model.cache.bidding.taku.TakuBidService;
import com.meltezo.adv2.model.cache.bidding.tt.TTLoseType;
import com.meltezo.adv2.model.cache.bidding.vivo.VVRspService;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.util.GsonUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.velvidex.app.TestSupport;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each network's real price and win/loss notices, and the iQiyi and Taku bid requests.
 */
@RunWith(RobolectricTestRunner.class)
public class BidPriceTest {
    private final BiddingServiceDispatcher d = BiddingServiceDispatcher.getInstance();

    /**
     * A bid slot with adId 7 on the given placement; a blank placement makes the load fail.
     */
    private static BidConfigObj bid(String posId) {
        return GsonUtils.toModel("{posId:'" + posId + "',adId:7}", BidConfigObj.class);
    }

    /**
     * setRealPrice replaces the configured eCPM, so TestAds built with 0 come back at the
     * network's price.
     */
    private double price(CAdVideoData ad) {
        d.setRealPrice(ad);
        return ad.getConfig().getCoefEcpm();
    }

    @Test
    public void bidRequestsLoadAndEachNetworkSetsItsRealPrice() {
        TestSupport.noServer();
        // Prices are keyed by placement and must be set before the ads load.
        QySdk.setStandInPrice("iq", 1234);
        ATRewardVideoAd.setStandInPrice("tk", 12.5);
        UnifiedInterstitialAD.setStandInPrice("g", 1500);
        UnifiedVivoRewardVideoAd.setStandInPrice("v", 880);
        List<CAdVideoData> got = new ArrayList<>();
        AdCallBack<CAdVideoData> cb = new AdCallBack<CAdVideoData>() {
            public void onAdLoad(CAdVideoData data) { got.add(data); }
            public void onAdFail(String msg) { got.add(null); }
        };
        AqyiBidReqService.sendAqyiVideoReard(bid("iq"), 0, cb, null);
        TakuBidService.sendVideoReward(bid("tk"), 0, cb);
        // The blank placement should fail, adding null through onAdFail.
        AqyiBidReqService.sendAqyiVideoReard(bid(""), 0, cb, null);
        // Results are appended as they arrive; the assertions expect them in request order.
        TestSupport.runUntil(() -> got.size() == 3, 3000);
        CAdVideoData iq = got.get(0);
        CAdVideoData tk = got.get(1);
        assertNull(got.get(2));
        assertEquals(1200, iq.getAdType());
        assertEquals("iq", iq.getConfig().getPosId());
        assertEquals(1400, tk.getAdType());
        // The Taku ad keeps adId 7 from its bid slot.
        assertEquals(7, tk.getConfig().getAdid());

        // 1234 becomes 12.34, Taku's 12.5 stays 12.5, both GDT entity kinds turn 1500 into 15.0,
        // and vivo turns 880 into 8.8.
        assertEquals(12.34, price(iq), 0);
        assertEquals(12.5, price(tk), 0);
        assertEquals(15.0, price(new TestAd(new RewardVideoAD("g"), 1084, "g", 0)), 0);
        assertEquals(15.0, price(new TestAd(new UnifiedInterstitialAD(null, "g", null), 1084, "g", 0)), 0);
        assertEquals(8.8, price(new TestAd(new UnifiedVivoRewardVideoAd("v"), 1, "v", 0)), 0);
    }

    @Test
    public void winAndLossNotices() {
        // The winner has no entity and an eCPM of 30, which the expected loss notices carry as
        // 3000.
        TestAd win = new TestAd(null, 1, "w", 30);
        RewardVideoAD r = new RewardVideoAD("g");
        TestAd gr = new TestAd(r, 1084, "g", 10);
        // The same RewardVideoAD gets three losses: types 10081 and 10571 with false both give
        // "loss:3000:1:1", and 10151 with true gives "loss:3000:2:2".
        GDTRspService.gdtLose(gr, win, GdtLoseType.NOTWIN, 10081, false, "x");
        GDTRspService.gdtLose(gr, win, GdtLoseType.NOTWIN, 10571, false, "x");
        GDTRspService.gdtLose(gr, win, GdtLoseType.NOTWIN, 10151, true, "x");
        UnifiedInterstitialAD u = new UnifiedInterstitialAD(null, "u", null);
        TestAd gu = new TestAd(u, 1084, "u", 15.5);
        GDTRspService.gdtLose(gu, win, GdtLoseType.NOTWIN, 10841, false, "x");
        // After a loss notice, gdtWin on the 15.5 ad records "win:1550".
        GDTRspService.gdtWin(gu);
        assertEquals(Arrays.asList("loss:3000:1:1", "loss:3000:1:1", "loss:3000:2:2"), r.notices);
        assertEquals(Arrays.asList("loss:3000:1:2", "win:1550"), u.notices);

        UnifiedVivoRewardVideoAd v = new UnifiedVivoRewardVideoAd("v");
        TestAd vv = new TestAd(v, 1, "v", 10);
        // vivo codes NOTWIN as 1 and TimeOut as 2. A null winner reports price 0, and vivo's win
        // reports 0 as well.
        VVRspService.vvLose(vv, win, TTLoseType.NOTWIN, "x");
        VVRspService.vvLose(vv, win, TTLoseType.TimeOut, "x");
        VVRspService.vvLose(vv, null, TTLoseType.NOTWIN, "x");
        VVRspService.vvWin(vv);
        assertEquals(Arrays.asList("loss:1:3000", "loss:2:3000", "loss:1:0", "win:0"), v.notices);
    }
}
