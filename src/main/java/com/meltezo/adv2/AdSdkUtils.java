/*
 * Classifies a CAdVideoData by the runtime class of its wrapped ad entity, so callers can branch
 * per ad network without casting. It also offers two helpers built on that: reading request_id
 * from a TTRewardVideoAd's media extra map, and sorting candidates by coefficient eCPM. Every
 * class check goes through the private is(), which returns false for null data and uses
 * Class.isInstance, so subclasses of each SDK type also match. isSSGDT is the exception: it looks
 * at the ad type's leading digits, not the entity class.
 */
package com.meltezo.adv2;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.mcto.sspsdk.IQyRewardVideoAd;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.noah.api.RewardedVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 广告对象工具：按广告实体类型判断所属平台
 */
public class AdSdkUtils {

    public static String getTTReqId(CAdVideoData data) {
        // Passes a null default, so callers get null when the ad is not TT or carries no
        // request_id.
        return getTTReqId(data, null);
    }

    /**
     * 穿山甲广告的 request_id，没有时返回 def
     */
    public static String getTTReqId(CAdVideoData data, String def) {
        // The isTT check guards the cast below; any other entity type, or null data, returns def.
        if (!isTT(data)) return def;
        Map<String, Object> map = ((TTRewardVideoAd) data.getAdEntity()).getMediaExtraInfo();
        // A null map and a missing key both fall back to def; a non-String value is turned into
        // text with toString().
        Object id = map == null ? null : map.get("request_id");
        return id == null ? def : id.toString();
    }

    /**
     * 按系数价格从高到低原地排序
     */
    public static List<CAdVideoData> sortCAdData(List<CAdVideoData> list) {
        list.sort(new Comparator<CAdVideoData>() {
            @Override
            public int compare(CAdVideoData a, CAdVideoData b) {
                // The arguments are swapped (b before a) to get descending order, e.g. coefEcpm
                // 12.5 and 8.0 sort as 12.5 then 8.0. The same list is mutated and returned.
                return Double.compare(b.getConfig().getCoefEcpm(), a.getConfig().getCoefEcpm());
            }
        });
        return list;
    }

    private static boolean is(CAdVideoData data, Class<?> type) {
        // isInstance is false for a null entity, so data whose entity is not yet set matches no
        // network.
        return data != null && type.isInstance(data.getAdEntity());
    }

    public static boolean isTT(CAdVideoData data) {
        return is(data, TTRewardVideoAd.class);
    }

    public static boolean isKs(CAdVideoData data) {
        return is(data, KsRewardVideoAd.class);
    }

    public static boolean isGDT(CAdVideoData data) {
        // Either of two entity classes counts as this network.
        return is(data, RewardVideoAD.class) || is(data, UnifiedInterstitialAD.class);
    }

    /**
     * 服务端竞价的广点通（1019）
     */
    public static boolean isSSGDT(CAdVideoData data) {
        // Compares the decimal text of the ad type, e.g. 10190003 gives "10190003", which starts
        // with "1019", so the result is true.
        return data != null && String.valueOf(data.getAdType()).startsWith("1019");
    }

    public static boolean isVV(CAdVideoData data) {
        return is(data, UnifiedVivoRewardVideoAd.class);
    }

    public static boolean isOppo(CAdVideoData data) {
        return is(data, RewardVideoAd.class);
    }

    public static boolean isAqiyi(CAdVideoData data) {
        return is(data, IQyRewardVideoAd.class);
    }

    public static boolean isAli(CAdVideoData data) {
        return is(data, RewardedVideoAd.class);
    }

    public static boolean isSigmob(CAdVideoData data) {
        return is(data, WindRewardVideoAd.class);
    }
}
