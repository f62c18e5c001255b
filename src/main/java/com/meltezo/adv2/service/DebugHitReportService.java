/*
 * Builds compact text summaries of cached video ads for events and logs, and exposes the cache
 * manager's highest ecpm. Each entry ends with a semicolon and follows the map or list iteration
 * order.
 */
package com.meltezo.adv2.service;

import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

import java.util.List;
import java.util.Map;

/**
 * 缓存信息摘要，用于埋点与日志
 */
public class DebugHitReportService {

    /**
     * 每个类型：类型:个数@最高ecpm；map 为空时取瀑布流缓存
     */
    public static String getCacheInfos(Map<Integer, List<CAdVideoData>> map) {
        if (map == null) map = AdCacheManagerV2.getInstance().getVideoCacheMapList();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, List<CAdVideoData>> entry : map.entrySet()) {
            double max = 0;
            for (CAdVideoData data : entry.getValue()) {
                max = Math.max(max, data.getConfig().getCoefEcpm());
            }
            sb.append(entry.getKey()).append(':').append(entry.getValue().size()).append('@').append(max).append(';');
        }
        return sb.toString();
    }

    /**
     * 每个广告：类型@广告位@ecpm
     */
    public static String getBidCacheInfos(List<CAdVideoData> list) {
        StringBuilder sb = new StringBuilder();
        for (CAdVideoData data : list) {
            // Null ads and ads without a config are skipped; an empty list gives an empty string.
            if (data == null || data.getConfig() == null) continue;
            sb.append(data.getAdType()).append('@').append(data.getConfig().getPosId()).append('@')
                    .append(data.getConfig().getCoefEcpm()).append(';');
        }
        return sb.toString();
    }

    /**
     * 瀑布流缓存中最高的 ecpm
     */
    public static double getMaxAdEcpm() {
        return AdCacheManagerV2.getInstance().getMaxEcpm();
    }
}
