/*
 * Counts the cached video ads that AdSdkUtils.isTT accepts and sends the count in extend1 of a
 * csj_cache_data event. It does nothing unless upCsjData is exactly 1, and it sends nothing when
 * the count is zero.
 */
package com.meltezo.adv2.sdkinit;

import com.meltezo.adv2.AdSdkUtils;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

/**
 * 上报缓存中的穿山甲广告数量（upCsjData == 1 时）
 */
public class CsjDataUploader {

    public static void uploadData() {
        if (AdConfigData.getInstance().getConfig().upCsjData != 1) return;
        int count = 0;
        for (CAdVideoData data : AdCacheManagerV2.getInstance().getAllCacheAdList()) {
            if (AdSdkUtils.isTT(data)) count++;
        }
        if (count > 0) {
            HitProperty.hitAdDataWithAdAction("csj_cache_data").put("extend1", count).send();
        }
    }
}
