/*
 * Wraps an ATRewardVideoAd as a video ad. loadAd creates the SDK ad for the configured position,
 * registers a listener and starts loading, and the object has no entity until the load callback
 * stores one. After that the listener drives everything: it sends load, show, click, reward and
 * close hits through the base class, forwards events to the reward listener, and toggles the
 * reward tip. It also asks the cache manager to start loading after exposure. hitID and
 * exposureTime are set at play start and read by the click, reward and close handlers, so those
 * events share one id per showing.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.baidu.BaiduReportService;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.utils.RewardTipUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * Taku 聚合激励视频
 */
public class CAdVideoTakuReward extends CAdVideoBase<ATRewardVideoAd> {

    private final String showReason = "taku reward";
    /**
     * Built at play start from the current millis followed by the position id; for example, 5000
     * and position 42 give 500042.
     */
    private String hitID;
    private long exposureTime;

    public CAdVideoTakuReward(BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        // Starts with no entity; loadAd fills it only after a successful load.
        super(null, config, adCallBack);
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public void loadAd() {
        // Each call creates a new SDK ad object, and any earlier entity is replaced only once the
        // new one loads.
        final ATRewardVideoAd ad = new ATRewardVideoAd(AdSdkV2.instance().getApplication(), config.getPosId());
        ad.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                hit("req_success_sdk", false);
                // The entity is stored before onAdLoad, so the callback already sees a valid,
                // showable ad.
                adEntity = ad;
                adCallBackBase.onAdLoad(CAdVideoTakuReward.this);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                ALog.d("adSdk **** taku onError: " + adError.getFullErrorInfo());
                // The failure text joins the configured ad type with the SDK's full error info,
                // and adEntity is left unchanged.
                adCallBackBase.onAdFail("AdType:" + config.getAdType() + "@msg: " + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                RewardTipUtil.getInstance().show();
                // A fresh hitID is made for each play start and reused by the click, reward and
                // close hits that follow.
                hitID = System.currentTimeMillis() + config.getPosId();
                exposureTime = System.currentTimeMillis();
                rewardVideoAdListener.onAdShowV2(showReason, hitID, true);
                // The Handler binds to the calling thread's looper, so this callback must arrive
                // on a looper thread; after delayLaMs the cache manager starts loading for the
                // exposure event.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                ALog.d("adSdk **** taku play error: " + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // Cancels the tip shown at play start, then reports the close with the time since
                // exposure.
                RewardTipUtil.getInstance().cancel();
                hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }
                hitClick("click", false, hitID);
                // Once set, isClick stays true for this object's lifetime, because nothing here
                // resets it.
                isClick = true;
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                hitReward("reward", hitID);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onReward();
                }
            }
        });
        ad.load();
    }

    @Override
    public void showAd(Fragment fragment) {
        // Does nothing when the fragment is null or has no activity, and no callback is told.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        showAd(fragment.getActivity());
    }

    @Override
    public void showAd(Activity activity) {
        // Shows only when loaded, then records the exposure by passing 5 and this ad.
        if (adEntity != null) {
            adEntity.show(activity);
            BaiduReportService.getInstance().addExposeToBaidu(5, this);
        }
    }

    @Override
    public int getRenderType() {
        return 1;
    }
}
