/*
 * Builds a map from ad-type prefixes to per-platform bean counts taken from the current config.
 * getAdTypeMaxSize reads that map and treats an absent type as unlimited.
 */
package com.meltezo.adv2.model.cache;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.task.AdConfig;

import java.util.HashMap;

/**
 * 各平台每次补充缓存时最多拉取的类型数
 */
public class MixRewardAdCacheManager {

    public static HashMap<String, Integer> getAdTypePercentMap() {
        // The map is rebuilt from AdConfigData on each call, so it reflects the latest config;
        // "1083" and "1084" share the same count.
        AdConfig config = AdConfigData.getInstance().getConfig();
        HashMap<String, Integer> map = new HashMap<>();
        map.put("1015", config.csjAdBeanCount);
        map.put("1083", config.gdtAdBeanCount);
        map.put("1084", config.gdtAdBeanCount);
        map.put("1018", config.ksAdBeanCount);
        return map;
    }

    /**
     * 没有配置的平台不限制
     */
    public static int getAdTypeMaxSize(HashMap<String, Integer> map, String adType) {
        Integer size = map.get(adType);
        // e.g. "1018" gives ksAdBeanCount, while an unlisted "1300" gives Integer.MAX_VALUE.
        return size == null ? Integer.MAX_VALUE : size;
    }
}
