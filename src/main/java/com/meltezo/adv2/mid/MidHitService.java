/*
 * Static helpers send analytics hits about app load time, app usage time and the ad lifecycle
 * through the HitProperty and MidHitProperty builders. Most ad events share one field layout: ad
 * type, a cost in minus, ids and position from BaseAdRequestConfig, and page_name holding the JSON
 * of the configured filter id list. Click, close, skip and reward all route through
 * v2HitAdAnyAction. Shared static state includes a once-only flag for the loading hit, the cached
 * filter-id JSON, and startTm, which marks the start of the current usage interval.
 */
package com.meltezo.adv2.mid;

import android.text.TextUtils;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.mid.hit.MidHitProperty;
import com.meltezo.adv2.service.DebugHitReportService;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.util.GsonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class MidHitService {
    /**
     * Cached JSON of filterIdList; an empty value means it has not been computed yet.
     */
    private static String filterIdStr = "";
    /**
     * Once true it stays true for the process lifetime, so hitLoading sends nothing afterwards.
     */
    private static boolean isLodUp = false;//上报过就不再上报了

    /**
     * Zero or negative means no interval has started yet; hitAppUseTm moves it forward after each
     * send.
     */
    public static long startTm = 0;//app使用计时的起点

    /**
     * Source-only retention; the members are compile-time string constants used as ad_action
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MidHitActions{
        String appLoading = "app_loading";
        String appUseTm = "appUseTm";
    }

    /**
     * app从启动到加载完成的耗时，只上报一次
     */
    public static void hitLoading(String extend){
        // minus is measured in ms from the moment the ApiMidServiceV2 singleton was created, so
        // creation at 1000 and a call at 4500 give 3500.
        if(!isLodUp){
            long minus = System.currentTimeMillis() - ApiMidServiceV2.getInstance().getStartTime();
            MidHitProperty.hit("AdData")
                    .put("ad_action",MidHitActions.appLoading)
                    .put("minus",minus)//耗时
                    .put("extend1",System.currentTimeMillis())//当前时间
                    .put("extend2",extend)
                    .send();
            isLodUp = true;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReqType{
        String rewardVideo = "激励视频";
        String insertAd = "插屏";
        String splash = "闪屏";
    }



    //请求时传递的信息
    private static String getFilterIdStr() {
        // While filterIdList is null the method returns "" and retries on every call; once cached,
        // later config changes are not picked up.
        if (TextUtils.isEmpty(filterIdStr)) {
            if (AdConfigData.getInstance().getConfig().filterIdList != null) {
                filterIdStr = GsonUtils.toJSONString(AdConfigData.getInstance().getConfig().filterIdList);
            }
        }
        return filterIdStr;
    }

    /**
     * 请求视频
     */
    public static void v2HitRequestVideo(String productId, int requestShowCount) {
        // requestShowCount is sent in pos_id and productId in extend1.
        HitProperty.hitAdDataWithAdAction("cocos_video_request")
                .put("pos_id", requestShowCount)
                .put("page_name", getFilterIdStr())
                .put("extend1", productId)
                .send();
    }

    /**
     * 资源曝光
     */
    public static void v2HitExposure(BaseAdRequestConfig requestConfig, int adType, long cost,boolean isCache,String loaderType,String background,boolean isWebSdk) {
        // extend2 uses Locale.ENGLISH so the decimal point stays a dot: a Coef of 1.2 and an
        // original eCPM of 35.5 give "Coef:1.20 | OriginalEcpm:35.50". extend4 packs isCache,
        // loaderType and isWebSdk, with the last labelled isReward.
        HitProperty.hitAdDataWithAdAction("exposure")
                .put("ad_type", adType)
                .put("minus", cost)
                .put("pos_id", requestConfig.getPosId())
                .put("ad_id", requestConfig.getAdid())
                .put("ad_page", requestConfig.getAdPage())
                .put("ad_position", requestConfig.getHitAdPostion())
                .put("element_uri", background)
                .put("page_name", getFilterIdStr())
                .put("extend1", String.valueOf(requestConfig.getCoefEcpm()))
                .put("extend2", String.format(Locale.ENGLISH, "Coef:%.2f | OriginalEcpm:%.2f", requestConfig.getCoef(), requestConfig.getOriginalEcpm()))//入参，系数、原始ecpm
                .put("extend4", "isCache:" + isCache+",reason:"+loaderType+",isReward:"+isWebSdk)//使用的缓存
                .send();
    }

    /**
     * 视频下载动作上报
     */
    public static void v2HitVideoLoadSuccess(BaseAdRequestConfig requestConfig, int adType
            , long cost) {
        // Here element_uri carries getHid(), extend2 holds
        // DebugHitReportService.getCacheInfos(null), and extend3 is sent empty.
        HitProperty.hitAdDataWithAdAction("video_load_finish")
                .put("ad_type", adType)
                .put("minus", cost)
                .put("pos_id", requestConfig.getPosId())
                .put("ad_id", requestConfig.getAdid())
                .put("ad_page", requestConfig.getAdPage())
                .put("ad_position",requestConfig.getHitAdPostion())
                .put("element_uri", requestConfig.getHid())
                .put("page_name", getFilterIdStr())
                .put("extend1", String.valueOf(requestConfig.getCoefEcpm()))
                .put("extend2", DebugHitReportService.getCacheInfos(null))
                .put("extend3","")
                .send();
    }


    /**
     * 视频下载失败
     */
    public static void v2HitVideoLoadFail(BaseAdRequestConfig requestConfig, String failReason
            , int adType, long cost,String itemId) {
        // ad_page carries itemId instead of getAdPage, extend1 holds the failure reason, and no
        // eCPM fields are sent.
        HitProperty.hitAdDataWithAdAction("video_load_finish_fail")
                .put("ad_type", adType)
                .put("minus", cost)
                .put("pos_id", requestConfig.getPosId())
                .put("ad_id", requestConfig.getAdid())
                .put("ad_position",requestConfig.getHitAdPostion())
                .put("page_name", getFilterIdStr())
                .put("ad_page", itemId)
                .put("extend1", failReason)
                .send();
    }

    /**
     * 广告各种动作信息上报
     */
    private static void v2HitAdAnyAction( String adAction, BaseAdRequestConfig requestConfig
            , int adType, long cost) {
        // Uses the same extend1 and extend2 layout as exposure but sends no element_uri or
        // extend4; adAction alone tells the four public callers apart.
        HitProperty.hitAdDataWithAdAction(adAction)
                .put("ad_type", adType)
                .put("ad_id", requestConfig.getAdid())
                .put("pos_id", requestConfig.getPosId())
                .put("ad_page", requestConfig.getAdPage())
                .put("ad_position", requestConfig.getHitAdPostion())
                .put("page_name", getFilterIdStr())
                .put("minus", cost)
                .put("extend1",  String.valueOf(requestConfig.getCoefEcpm()))
                .put("extend2", String.format(Locale.ENGLISH, "Coef:%.2f | OriginalEcpm:%.2f", requestConfig.getCoef(), requestConfig.getOriginalEcpm()))//入参，系数、原始ecpm
                .send();
    }

    /**
     * 广告关闭
     */
    public static void v2HitAdClose(BaseAdRequestConfig requestConfig, int adType, long cost) {
        v2HitAdAnyAction("close", requestConfig, adType, cost);
    }

    /**
     * 广告点击
     */
    public static void v2HitAdClick(BaseAdRequestConfig requestConfig, int adType, long cost) {
        v2HitAdAnyAction("click", requestConfig, adType, cost);
    }

    /**
     * 广告跳过
     */
    public static void v2HitAdSkip(BaseAdRequestConfig requestConfig, int adType, long cost) {
        v2HitAdAnyAction("skip", requestConfig, adType, cost);
    }

    /**
     * 发放奖励
     */
    public static void v2HitAdReward(BaseAdRequestConfig requestConfig, int adType, long cost) {
        v2HitAdAnyAction( "reward", requestConfig, adType, cost);
    }

    /**
     * 记录app距上次上报的使用时长
     */
    public static void hitAppUseTm(String extra) {
        try{
            // On the first call the interval starts now, so that hit reports minus 0.
            if(startTm<=0){
                startTm = System.currentTimeMillis();
            }
            long nowTm = System.currentTimeMillis();
            // With startTm 10000 and nowTm 70000, minus is 60000 and the debug log prints 60
            // seconds, using integer division.
            long minus = nowTm - startTm;
            // product is read from the user property; if that throws, the catch below skips the
            // startTm update, so the next hit covers the longer span.
            HitProperty.hit("AdData")
                    .put("ad_action", MidHitActions.appUseTm)
                    .put("product", AdSdkV2.instance().getUserProperty().getProduct())
                    .put("extend1", startTm)
                    .put("extend2", nowTm)
                    .put("extend3",extra)
                    .put("minus",minus)
                    .send();
            // The next interval starts where this one ended, so successive hits cover spans that
            // meet end to end.
            startTm = nowTm;
            ALog.d("adSdk appuse 埋点 "+(minus/1000)+" 秒");
        }catch (Exception e){
            // Any failure is only logged and startTm keeps its old value.
            ALog.d("adSdk appuse error ",e);
        }
    }
}
