/*
 * Decides which ad types need more cached ads and how often they may be refetched. isNeedLoad
 * counts cached entries still within the configured timeout. getToRunTypesV2 applies that check
 * across a list of types, using the configs and cache map from AdCacheManagerV2. isNeedOVLoad
 * throttles each type with a shared timestamp map, and splitList chunks a type list into groups.
 */
package com.meltezo.adv2.model.cache;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存拉取判定
 */
public class AdCachePointer {
    //每个广告类型上次安排拉取的时间
    private static final Map<Integer, Long> lastLoadTime = new ConcurrentHashMap<>();

    public static String getAvailMemory() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        // Heap still available to the VM is max minus used, shifted right by 20 to whole
        // megabytes; e.g. 512 MB max with 200 MB used gives "312MB".
        return ((runtime.maxMemory() - used) >> 20) + "MB";
    }

    /**
     * 只拉取缓存仍不足的类型（同 checkCacheNeedLoad 的判定），一组里最多拉取 maxSize 个类型
     */
    public static List<String> getToRunTypesV2(List<String> types, int maxSize) {
        AdCacheManagerV2 manager = AdCacheManagerV2.getInstance();
        List<String> toRun = new ArrayList<>();
        for (String type : types) {
            // Types must be numeric strings; anything else throws NumberFormatException.
            int adType = Integer.parseInt(type);
            AdConfig.CacheConfig cacheConfig = manager.getCacheConfigByType(adType);
            List<CAdVideoData> cached = manager.getVideoCacheMapList().get(adType);
            // Types with no cache config are skipped; a type with a config but nothing cached
            // always qualifies.
            if (cacheConfig != null && (cached == null || isNeedLoad(cached, cacheConfig, adType, null, false))) {
                toRun.add(type);
            }
        }
        // maxSize is clamped: a negative value yields an empty list, and a value above the count
        // keeps every type. The copy detaches the result from toRun.
        return new ArrayList<>(toRun.subList(0, Math.min(toRun.size(), Math.max(maxSize, 0))));
    }

    public static List<List<String>> splitList(List<String> list, int size) {
        List<List<String>> lists = new ArrayList<>();
        // A non-positive size puts the whole list into one group; e.g. 5 items with size 2 give
        // groups of 2, 2 and 1, and size 0 gives one group of 5. An empty list gives no groups.
        int step = size > 0 ? size : list.size();
        for (int i = 0; i < list.size(); i += step) {
            lists.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + step))));
        }
        return lists;
    }

    /**
     * 未过期的缓存少于配置数量时需要拉取
     */
    public static boolean isNeedLoad(List<CAdVideoData> list, AdConfig.CacheConfig cacheConfig, int adType, CacheEventType reason, boolean ignoreTime) {
        int valid = 0;
        long now = System.currentTimeMillis();
        for (CAdVideoData data : list) {
            // timeout is in seconds, e.g. 1800 keeps ads created within the last 30 minutes. Null
            // entries never count.
            if (data != null && now - data.getCreateTime() <= cacheConfig.timeout * 1000L) valid++;
        }
        // At least one valid ad is required even when num is 0 or negative; e.g. num 3 with 2
        // valid ads returns true.
        return valid < Math.max(cacheConfig.num, 1);
    }

    /**
     * 全开模式（isAllSub == 1）总是拉取；否则同一类型在 cacheDelayTime 秒内不重复拉取，ignoreTime 时不看间隔
     */
    public static boolean isNeedOVLoad(AdConfig.CacheConfig cacheConfig, int adType, CacheEventType reason, boolean ignoreTime) {
        AdConfig config = AdConfigData.getInstance().getConfig();
        long now = System.currentTimeMillis();
        Long last = lastLoadTime.get(adType);
        // All-sub mode and ignoreTime both skip the interval; e.g. with cacheDelayTime 10, a type
        // last loaded 4 s ago returns false, and at 11 s it returns true.
        if (config.isAllSub != 1 && !ignoreTime && last != null && now - last < config.cacheDelayTime * 1000L) {
            return false;
        }
        // The timestamp is recorded only when the check passes, so each true result starts the
        // next window.
        lastLoadTime.put(adType, now);
        return true;
    }
}
