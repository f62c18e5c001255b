package com.velvidex.app;

import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.meltezo.adv2.callback.MidCallBack;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.mid.ApiMidServiceV2;
import com.meltezo.adv2.mid.req.UserEventReq;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.service.DebugHitReportService;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.log.AdSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app in Robolectric, its host here, against the server named by -Dmeltezo.host (the
 * stand-in server by default). Not a test: started by the README's commands (profiles start and
 * example), it prints what happens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Android has created App; this opens MainActivity with a WeChat code and runs the loopers
     * until the enter steps and the ad loads are done.
     */
    @Test
    public void start() {
        TestSupport.startProviders();
        // The code can be set with -Dstart.wechatCode; "demo-code" otherwise.
        Intent intent = new Intent().putExtra(MainActivity.EXTRA_WECHAT_CODE, System.getProperty("start.wechatCode", "demo-code"));
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Eight seconds of real and looper time for the enter steps, the config and the ad loads
        // to finish.
        TestSupport.runFor(8000);
        System.out.println("[start] process lifecycle: " + ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        System.out.println("[start] ad config loaded: " + AdConfigData.getInstance().isLoaded());
        System.out.println("[start] waterfall cache: " + DebugHitReportService.getCacheInfos(null));
        System.out.println("[start] bidding cache: " + DebugHitReportService.getBidCacheInfos(BiddingCacheService.getInstance().bidDataList));
    }

    /**
     * The README's example of the ad SDK as a caller uses it.
     */
    @Test
    public void example() {
        TestSupport.startProviders();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();   // the app's start inits the SDK
        TestSupport.runFor(8000);

        // The cached ad with the highest eCPM; null when nothing is cached, and then only the
        // guiyDsp call runs.
        CAdVideoData ad = AdCacheManagerV2.getInstance().getMaxEcpmDa(new AdSession());
        if (ad != null) {
            ad.setRewardVideoAdListener(new RewardVideoAdListener() {
                public void onAdShowV2(String showReason, String hitID, boolean isReward) { say("shown " + hitID); }
                public void onAdClick(String hitID) { say("clicked"); }
                public void onReward() { say("reward"); }
                public void onAdClose() { say("closed"); }
                public void onVideoComplete() { say("video complete"); }
                public void onDownloadStart() { say("download start"); }
                public void onSkipped() { say("skipped"); }
            });
            say("showing type " + ad.getConfig().getAdType() + " eCPM " + ad.getConfig().getCoefEcpm());
            ad.showAd(activity);
        }
        // Fixed sample values for the user event request.
        ApiMidServiceV2.getInstance().guiyDsp(new UserEventReq("android-id", "oaid", "default", "jdxx", "1"),
                new MidCallBack<String>() {
                    public void onSuccess(String data) { say("guiDsp answer: " + data); }
                    public void onFailed(String msg) { say("guiDsp failed: " + msg); }
                });
        // Three more seconds, so the show callbacks and the answer are printed before the test
        // ends.
        TestSupport.runFor(3000);
    }

    private static void say(String text) {
        System.out.println("[example] " + text);
    }
}
