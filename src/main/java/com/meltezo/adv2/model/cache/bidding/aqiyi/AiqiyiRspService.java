/*
 * Reads the winning price that an iQiyi reward video ad carries in its extras, stores it on the
 * config as the eCPM, and then logs and reports it.
 */
package com.meltezo.adv2.model.cache.bidding.aqiyi;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.mcto.sspsdk.IQyRewardVideoAd;

public class AiqiyiRspService {

    public static void setRealPrice(CAdVideoData data){
        // The price stays empty unless the entity is an IQyRewardVideoAd, and a null, empty or
        // blank price leaves priceNum at 0.
        String price = "";
        if (data.getAdEntity() instanceof IQyRewardVideoAd){
            price = (String) ((IQyRewardVideoAd) data.getAdEntity()).getAdExtra().get("price");
        }

        int priceNum = 0;
        if (price != null && !price.trim().isEmpty()){
            // A non-numeric string makes parseInt throw NumberFormatException.
            priceNum = Integer.parseInt(price);
        }
        // The price is divided by 100, so "1234" gives 12.34 before getDoubleByFour rounds it.
        data.getConfig().setEcpm(DoubleUtil.getDoubleByFour(priceNum / 100.0));
        ALog.d("showSetRealPrice ali","price:" + price + " |price:" + data.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "aiqiyi price:" + price + " |price:" + data.getConfig().getCoefEcpm());
    }
}
