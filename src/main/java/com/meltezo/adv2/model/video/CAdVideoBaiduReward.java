/*
 * Wraps one Baidu rewarded video behind the shared video base type. loadAd builds the
 * RewardVideoAd with the application context, a download policy, a user id, a JSON extra built
 * from the user profile and, when present, shared request parameters, then starts the load. Load
 * success is reported only once the video is cached and ready, which is also when adEntity is set.
 * mRewardVideoAd is held from loadAd onward and is what the showAd overloads play. On exposure
 * hitID and exposureTime are set, and the click, reward and close reports reuse them.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.baidu.BaiduReportService;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.utils.RewardTipUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CAdVideoBaiduReward extends CAdVideoBase<RewardVideoAd> {

    private String hitID;
    private String showReason = "";

    /**
     * Created in loadAd, before any download finishes, while adEntity is set only in
     * onVideoDownloadSuccess; the two fields hold the same ad once that callback runs.
     */
    private RewardVideoAd mRewardVideoAd;
    private long exposureTime;

    public CAdVideoBaiduReward(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        super(null, config, adCallBack);
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public boolean isAdEntityValid() {
        // True only when an ad was cached and the SDK still reports it ready; an ad that was
        // cached but is no longer ready gives false.
        return (adEntity == null || !adEntity.isReady()) ? false : true;
    }

    @Override
    public void loadAd() {
        RewardVideoAd.RewardVideoAdListener videoAdListener = new RewardVideoAd.RewardVideoAdListener() {


            /**
             * 视频广告投放错误
             */
            @Override
            public void onAdFailed(String reason) {
                // A failed request ends the load with the SDK's reason; hitID in the log is still
                // null if no show has happened on this instance.
                adCallBackBase.onAdFail("adSdk bdAdType:" + config.getAdType() + "@msg:" + reason);
                ALog.d("adSdk baidu onAdFailed:" + hitID + "+" + config.getAdType() + "@msg:" + reason);
            }


            @Override
            public void onAdLoaded() {
                // Loading the ad data alone is not reported; the requester waits until the video
                // is cached.
                ALog.d("adSdk baidu onAdLoaded");
            }

            /**
             * 视频缓存成功
             */
            @Override
            public void onVideoDownloadSuccess() {
                // adEntity is assigned even when the ad is not ready, so isAdEntityValid, not a
                // null check, tells whether it can be shown.
                adEntity = mRewardVideoAd;
                if (mRewardVideoAd.isReady()) {
                    adCallBackBase.onAdLoad(CAdVideoBaiduReward.this);
                    ALog.d("adSdk baidu onVideoDownloadSuccess");
                } else if (!mRewardVideoAd.isReady()) {
                    ALog.d("adSdk baidu onVideoDownloadSuccess isReady false");
                    adCallBackBase.onAdFail("adSdk bdAdType:" + config.getAdType() + "@msg: isReady false");
                }

            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed video download is reported as a load failure, so the request always ends.
                ALog.d("adSdk baidu onVideoDownloadFailed:" + hitID + "+" + config.getAdType());
                adCallBackBase.onAdFail("adSdk bdAdType:" + config.getAdType() + "@msg: video download failed");
            }

            /**
             * 视频播放完成
             */
            @Override
            public void playCompletion() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }

            }

            /**
             * 激励视频被点击
             */
            @Override
            public void onAdClick() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }

                hitClick("click", false, hitID);
                isClick = true;
            }

            /**
             * 激励视频被关闭
             */
            @Override
            public void onAdClose(float playScale) {
                // playScale is not used; every close cancels the tip, reports the time since
                // exposure and notifies the listener.
                RewardTipUtil.getInstance().cancel();
                hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
                ALog.d("adSdk baidu onAdClose");
            }

            /**
             * 广告曝光
             */
            @Override
            public void onAdShow() {
                RewardTipUtil.getInstance().show();
                // The fallback id is the millis and the position id with no separator. The Baidu
                // request_id replaces it when available; a null or an exception keeps it.
                hitID = System.currentTimeMillis() + config.getPosId();
                try {
                    Object o = mRewardVideoAd.getAdDataForKey("request_id");
                    if (o != null) {
                        hitID = (String) o;
                    }
                    ALog.d("adSdk 获取 百度 requestId 为" + hitID);
                } catch (Exception ex) {
                    // 取不到 requestId 时沿用上面生成的 hitID
                }

                // Read by onAdClose, which reports the close time minus this value as the watch
                // duration.
                exposureTime = System.currentTimeMillis();

                ALog.d("adSdk baidu 视频曝光: " + config.getAdType());
                rewardVideoAdListener.onAdShowV2(showReason, hitID, true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            /**
             * 广告点击跳过
             */
            @Override
            public void onAdSkip(float playScale) {
                // A skip is only logged and reports nothing.
                ALog.d("adSdk baidu onAdSkip");
            }

            /**
             * 奖励验证回调
             */
            @Override
            public void onRewardVerify(boolean rewardVerify) {
                // The verify flag is not read, so a false verification still sends the reward hit
                // and calls onReward.
                hitReward("reward", hitID);
                ALog.d("adSdk baidu onRewardVerify " + config.getAdType());
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onReward();
                }
            }
        };


        // The ad is built from the application context.
        mRewardVideoAd = new RewardVideoAd(AdSdkV2.instance().getApplication(), config.getPosId(), videoAdListener, false);

        // 设置下载安全确认策略
        mRewardVideoAd.setDownloadAppConfirmPolicy(AdConfigData.getInstance().getConfig().bdDownP);
        // The user id is sent in its string form; with no user property an empty id is sent.
        UserProperty userProperty = AdSdkV2.instance().getUserProperty();
        // 设置userid信息，用于唯一标记一个用户
        mRewardVideoAd.setUserId(userProperty == null ? "" : "" + userProperty.getUserid());
        // 设置附加信息
        JSONObject extra = new JSONObject();

        // Without a user property no keys are added, and the extra info sent is the empty object
        // {}.
        if (userProperty != null) {
            try {
                extra.put("appId", AdSdkV2.instance().getAppId());
                extra.put("userId", userProperty.getUserid());
                extra.put("deviceId", userProperty.getDevice_id());
                extra.put("adId", config.getAdid());
                extra.put("os", "android");
                extra.put("channel", userProperty.getActiveChannel());
                extra.put("ecpm", config.getCoefEcpm());
                extra.put("ip", AdConfigData.getInstance().getConfig().ip);
                extra.put("imei",userProperty.getImei());
                extra.put("oaid",userProperty.getOaid());
            } catch (JSONException e) {
                // If a put fails, the keys added before it are kept, and the partly filled object
                // is still sent.
                e.printStackTrace();
            }
        }

        // Shared request parameters from the report service are applied only when non-null; load
        // runs in both branches.
        RequestParameters reqParam = BaiduReportService.getInstance().getReqParam();
        // 设置扩展参数
        mRewardVideoAd.setExtraInfo(extra.toString());
        // 加载广告
        if (reqParam == null) {
            mRewardVideoAd.load();
        } else {
            mRewardVideoAd.setRequestParameters(reqParam);
            mRewardVideoAd.load();
        }
    }

    @Override
    public void showAd(Fragment fragment) {
        // A null fragment, or one with no activity, returns without showing.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        showAd(fragment.getActivity());
    }

    @Override
    public void showAd(Activity activity, AdCallBack callBack) {
        // This checks mRewardVideoAd, which exists from loadAd onward, not adEntity, so a show can
        // be tried before the video is cached; the callback fails only when loadAd never ran.
        if (mRewardVideoAd != null) {
            showAd(activity);
        } else {
            callBack.onAdFail("广告已经移除");
        }
    }

    @Override
    public void showAd(Activity activity) {
        ALog.d("adSdk showAd 百度开始播放 ");
        if (mRewardVideoAd != null) {
            // Any exception from the WebView steps or show() is logged and skips the Baidu
            // exposure report.
            try {
                ALog.d("adSdk 百度开始播放 " + mRewardVideoAd.isReady());
                // A throwaway WebView is created so that resumeTimers() can be called, then
                // destroyed. WebView timers are shared across the process, so this resumes them
                // for the SDK's own pages.
                WebView webView =new WebView(AdSdkV2.instance().getApplication());
                webView.resumeTimers();
                webView.destroy();
                mRewardVideoAd.show();
                ALog.d("adSdk 百度播放结束 ");
                BaiduReportService.getInstance().addExposeToBaidu(2, this);
            } catch (Exception e) {
                ALog.d("adSdk 百度错误 " + e.getMessage());
            }
        } else {
            ALog.d("adSdk showAd 百度播放错误 ");
        }

    }

    /**
     * Sets the reason passed to onAdShowV2; it takes effect only if called before exposure,
     * otherwise the empty default is sent.
     */
    public void setShowReason(String showReason) {
        this.showReason = showReason;
    }

    @Override
    public int getRenderType() {
        return 1;
    }
}
