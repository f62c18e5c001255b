/*
 * Shared base for video ad wrappers. It keeps the SDK entity, the request config, the load
 * callback and the reward listener that subclasses fire, along with cache, session and bidding
 * fields. Subclasses call the hit methods from their SDK callbacks, and each one funnels into
 * report. report maps a fixed set of action names to MidHitService calls and sends any other name
 * as a generic HitProperty event. Timed hits measure from construction of this object, not from
 * load or show.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.mid.MidHitService;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.log.AdSession;

/**
 * 视频广告基类：公共状态与埋点
 */
public abstract class CAdVideoBase<T> implements CAdVideoData {
    /**
     * Set once when the object is built; timed hits and getCreateTime both count from here.
     */
    private final long createTime = System.currentTimeMillis();
    /**
     * May start null and be filled by a subclass after a successful load; isAdEntityValid and the
     * callback form of showAd both test it.
     */
    protected T adEntity;
    protected BaseAdRequestConfig config;
    protected AdCallBack<CAdVideoData> adCallBackBase;
    /**
     * Null until setRewardVideoAdListener is called.
     */
    protected RewardVideoAdListener rewardVideoAdListener;
    protected boolean isClick;
    protected boolean isStartDownLoad;
    private boolean isCache;
    private AdSession adSession;
    private int biddingFlag;

    public CAdVideoBase(T adEntity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        this.adEntity = adEntity;
        this.config = config;
        this.adCallBackBase = adCallBack;
    }

    @Override
    public T getAdEntity() {
        return adEntity;
    }

    @Override
    public BaseAdRequestConfig getConfig() {
        return config;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }

    @Override
    public boolean isAdEntityValid() {
        return adEntity != null;
    }

    @Override
    public AdSession getAdSession() {
        return adSession;
    }

    @Override
    public void setAdSession(AdSession adSession) {
        this.adSession = adSession;
    }

    @Override
    public void setBiddingFlag(int biddingFlag) {
        this.biddingFlag = biddingFlag;
    }

    @Override
    public void setRewardVideoAdListener(RewardVideoAdListener listener) {
        this.rewardVideoAdListener = listener;
    }

    @Override
    public void showAd(Activity activity, AdCallBack callBack) {
        // Delegates to the subclass's showAd(Activity) only when an entity exists; otherwise the
        // given callback receives onAdFail and nothing is shown.
        if (adEntity != null) {
            showAd(activity);
        } else {
            callBack.onAdFail("广告已经移除");
        }
    }

    protected void hit(String action, boolean isTimer) {
        report(action, cost(isTimer), "");
    }

    protected void hitInfo(String action, boolean isTimer, String info) {
        report(action, cost(isTimer), info);
    }

    protected void hitClick(String action, boolean isTimer, String hitID) {
        report(action, cost(isTimer), hitID);
    }

    protected void hitReward(String action, String hitID) {
        report(action, 0, hitID);
    }

    protected void hitTTReward(String action, String hitID, int rewardAmount, String rewardName) {
        report(action, 0, hitID);
    }

    /**
     * Unlike the other hits, this one takes its duration from the caller, so a close can carry
     * time since exposure instead of time since creation.
     */
    protected void hitVideoClose(String action, boolean isTimer, long durationMs, String hitID) {
        report(action, durationMs, hitID);
    }

    /**
     * 计时的埋点带上创建以来的毫秒数
     */
    private long cost(boolean isTimer) {
        // Example: an object created at 1000 ms and hit with isTimer true at 4500 ms reports 3500;
        // untimed hits report 0.
        return isTimer ? System.currentTimeMillis() - createTime : 0;
    }

    /**
     * 有对应方法的动作走 MidHitService，其余按动作名上报
     */
    private void report(String action, long cost, String extra) {
        int adType = getAdType();
        // The first five cases drop the extra text. download_failed also forwards the action name
        // and the extra text.
        switch (action) {
            case "click":
                MidHitService.v2HitAdClick(config, adType, cost);
                break;
            case "close":
                MidHitService.v2HitAdClose(config, adType, cost);
                break;
            case "skip":
                MidHitService.v2HitAdSkip(config, adType, cost);
                break;
            case "reward":
                MidHitService.v2HitAdReward(config, adType, cost);
                break;
            case "req_success_sdk":
                MidHitService.v2HitVideoLoadSuccess(config, adType, cost);
                break;
            case "download_failed":
                MidHitService.v2HitVideoLoadFail(config, action, adType, cost, extra);
                break;
            default:
                // Every other action becomes its own event. For example, hit("show", true) sends
                // action show with ad_type, pos_id, ad_id, minus set to the elapsed ms, and an
                // empty extend1.
                HitProperty.hitAdDataWithAdAction(action)
                        .put("ad_type", adType)
                        .put("pos_id", config.getPosId())
                        .put("ad_id", config.getAdid())
                        .put("minus", cost)
                        .put("extend1", extra)
                        .send();
        }
    }
}
