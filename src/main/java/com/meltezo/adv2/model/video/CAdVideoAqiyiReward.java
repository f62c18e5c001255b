/*
 * Wraps one iQiyi rewarded video from the QySdk client behind the shared video base type. loadAd
 * builds an ad slot from the position id and fixed options and requests the ad with the
 * application context. On success it stores adEntity, reports the load through adCallBackBase and
 * attaches an interaction listener. That listener sets hitID and exposureTime on show, and the
 * click, reward and close reports then share them. vivoCloseFlag from the remote config decides
 * whether closing the ad or completing the video ends the session for the caller, tracked through
 * isVideoComplete.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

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
import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyRewardVideoAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QySdk;

import java.util.HashMap;

public class CAdVideoAqiyiReward extends CAdVideoBase<IQyRewardVideoAd> {

    /**
     * Fixed label passed to onAdShowV2 on every exposure; unlike the other two reward wrappers, it
     * has no setter.
     */
    private final String showReason = "aiqiyi reward";
    private String hitID;
    private long exposureTime;
    /**
     * Set when the video plays to its end; onAdClose reads it to skip its close work when
     * onVideoComplete has already done it.
     */
    private boolean isVideoComplete;

    public CAdVideoAqiyiReward(BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        super(null, config, adCallBack);
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public void loadAd() {
        // The ad is requested with the application context, so loading needs no activity; an
        // activity is only needed later in showAd.
        QySdk.getAdClient()
                .createAdNative(AdSdkV2.instance().getApplication())
                .loadRewardVideoAd(QyAdSlot.newQyAdSlot()
                        .codeId(config.getPosId())
                        .channelId(1122L)      //渠道ID
                        .rewardVideoAdOrientation(1)// 激励视频 广告分为竖版横版
                        .supportDeeplink(true)
                        .setAutoDownloadInLandingPage(false)//是否允许落地页自动下载
                        .isMute(true) //是否需要启动静音变量
                        .build(), new IQYNative.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoad(IQyRewardVideoAd iQyRewardVideoAd) {
                        hit("req_success_sdk", false);

                        // adEntity is set before onAdLoad, so showAd finds the ad as soon as the
                        // requester learns of the load.
                        adEntity = iQyRewardVideoAd;
                        adCallBackBase.onAdLoad(CAdVideoAqiyiReward.this);


                        // All playback events of this loaded ad arrive through this listener.
                        adEntity.setRewardVideoAdInteractionListener(new IQyRewardVideoAd.IAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                RewardTipUtil.getInstance().show();
                                // The id is millis and the position id with no separator, e.g.
                                // millis 5000 and position p1 give 5000p1; no SDK id is used here.
                                hitID = System.currentTimeMillis() + config.getPosId();
                                exposureTime = System.currentTimeMillis();
                                ALog.d("adSdk **** aiqiyi 曝光: " + config.getAdType());
                                rewardVideoAdListener.onAdShowV2(showReason, hitID, true);

                                // The Handler binds to the thread that delivers onAdShow; after
                                // delayLaMs the cache manager is asked to load again, keyed as an
                                // exposure event.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                                    }
                                }, AdConfigData.getInstance().getConfig().delayLaMs);
                            }

                            @Override
                            public void onAdClick() {
                                if (rewardVideoAdListener != null) {
                                    rewardVideoAdListener.onAdClick(null);
                                }


                                hitClick("click", false, hitID);
                                isClick = true;
                            }

                            @Override
                            public void onRewardVerify(HashMap<String, Object> hashMap) {
                                // The reward is reported on the SDK's verify callback; the
                                // contents of the map are not read.
                                hitReward("reward", hitID);
                                ALog.d("adSdk **** aiqiyi onVideoClose: " + config.getAdType());
                                if (rewardVideoAdListener != null) {
                                    rewardVideoAdListener.onReward();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                // vivoCloseFlag chooses which callback counts as the real close.
                                // With 1, closing the ad finishes the session. With any other
                                // value, video completion does, or the close when the video did
                                // not complete. Exactly one of onAdClose and onVideoComplete fires
                                // the cancel, the close hit and the listener. The raw event hit is
                                // always sent.
                                hitVideoClose("vivo_complete_close", false, System.currentTimeMillis() - exposureTime, hitID);
                                // Flag 1: a full play ends here with the close hit and onAdClose.
                                // Flag 0 with an early close: isVideoComplete is still false, so
                                // this branch also runs.
                                if (AdConfigData.getInstance().getConfig().vivoCloseFlag == 1 || !isVideoComplete) {
                                    RewardTipUtil.getInstance().cancel();
                                    hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                                    ALog.d("adSdk **** aiqiyi onVideoClose: " + config.getAdType());
                                    if (rewardVideoAdListener != null) {
                                        rewardVideoAdListener.onAdClose();
                                    }
                                }

                            }

                            @Override
                            public void onAdNextShow() {

                            }

                            @Override
                            public void onVideoComplete() {
                                isVideoComplete = true;
                                hitVideoClose("vivo_complete", false, System.currentTimeMillis() - exposureTime, hitID);
                                ALog.d("adSdk **** aiqiyi onVideoClose: " + config.getAdType());
                                // Flag 0 and a full play: this branch closes the session, and the
                                // later onAdClose only sends its raw hit because isVideoComplete
                                // is now true.
                                if (AdConfigData.getInstance().getConfig().vivoCloseFlag != 1) {
                                    RewardTipUtil.getInstance().cancel();
                                    hitVideoClose("close", false, System.currentTimeMillis() - exposureTime, hitID);
                                    ALog.d("adSdk **** aiqiyi onVideoClose: " + config.getAdType());
                                    if (rewardVideoAdListener != null) {
                                        rewardVideoAdListener.onAdClose();
                                    }
                                }
                            }

                            @Override
                            public void onVideoError(int i, String s) {
                                // A playback error is reported through the load callback's
                                // onAdFail; the SDK code is dropped and only the message is kept.
                                adCallBackBase.onAdFail("AdType:" + config.getAdType() + "@msg: videoError !!!" + s);
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        ALog.d("adSdk **** aiqiyi onError: " + i + " @" + s);
                        // A failed request is reported with its message only; the numeric code
                        // appears only in the log.
                        adCallBackBase.onAdFail("AdType:" + config.getAdType() + "@msg: videoError !!!" + s);
                    }
                });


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
    public void showAd(Activity activity) {
        // With no loaded ad this does nothing and reports nothing; otherwise the Baidu exposure
        // report follows the show call directly, with no exception handling around either.
        if (adEntity != null) {
            adEntity.showRewardVideoAd(activity);
            BaiduReportService.getInstance().addExposeToBaidu(5, this);
        }
    }

    @Override
    public int getRenderType() {
        return 1;
    }
}
