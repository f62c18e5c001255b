/*
 * Contract for video ads used by the bidding and cache code. It exposes the SDK entity, type,
 * config and session, accepts a reward listener and a bidding flag, and offers loadAd plus three
 * showAd entry points. CAdVideoBase implements the stored state, and subclasses supply loading,
 * type and display.
 */
package com.meltezo.base.sdk.ad.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.log.AdSession;

/**
 * 视频广告数据（激励视频、全屏视频）
 */
public interface CAdVideoData extends CAdData {
    Object getAdEntity();

    int getAdType();

    int getRenderType();

    void setCache(boolean isCache);

    boolean isAdEntityValid();

    AdSession getAdSession();

    void setAdSession(AdSession adSession);

    void setBiddingFlag(int biddingFlag);

    void setRewardVideoAdListener(RewardVideoAdListener listener);

    void loadAd();

    void showAd(Fragment fragment);

    void showAd(Activity activity);

    void showAd(Activity activity, AdCallBack callBack);
}
