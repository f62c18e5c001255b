/*
 * Handles GDT bidding results for reward video and unified interstitial ads. setRealPrice stores
 * the ad's reported eCPM, gdtLose tells a losing ad the winning price and a reason, and gdtWin
 * tells a winning ad its own price. Each method checks the entity type, and for any other type it
 * sends nothing to the SDK.
 */
package com.meltezo.adv2.model.cache.bidding.gdt;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class GDTRspService {


    public static void setRealPrice(CAdVideoData data) {
        int price = 0;
        if (data.getAdEntity() instanceof RewardVideoAD){
            price = ((RewardVideoAD)data.getAdEntity()).getECPM();
        }else if (data.getAdEntity() instanceof UnifiedInterstitialAD){
            price = ((UnifiedInterstitialAD)data.getAdEntity()).getECPM();
        }


        // getECPM is divided by 100, so 1500 gives 15.0, and an entity of neither type keeps price
        // 0 and sets eCPM 0.
        data.getConfig().setEcpm(DoubleUtil.getDoubleByFour(price / 100.0));
        ALog.d("showSetRealPrice gdt","price:" + price + " |price:" + data.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "gdt price:" + price + " |price:" + data.getConfig().getCoefEcpm());
    }

    public static void gdtLose(CAdVideoData loseData , CAdVideoData winData , GdtLoseType loseType, Integer winAdType , boolean isSdkError,String localLoseType) {
        // A null winAdType becomes the string "null", which gives winType "2". This is a prefix
        // test, so 10081 also gives "1".
        String reason = winAdType + "";
        String winType;
        if (reason.startsWith("1008") || reason.startsWith("1057"))
            winType = "1";
        else
            winType = "2";
        // An SDK error overrides whatever loseType was passed in.
        if (isSdkError) {
            loseType = GdtLoseType.ERROR;
        }
        double maxEcpm = winData.getConfig().getCoefEcpm();
        // The winner's coefficient-adjusted eCPM is divided by this loser's coefficient and then
        // multiplied by 100. For example, a winner at 12.0 against a coefficient of 1.2 gives 10.0
        // and then 1000.
        double maxBidSecond = DoubleUtil.getDoubleByFour(maxEcpm / loseData.getConfig().getCoef());
        double maxPriceFen = maxBidSecond * 100;
        // The cast to int truncates, so 1000.99 is sent as 1000.
        if (loseData.getAdEntity() instanceof RewardVideoAD) {
            ((RewardVideoAD) loseData.getAdEntity()).sendLossNotification((int) maxPriceFen, loseType.desc, winType);
        }else if (loseData.getAdEntity()instanceof UnifiedInterstitialAD){
            ((UnifiedInterstitialAD) loseData.getAdEntity()).sendLossNotification((int) maxPriceFen, loseType.desc, winType);
        }
        ALog.d("adSdk bidding failed " + loseData.getConfig().getCoefEcpm() * 100 + " 胜方为：" + maxPriceFen * 100 );
    }

    /**
     * Sends the original eCPM times 100, narrowed to a Float and then truncated, so 12.345 is sent
     * as 1234.
     */
    public static void gdtWin(CAdVideoData winData) {
        if (winData.getAdEntity() instanceof RewardVideoAD) {
            ((RewardVideoAD) winData.getAdEntity()).sendWinNotification(new Float(winData.getConfig().getOriginalEcpm() * 100).intValue());
        }else if (winData.getAdEntity() instanceof UnifiedInterstitialAD){
            ((UnifiedInterstitialAD) winData.getAdEntity()).sendWinNotification(new Float(winData.getConfig().getOriginalEcpm() * 100).intValue());
        }
    }

}
