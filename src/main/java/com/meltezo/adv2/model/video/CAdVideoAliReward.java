/*
 * Wraps one rewarded video from the com.noah.api SDK behind the shared video base type. loadAd
 * registers a listener and requests the ad for the held activity. The listener stores the loaded
 * ad in adEntity and reports load success or failure through adCallBackBase. The showAd overloads
 * all lead to showAd(Activity), which plays adEntity. Later SDK events go to rewardVideoAdListener
 * and to the hit reporters: hitID and exposureTime are set on show and read by the click, reward
 * and close reports.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.baidu.BaiduReportService;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.utils.RewardTipUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.noah.api.AdError;
import com.noah.api.RewardedVideoAd;
import com.noah.apm.utils.StringUtils;

public class CAdVideoAliReward extends CAdVideoBase<RewardedVideoAd> {
    /**
     * Held from construction and passed to RewardedVideoAd.getAd in loadAd; the showAd overloads
     * use the activity they are given instead.
     */
    private Activity activity;
    /**
     * Passed to onAdShowV2 on exposure; it stays empty unless setShowReason is called before the
     * ad is shown.
     */
    private String showReason = "";
    /**
     * Set in onAdShown and shared by the click, reward and close reports, so those all report
     * under the id of the latest exposure.
     */
    private String hitID;
    /**
     * Exposure start in epoch millis; onAdClosed subtracts it from the close time, so a close
     * 30000 ms after exposure reports 30000.
     */
    private long exposureTime;

    public CAdVideoAliReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        super(null, config, adCallBack);
        this.activity = activity;
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public void loadAd() {
        RewardedVideoAd.AdListener mVideoAdListener = new RewardedVideoAd.AdListener() {
            @Override
            public void onAdLoaded(RewardedVideoAd ad) {
                hit("req_success_sdk", false);

                ALog.d("adSdk ali "+config.getAdType() + "加载成功");
                adEntity = ad;//广告加载OK
                adCallBackBase.onAdLoad(CAdVideoAliReward.this);
            }

            @Override
            public void onAdClicked(RewardedVideoAd ad) {//激励视频点击
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }
                hitClick("click", false, hitID);
                isClick = true;

            }

            @Override
            public void onRewarded(RewardedVideoAd ad) {//激励视频到终点
                hitTTReward("reward",hitID,0,"");
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onReward();
                }
            }

            @Override
            public void onAdShown(RewardedVideoAd ad) {//广告显示
                RewardTipUtil.getInstance().show();

                hitID = ad.getSessionId();
                // The SDK session id is preferred; an empty one falls back to millis, a dash and
                // the position id, e.g. millis 5000 and position p1 give 5000-p1.
                if (StringUtils.isEmpty(hitID)){
                    hitID = System.currentTimeMillis() + "-" +config.getPosId();
                }
                exposureTime = System.currentTimeMillis();

                ALog.d("adSdk ali **** 视频曝光: " + config.getAdType()+" reqid:"+hitID);
                rewardVideoAdListener.onAdShowV2(showReason, hitID, true);

                // new Handler() binds to the calling thread's Looper, so the cache reload runs on
                // that thread after the configured delayLaMs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onAdError(AdError adError) {  //广告加载错误
                // Load failures reach the requester as one string holding the ad type, error code
                // and message.
                adCallBackBase.onAdFail("adSdk ali " + config.getAdType() + "@code" + adError.getErrorCode() + "@msg" + adError.getErrorMessage());
                ALog.d("adSdk ali onAdError " + config.getAdType() + "@code" + adError.getErrorCode() + "@msg" + adError.getErrorMessage());
            }

            @Override
            public void onAdClosed(RewardedVideoAd ad) {//广告关闭
                RewardTipUtil.getInstance().cancel();

                hitVideoClose("close", false, System.currentTimeMillis()-exposureTime,hitID);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
            }

            @Override
            public void onVideoStart(RewardedVideoAd ad) {//视频开始播放
                ALog.d("adSdk ali onVideoStart");
            }

            @Override
            public void onVideoEnd(RewardedVideoAd ad) {//视频播放结束
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }

            }


        };
        RewardedVideoAd.getAd(activity, config.getPosId(), mVideoAdListener);
    }

    @Override
    public void showAd(Fragment fragment) {
        // A null fragment, or one not attached to an activity, returns without showing or
        // reporting anything.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        showAd(fragment.getActivity());
    }

    @Override
    public void showAd(Activity activity, AdCallBack callBack) {
        // A missing ad is reported through the given callback; the one-argument overload would
        // instead only log the resulting exception.
        if (adEntity != null) {
            showAd(activity);
        } else {
            callBack.onAdFail("广告已经移除");
        }
    }

    @Override
    public void showAd(Activity activity) {
        ALog.d("adSdk 开始播放阿里广告 ");
        // Any exception thrown by show() is only logged. The exposure is reported to Baidu only
        // when show() returned.
        try {
            adEntity.show();
            BaiduReportService.getInstance().addExposeToBaidu(5, this);
        } catch (Exception e) {
            ALog.d("adSdk 播放阿里广告错误 " + e.getMessage());
        }
    }

    public void setShowReason(String showReason) {
        this.showReason = showReason;
    }

    @Override
    public int getRenderType() {
        return 1;
    }
}
