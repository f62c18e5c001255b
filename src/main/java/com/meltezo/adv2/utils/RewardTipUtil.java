/*
 * Keeps at most one long reward tip toast. show cancels any earlier toast before making a new one,
 * and cancel clears the reference so repeated cancels do nothing.
 */
package com.meltezo.adv2.utils;

import android.widget.Toast;

import com.meltezo.adv2.AdSdkV2;

/**
 * 激励视频播放时的奖励提示
 */
public class RewardTipUtil {
    private static final RewardTipUtil INSTANCE = new RewardTipUtil();
    private Toast toast;

    public static RewardTipUtil getInstance() {
        return INSTANCE;
    }

    public void show() {
        cancel();
        // Without an application no new toast is made, but the previous one has already been
        // cancelled.
        if (AdSdkV2.instance().getApplication() == null) return;
        toast = Toast.makeText(AdSdkV2.instance().getApplication(), "看完视频即可领取奖励", Toast.LENGTH_LONG);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
