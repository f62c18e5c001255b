/*
 * Wraps a GDT UnifiedInterstitialAD as a full-screen video ad that runs in either rewarded or
 * plain mode, as set by a constructor flag. loadAd builds the SDK object, or reuses it, through
 * getIAD and starts the load; the result arrives through the listener, where onADReceive attaches
 * a media listener and reports success to adCallBackBase, and onNoAD reports failure. showAd sets
 * hitID and exposureTime, and later callbacks use them to send hits and forward events to
 * rewardVideoAdListener. On exposure the class starts a cache refill: the rewarded path waits
 * delayLaMs and then calls AdCacheManagerV2, and the plain path calls FullScreenAdCacheManager at
 * once.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.FullScreenAdCacheManager;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

/**
 * Description: Gdt全屏插屏视频
 */
public class CAdDataGDTFullScreenVideoInteraction extends CAdVideoBase<UnifiedInterstitialAD> {
    /**
     * The constructor's activity, used to create the SDK object and by showAd(Fragment);
     * showAd(Activity) shows on the activity passed to it instead.
     */
    private Activity activity;
    /**
     * The position id the current adEntity was built with; getIAD compares against it to decide
     * whether to reuse that entity.
     */
    private String currentPosId;
    /**
     * Decides whether closing grants a reward and which cache manager refills after exposure.
     */
    protected boolean isReward = false;
    /**
     * Id attached to close hits; it starts as time plus position id (5000 and "p1" give "5000p1")
     * and is replaced by the SDK's request_id when that is available.
     */
    private String hitID;
    /**
     * Set at construction so close durations stay defined even before a show resets it.
     */
    private Long exposureTime = System.currentTimeMillis();

    private BaseAdRequestConfig config;

    public CAdDataGDTFullScreenVideoInteraction(Activity activity, BaseAdRequestConfig config,
                                                boolean reward, AdCallBack<CAdVideoData> adCallBackBase) {
        // adEntity is not set here; it is assigned only when loadAd runs.
        super(null, config, adCallBackBase);
        this.activity = activity;
        this.config = config;
        isReward = reward;
    }

    @Override
    public int getAdType() {
        return 1084;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void loadAd() {
        // The order matters: the entity is built first, then options are applied, then the load
        // starts; its result comes back through onADReceive or onNoAD.
        adEntity = getIAD();
        setVideoOption();
        adEntity.loadFullScreenAD();
    }

    @Override
    public void showAd(Fragment fragment) {
        // Does nothing if the ad is not loaded or no longer valid, so the caller receives no
        // callback in that case.
        if (adEntity == null || !adEntity.isValid()) return;
        hitID = System.currentTimeMillis() + config.getPosId();
        try {
            // A missing or failing extras lookup keeps the fallback id; a value that is not a
            // String throws inside the try and is caught there.
            Object o = adEntity.getExtraInfo().get("request_id");
            if (o != null) {
                hitID = (String) o;
            }
        } catch (Exception e) {
            ALog.d("adSdk " + "获取gdt id err");
        }

        // Set just before showing, so close durations are measured from this show and not from
        // construction.
        exposureTime = System.currentTimeMillis();
        adEntity.showFullScreenAD(this.activity);
    }

    @Override
    public void showAd(Activity activity) {
        if (adEntity == null || !adEntity.isValid()) return;
        // The same fallback id and exposure time as showAd(Fragment); onADExposure reads request_id.
        hitID = System.currentTimeMillis() + config.getPosId();
        exposureTime = System.currentTimeMillis();
        adEntity.showFullScreenAD(activity);
    }

    private UnifiedInterstitialAD getIAD() {
        ALog.d("adSdk " + "fullcc gdtfull " + getAdType() + "@开始加载 ");
        // A new listener is made on every call, but it is only attached when a new entity is built
        // below; a reused entity keeps the listener it was created with.
        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                // Guards against receiving a load result while no entity is held; this is reported
                // to the caller as a load failure.
                if (adEntity == null) {
                    adCallBackBase.onAdFail("GDTFullScreenVideoAd load failed");
                    ALog.d("adSdk " + "fullcc gdtfull ：" + getConfig().getAdid() + "@load failed");
                    return;
                }
                ALog.d("adSdk " + "fullsc " + getAdType() + " load");
                adEntity.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {
                        // The flag lets the download hit and onDownloadStart fire only on the
                        // first loading callback while it is still false.
                        if (!isStartDownLoad) {
                            hit("download", true);
                            isStartDownLoad = true;
                            rewardVideoAdListener.onDownloadStart();
                        }
                    }

                    @Override
                    public void onVideoReady(long l) {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoComplete() {
                        hit("video_end", false);
                        rewardVideoAdListener.onVideoComplete();
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        hitInfo("flIf", false, "gdt " + getAdType() + "@" + adError.getErrorMsg() + " error");
                        ALog.d("adSdk " + "fullcc gdt " + getAdType() + "@" + adError.getErrorMsg() + " error");
                    }

                    @Override
                    public void onVideoPageOpen() {

                    }

                    @Override
                    public void onVideoPageClose() {
                        // The page closing counts as the end of the video: it sends a video_end
                        // hit with the time since exposure and then reports a skip.
                        hitVideoClose("video_end", false,
                                System.currentTimeMillis() - exposureTime, hitID);
                        rewardVideoAdListener.onSkipped();
                    }
                });
                adCallBackBase.onAdLoad(CAdDataGDTFullScreenVideoInteraction.this);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // Sends the download_failed hit before the caller is told, passing the SDK's error
                // message to onAdFail.
                hit("download_failed", true);
                ALog.d("adSdk " + "fullcc gdtfull ：" + getConfig().getAdid() + "@load onNoAD " + adError.getErrorMsg() + "@" + adError.getErrorCode());
                adCallBackBase.onAdFail(adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                try {
                    // request_id is read again at exposure, because showAd(Activity) only set the
                    // time-based fallback.
                    Object o = adEntity.getExtraInfo().get("request_id");
                    if (o != null) {
                        hitID = (String) o;
                    }
                } catch (Exception e) {
                    ALog.d("adSdk " + "获取gdt id err");
                }

                rewardVideoAdListener.onAdShowV2(null, hitID, isReward);
                if (isReward) {
                    // new Handler() binds to the looper of the calling thread; the refill runs
                    // delayLaMs later (1000 ms by default).
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                        }
                    }, AdConfigData.getInstance().getConfig().delayLaMs);
                } else {
                    // A plain interstitial starts its refill at once and passes null as the second
                    // argument.
                    FullScreenAdCacheManager.startExpToLoad(CacheEventType.exposure, null);
                }
            }

            @Override
            public void onADClicked() {
                hit("click", false);
                rewardVideoAdListener.onAdClick(null);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                // The close hit uses the time since the last show; in rewarded mode the reward hit
                // and onReward come before onAdClose.
                hitVideoClose("close", false,
                        System.currentTimeMillis() - exposureTime, hitID);
                if (isReward) {
                    hit("reward", false);
                    rewardVideoAdListener.onReward();
                }
                rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        };

        String posId = config.getPosId();
        // The entity is rebuilt only when the position id changed or none exists yet;
        // config.getPosId() must be non-null, since equals is called on it.
        if (!posId.equals(currentPosId) || adEntity == null) {
            adEntity = new UnifiedInterstitialAD(activity, posId, adListener);
            currentPosId = posId;
        }

        return adEntity;
    }

    private void setVideoOption() {
    }
}
