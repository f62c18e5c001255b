/*
 * Keeps a per-ad-type pool of preloaded rewarded-video ads and decides when to refill it.
 * setCacheConfig stores a JSON map of ad-type keys to cache settings. initCache then groups the
 * keys by their first four characters, and loadCache splits each group into chunks that run as
 * CacheLoader_new tasks on AdCachePool's initCachePool. Each loaded ad is appended to
 * videoCacheMapList through one shared CacheLoadCall_new. When the finished count reaches the
 * requested total, the batch ends: isLoading is cleared, a finish event is reported, and a
 * follow-up check or retry may start. startExpToLoad and checkCacheNeedLoad refill only the types
 * that AdCachePointer reports as needing more, while getAd, getMaxEcpmDa and the eCPM getters read
 * ads from the pool or take them out of it.
 */
package com.meltezo.adv2.model.cache;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.AdSdkUtils;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.callback.CacheCallBack;
import com.meltezo.adv2.callback.CacheLoadCall_new;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.sdkinit.CsjDataUploader;
import com.meltezo.adv2.service.DebugHitReportService;
import com.meltezo.adv2.utils.AppUtils;
import com.meltezo.adv2.utils.BArr;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.api.IAdCacheManager;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.log.AdSession;
import com.meltezo.base.sdk.util.BSUtils;
import com.meltezo.base.sdk.util.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * sdk 第二版缓存管理器
 */
public class AdCacheManagerV2 implements IAdCacheManager {
    /**
     * Holder-class singleton: the JVM creates INSTANCE once, on the first getInstance call, under
     * class-initialization locking, so no explicit synchronization is needed.
     */
    private static class InnerHolder {
        private static final AdCacheManagerV2 INSTANCE = new AdCacheManagerV2();
    }

    /**
     * One ready ad per ad type. Nothing fills it: getAd hands out the ads cached in
     * videoCacheMapList, removing each as it hands it out or finds it expired.
     */
    private final ConcurrentHashMap<Integer, CAdData> cacheMap = new ConcurrentHashMap<>();
    //激励视频专用视频缓存队列表
    private final ConcurrentHashMap<Integer, List<CAdVideoData>> videoCacheMapList = new ConcurrentHashMap<>();

    /**
     * Shared sequence counter seeded from the clock by getLast8; loadCache resets it the same way
     * before each batch is submitted.
     */
    public static AtomicInteger reqNum = new AtomicInteger(getLast8());

    /**
     * Drops the first five digits of the millisecond clock written as a decimal string and parses
     * the rest; a 13-digit value leaves eight digits, at most 99,999,999, which fits an int.
     */
    private static int getLast8() {
        String currentTimeMillis = System.currentTimeMillis() + "";
        return Integer.parseInt(currentTimeMillis.substring(5, currentTimeMillis.length()));
    }

    /**
     * Raw per-type cache settings keyed by ad-type string; while it is null, getAd reports
     * noConfig and both initCache and checkCacheNeedLoad return at once. It is volatile so a value
     * set on one thread is visible to the pool threads.
     */
    private volatile JsonObject thirdAdCacheConfig;
    /**
     * Parsed CacheConfig per ad type, filled lazily by getCacheConfigByType and cleared on reinit;
     * getAd writes posId and adId into the stored object, so later readers of that type see the
     * last request's values.
     */
    private final ConcurrentHashMap<Integer, AdConfig.CacheConfig> cacheConfigs = new ConcurrentHashMap<>();
    /**
     * Number of types whose loads have finished in the current batch; it is reset to 0 before each
     * batch and compared with the batch total in onLoadAllFinish.
     */
    private int initCacheIndex;

    /**
     * Runs the first-time init, which only records the start time; nothing is loaded until
     * setCacheConfig is called.
     */
    private AdCacheManagerV2() {
        init(false);
    }

    public static AdCacheManagerV2 getInstance() {
        return InnerHolder.INSTANCE;
    }

    //初始化参数
    public void init(boolean reinit) {
        // Baseline for the elapsed time that hitFinish reports as minus.
        startTime = System.currentTimeMillis();
        // A reinit drops every cached ad and parsed config so the next configuration starts from
        // empty; the raw JSON is left for setCacheConfig to replace.
        if (reinit) {
            cacheMap.clear();
            videoCacheMapList.clear();
            cacheConfigs.clear();
            ALog.d("[AdCacheManager初始化]reinit，清除 缓存成功");
        } else {
            ALog.d("[AdCacheManager初始化]首次");
        }

    }

    /**
     * Parses the JSON as a map from ad-type string to AdCfVo and groups the entries by eCPM into
     * the shared config map, then starts loading. The map is cleared before it is filled, so a
     * repeated call does not add the same AdCfVo values again.
     */
    public void setCacheConfig(JsonObject cacheConfig, boolean reinit) {
        // Stored before parsing, so even when parsing below fails, getCacheConfigByType and
        // initCache still work from the raw JSON.
        thirdAdCacheConfig = cacheConfig;
        //ecpmSort
        try {
            Type type = new TypeToken<Map<String, AdCfVo>>() {
            }.getType();
            Map<String, AdCfVo> stringAdCfVoMap = GsonUtils.gson().fromJson(cacheConfig, type);
            if (stringAdCfVoMap != null && !stringAdCfVoMap.isEmpty()) {
                Map<Float, List<AdCfVo>> map = AdConfigData.getInstance().getConfig().adCfEcpmVoMap;
                map.clear();
                for (Map.Entry<String, AdCfVo> entry : stringAdCfVoMap.entrySet()) {
                    String key = entry.getKey();
                    AdCfVo cfVo = entry.getValue();
                    if (cfVo == null) continue;
                    try {
                        // Keys that are not integers, such as "abc", are skipped; a key such as
                        // "10151" becomes the entry's ad type.
                        int cfkey = Integer.parseInt(key);
                        cfVo.setAdType(cfkey);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // Entries with equal eCPM share one list: "10151" and "10152", both at eCPM 5,
                    // end up as 5.0 -> [10151, 10152].
                    List<AdCfVo> cfVos = map.get(cfVo.getEcpm());
                    if (cfVos == null) {
                        cfVos = new ArrayList<>();
                    }
                    cfVos.add(cfVo);
                    map.put(cfVo.getEcpm(), cfVos);
                }
            }
        } catch (Exception e) {
            // A parse error is only logged; initCache below still runs with whatever the eCPM map
            // holds at that point.
            ALog.d("adSdk setCacheConfig error " + e.getMessage());
        }
        //-ecpmSort
        initCache(reinit);
    }

    /**
     * 获取存在的激励视频缓存
     */
    public void getAd(BaseAdRequestConfig requestConfig, CacheCallBack<CAdData> back) {
        if (thirdAdCacheConfig == null) {
            //没有配置
            back.noConfig();
            return;
        }
        // The config is looked up before the cache, so a type missing from the JSON gets noConfig
        // rather than noCache.
        AdConfig.CacheConfig cacheConfig = getCacheConfigByType(requestConfig.getAdType());
        if (cacheConfig == null) {
            back.noConfig();
            return;
        }
        List<CAdVideoData> cached = videoCacheMapList.get(requestConfig.getAdType());
        // Only the entry at index 0 is examined; onItemLoad appends at the end, so this is the
        // earliest loaded ad still in the list.
        CAdData cAdData = BArr.empty(cached) ? null : cached.get(0);
        if (cAdData == null) {
            //没有缓存
            back.noCache();
            return;
        }

        //判断是否过期
        if (System.currentTimeMillis() - cAdData.getCreateTime() > cacheConfig.timeout * 1000L) {
            cached.remove(cAdData);
            ALog.d("adSdk **** 移除过期广告 :" + requestConfig.getAdType());
            back.noCache();
        } else {
            ALog.d("adSdk **** 未过期");
            // Handing out an ad removes it from the pool, so the next call sees the following
            // entry.
            cached.remove(cAdData);
            // These writes go into the same CacheConfig instance that cacheConfigs holds for the
            // type, not into a copy.
            cacheConfig.posId = requestConfig.getPosId();
            cacheConfig.adId = requestConfig.getAdid();
            cacheConfigs.put(requestConfig.getAdType(), cacheConfig);
            // The ad's config takes the requesting page and extra data; its other fields keep the
            // values set at load time.
            cAdData.getConfig().setAdPage(requestConfig.getAdPage());
            cAdData.getConfig().setAdExt(requestConfig.getAdExt());
            back.loaded(cAdData);
        }
    }

    /**
     * Returns the live map rather than a copy; changes made through it act on the pool directly.
     */
    public ConcurrentHashMap<Integer, List<CAdVideoData>> getVideoCacheMapList() {
        return videoCacheMapList;
    }


    /**
     * 获取缓存配置 根据广告类型获取缓存配置
     */
    public AdConfig.CacheConfig getCacheConfigByType(int type) {
        // Memoized: the JSON member for a type is parsed once and then served from cacheConfigs
        // until a reinit clears it.
        if (cacheConfigs.containsKey(type)) {
            return cacheConfigs.get(type);
        }
        if (thirdAdCacheConfig != null) {
            // getAsJsonObject yields null when the type key is absent, which leads to the null
            // return below.
            JsonObject jsonElement = thirdAdCacheConfig.getAsJsonObject(String.valueOf(type));
            if (jsonElement != null) {
                AdConfig.CacheConfig config = GsonUtils.toModel(jsonElement.toString(), AdConfig.CacheConfig.class);
                cacheConfigs.put(type, config);
                return config;
            }
        }
        return null;
    }

    /**
     * Reports the end of a cache batch and restarts timing. It also clears isFirst, which
     * onLoadAllFinish reads beforehand to know whether this was the first batch.
     */
    private void hitFinish(int reason, int reqCount, double maxEcpm) {
        isFirst = false;
        String page = "";
        if (AdConfigData.getInstance().getConfig().filterIdList != null) {
            page = GsonUtils.toJSONString(AdConfigData.getInstance().getConfig().filterIdList);
        }

        // Only the first three finish events (finishReportNum 0, 1 and 2) are reported, plus every
        // batch started by an exposure event; finishReportNum is static, so the count covers the
        // whole process.
        if (finishReportNum <= 2 || CacheEventType.exposure.getValue() == reason) {
            String str = AdCachePointer.getAvailMemory();
            HitProperty.hit("AdData")
                    .put("ad_action", "video_cache_finish")
                    .put("element_page", getCacheCount(videoCacheMapList))
                    .put("product", AdSdkV2.instance().getUserProperty() == null ? null : AdSdkV2.instance().getUserProperty().getProduct())
                    .put("element_uri", AdSdkV2.isFirstConfigCacheLoad_video)
                    .put("extend1", DebugHitReportService.getCacheInfos(null))
                    .put("extend2", videoCacheMapList.size())
                    .put("extend3", 0)
                    .put("extend4", BSUtils.useVpn())
                    .put("element_name", reason)
                    .put("element_uri", reqCount)
                    .put("page_name", page)
                    .put("ad_page", str)
                    .put("element_page", maxEcpm)
                    .put("minus", System.currentTimeMillis() - startTime)
                    .send();
            finishReportNum++;
        }
        // After the first finish, later reports carry false for the first-load flag, and startTime
        // restarts here.
        AdSdkV2.isFirstConfigCacheLoad_video = false;
        startTime = System.currentTimeMillis();
    }


    /**
     * Decides whether a new batch must wait: when isAllSub is 1, a batch may start even while
     * another is loading; otherwise a running batch (isLoading) blocks it.
     */
    private boolean isBreakToNext() {
        if (AdConfigData.getInstance().getConfig().isAllSub == 1) {
            //全开关
            return false;
        } else {
            if (isLoading) {
                //关
                return true;
            } else {
                return false;
            }
        }
    }

    //初始化缓存逻辑  reinit 标识是否为重置
    private synchronized void initCache(boolean reinit) {
        // Synchronized on the instance, as is checkCacheNeedLoad, so the two cannot rebuild the
        // shared type lists at the same time.
        if (thirdAdCacheConfig == null) {
            ALog.d("adSdk **** 激励视频缓存未配置");
            return;
        } else {
            if (isBreakToNext()) {
                ALog.d("adSdk **** 激励视频缓存任务进行中");
                return;
            }

        }

        // needCacheType is cleared here, as in checkCacheNeedLoad, so ad types grouped by a
        // previous call are not appended again.
        initCacheIndex = 0;
        needCacheType.clear();
        ALog.d("adSdk **** 开始拉取瀑布广告");
        // All configured keys are collected here; for a reload, loadCache later trims each group
        // by what is already cached.
        Set<String> keys = thirdAdCacheConfig.keySet();
        List<String> cacheConfigKeys = new ArrayList<>(keys);
        //根据缓存配置，遍历缓存接口
        needCacheTypes.clear();
        needCacheTypes.addAll(cacheConfigKeys);
        cacheTypes.clear();
        cacheTypes.addAll(cacheConfigKeys);
        // Set before loadCache so a concurrent checkCacheNeedLoad sees the batch as running;
        // loadCache clears it again if nothing ends up requested.
        isLoading = true;

        String adTypePrefix = "";

        // Types are grouped by their first four characters: "10151", "10152" and "1016" give
        // {"1015": [10151, 10152], "1016": [1016]}; loadCache sizes and splits each group
        // separately.
        for (String ad : needCacheTypes) {
            if (ad.length() > 4) {
                adTypePrefix = ad.substring(0, 4);
            } else {
                adTypePrefix = ad;
            }
            if (needCacheType.containsKey(adTypePrefix)) {
                needCacheType.get(adTypePrefix).add(ad);
            } else {
                List<String> ads = new ArrayList<>();
                ads.add(ad);
                needCacheType.put(adTypePrefix, ads);
            }
        }
        ALog.d("adSdk **** " + AdConfigData.getInstance().getConfig().cacheDelayTime + "秒后开始缓存任务");
        // Per-network batch sizes are refreshed from the current config on every initCache call.
        TT_CACHE_COUNT = AdConfigData.getInstance().getConfig().csjAdBeanCount;
        GDT_CACHE_COUNT = AdConfigData.getInstance().getConfig().gdtAdBeanCount;
        KS_CACHE_COUNT = AdConfigData.getInstance().getConfig().ksAdBeanCount;

        // With reinit, the reload event makes loadCache load only what each prefix group still
        // lacks instead of everything configured.
        if (reinit) {
            loadCache(CacheEventType.reload);
        } else {
            loadCache(CacheEventType.init);
        }

        try {
            // The bidding cache is asked to fill as well, always with the init event, even on
            // reinit; its failures are only logged and do not affect the waterfall load started
            // above.
            BiddingCacheService.getInstance().toGetGdtCache(CacheEventType.init, false, null);
        } catch (Exception e) {
            ALog.d("adSdk" + e.getMessage());
        }
    }

    /**
     * Removes already cached ads of the same type whose request id equals the newly loaded ad's,
     * so the new ad replaces them. Only types whose string form starts with "1015" are handled; a
     * type string shorter than four characters throws inside substring and, like any other failure
     * here, is only logged.
     */
    private void removeTTRepeat(CAdVideoData cAdData) {
        try {
            //穿山甲广告类型前缀
            if (String.valueOf(cAdData.getConfig().getAdType()).substring(0, 4).equals("1015")
                    && cAdData.getAdEntity() != null) {
                // The entity is treated as a TTRewardVideoAd; when it has no media extra info,
                // nothing is removed.
                Map<String, Object> map = ((TTRewardVideoAd) cAdData.getAdEntity()).getMediaExtraInfo();
                if (map != null) {
                    ALog.d("adSdk ****  删除穿山甲request_id相同的广告对象  posid：" + cAdData.getConfig().getAdType() + ",request_id:" + map.get("request_id").toString());
                    if (videoCacheMapList != null && videoCacheMapList.size() > 0) {
                        if (videoCacheMapList.get(cAdData.getConfig().getAdType()) != null) {
                            Iterator<CAdVideoData> iterator = videoCacheMapList.get(cAdData.getConfig().getAdType()).iterator();
                            while (iterator.hasNext()) {
                                CAdVideoData adData = iterator.next();
                                if (adData.getAdEntity() == null) {
                                    continue;
                                }
                                Map<String, Object> map1 = ((TTRewardVideoAd) adData.getAdEntity()).getMediaExtraInfo();
                                if (map1 != null) {
                                    // Ids are compared through AdSdkUtils.getTTReqId; a null id on
                                    // either side never matches.
                                    String id1 = AdSdkUtils.getTTReqId(cAdData);
                                    String id2 = AdSdkUtils.getTTReqId(adData);

                                    if (id1 != null && id2 != null && id1.equals(id2)) {
                                        iterator.remove();
                                        // When the last entry goes, the type key is removed, so
                                        // getAd and the eCPM getters treat the type as uncached.
                                        if ((videoCacheMapList.get(cAdData.getConfig().getAdType()) != null) && (videoCacheMapList.get(cAdData.getConfig().getAdType()).size() == 0)) {
                                            videoCacheMapList.remove(cAdData.getConfig().getAdType());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ALog.d("adSdk tt去除出错 " + e.getMessage());
        }


    }


    /**
     * Builds the task list from the groups in needCacheType, submits every chunk to the pool, and
     * counts completed types through one shared callback until the batch total is reached.
     */
    private void loadCache(CacheEventType type) {
        //开始缓存数据
        startTime = System.currentTimeMillis();
        List<List<String>> finalCacheTypes = new ArrayList<>();
        //需要拉取的缓存
        int sum = 0;
        Set<String> set = needCacheType.keySet();
        HashMap<String, Integer> adTypePercentMap = MixRewardAdCacheManager.getAdTypePercentMap();
        for (String adType : set) {
            List<String> value = needCacheType.get(adType);

            if (BArr.empty(value)) {
                continue;
            }

            List<String> cacheTypes;
            // For init, every type in the group is loaded; for any other event,
            // AdCachePointer.getToRunTypesV2 picks the types to run, given the group's limit from
            // MixRewardAdCacheManager's percent map.
            if (CacheEventType.init.equals(type)) {
                cacheTypes = value;
            } else {
                //增量拉取 则需要进行预判，当前已缓存广告是否存在。
                int identifySuccessSize = MixRewardAdCacheManager.getAdTypeMaxSize(adTypePercentMap, adType);
                cacheTypes = AdCachePointer.getToRunTypesV2(value, identifySuccessSize);
            }

            // Each chunk of at most halfNum types becomes one pool task.
            List<List<String>> chunks = AdCachePointer.splitList(cacheTypes, AdConfigData.getInstance().getConfig().halfNum);
            finalCacheTypes.addAll(chunks);
            // sum counts types, not chunks; onLoadAllFinish compares the accumulated finishCount
            // with it.
            sum += cacheTypes.size();
        }
        // If no type is requested, no task is submitted and onLoadAllFinish never runs, so the
        // load ends here and isLoading is cleared.
        final int finalAllCountNum = sum;
        if (finalAllCountNum == 0) {
            isLoading = false;
            return;
        }

        // One callback instance is shared by all chunks of this batch.
        CacheLoadCall_new<CAdVideoData> cacheLoadCall = new CacheLoadCall_new<CAdVideoData>() {
            @Override
            public void onItemLoad(CAdVideoData data) {
                //拿到数据
                if (data != null) {
                    // Duplicates by request id are removed before the new ad is added, so the new
                    // ad ends up last in its list.
                    removeTTRepeat(data);
                    int adType = data.getConfig().getAdType();
                    List<CAdVideoData> adDataList = videoCacheMapList.get(adType);
                    if (adDataList != null) {
                        ALog.d("adSdk video cacheLoader **** 已缓存类型：" + adType);
                        adDataList.add(data);

                        // The remove-and-put stores the same list object again under the same key.
                        videoCacheMapList.remove(adType);
                        videoCacheMapList.put(adType, adDataList);
                    } else {
                        // New lists are wrapped with Collections.synchronizedList, so each single
                        // add or remove call on them is synchronized.
                        adDataList = Collections.synchronizedList(new ArrayList<CAdVideoData>());
                        adDataList.add(data);
                        videoCacheMapList.put(adType, adDataList);
                    }
                }
            }

            @Override
            public void onLoadAllFinish(int finishCount) {
                // Locked on the class object, so finish calls from different tasks update
                // initCacheIndex one at a time.
                synchronized (AdCacheManagerV2.class) {
                    initCacheIndex += finishCount;
                    // For example, with sum 5, finish counts of 2, 2 and 1 bring initCacheIndex to
                    // 5 and end the batch on the third call.
                    if (initCacheIndex >= finalAllCountNum) {
                        //结束拉取
                        ALog.d("adSdk video cacheLoader **** onFinish videoCacheMapList size:" + getCacheCount(videoCacheMapList) + ",videoCacheMapList:" + DebugHitReportService.getCacheInfos(null) + "，拉取个数： " + finalAllCountNum);
                        isLoading = false;
                        boolean wasFirst = isFirst;
                        //上报完成
                        hitFinish(type.getValue(), finalAllCountNum, BiddingCacheService.getInstance().getMaxEcpm());
                        // isFirst is already false here because hitFinish just cleared it, so this
                        // runs whenever a check is pending and isRinit is 1. checkCacheNeedLoad
                        // sets isNeedReload back to true; clearing it afterwards, while the class
                        // lock is held, means the batch it may start does not trigger another
                        // check when it finishes, unless checkCacheNeedLoad runs again in the
                        // meantime.
                        if (isNeedReload && (!isFirst) && (AdConfigData.getInstance().getConfig().isRinit == 1)) {
                            //检测混合缓存状态
                            checkCacheNeedLoad(type, true);
                            isNeedReload = false;
                        }
                        // On the very first batch (read before hitFinish cleared isFirst), an
                        // empty cache is reloaded once.
                        if (wasFirst && AdConfigData.getInstance().getConfig().isRinit == 1) {
                            if (videoCacheMapList.isEmpty()) {
                                ALog.d("adSdk video cacheLoader **** onFinish isNeedReload:" + isNeedReload);
                                //reload一次
                                isTryAgain = true;
                                // needCacheType is cleared first so initCache rebuilds the groups
                                // from scratch; initCache may still return early if another batch
                                // is loading and isAllSub is not 1.
                                needCacheType.clear();
                                initCache(false);
                            }
                        }

                        if (isTryAgain) {
                            isTryAgain = false;
                        }

                    }
                }
            }
        };

        // The shared counter is reset from the clock, so it holds a fresh clock-based value when
        // this batch's tasks start.
        int t = getLast8();
        reqNum.set(t);
        ALog.d("adSdk set ttseq " + t);
        //去处理数据拉去，通过ExecutorService 来进行相应处理
        for (List<String> strings : finalCacheTypes) {
            pushRunToPool(cacheLoadCall, strings);
        }
    }

    /**
     * Wraps one chunk in a task for initCachePool. runTime is taken at submission, so the loader
     * receives the time the task was queued rather than the time it ran; the top activity is read
     * only when the task runs.
     */
    private void pushRunToPool(CacheLoadCall_new cacheLoadCall, List<String> stringList) {
        final long runTime = System.currentTimeMillis();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                CacheLoader_new loader = new CacheLoader_new(AppUtils.getTopActivity(), cacheLoadCall,
                        stringList);
                loader.start(runTime);
            }
        };
        ALog.d("adSdk thread submit initCachePool ", stringList);
        AdCachePool.getInstance().initCachePool.submit(runnable);

    }

    /**
     * Entry point for events such as exposure or resume; all of its work runs on initCachePool,
     * not on the caller's thread.
     */
    public static void startExpToLoad(CacheEventType cacheEventType) {
        ALog.d("adSdk threaddd " + Thread.currentThread().getName());
        AdCachePool.getInstance().initCachePool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ALog.d("adSdk startExpToLoad threaddd " + Thread.currentThread().getName());
                    List<Integer> configLoadList = AdConfigData.getInstance().getConfig().loadTypeList;

                    // Without a configured list, five events trigger a waterfall check: exposure,
                    // init, resume, onend and nocacheReload.
                    if (configLoadList == null || configLoadList.size() == 0) {
                        //配置不存在时使用默认触发类型
                        configLoadList = new ArrayList<>();
                        configLoadList.add(CacheEventType.exposure.getValue());
                        configLoadList.add(CacheEventType.init.getValue());
                        configLoadList.add(CacheEventType.resume.getValue());
                        configLoadList.add(CacheEventType.onend.getValue());
                        configLoadList.add(CacheEventType.nocacheReload.getValue());
                    }
                    ALog.d("adSdk thread " + cacheEventType.getName() + " delayTime 200ms config:", configLoadList);
                    // Events not in the list skip the waterfall check, but the bidding fetch below
                    // runs for every event.
                    if (configLoadList.contains(cacheEventType.getValue())) {
                        try {
                            getInstance().checkCacheNeedLoad(cacheEventType, false);
                        } catch (Exception e) {
                            ALog.d("adSdk" + e.getMessage());
                        }
                    }

                    try {
                        BiddingCacheService.getInstance().toGetGdtCache(cacheEventType, false, null);
                    } catch (Exception e) {
                        ALog.d("adSdk" + e.getMessage());
                    }

                } catch (Exception e) {
                    ALog.d("adSdk" + e.getMessage());
                }
            }
        });
    }

    /**
     * Collects the types that need more ads and, if there are any, starts a batch for just those.
     * isNeedReload is set first, so it is true even when the method returns early; onLoadAllFinish
     * reads it to decide on a follow-up check.
     */
    public synchronized void checkCacheNeedLoad(CacheEventType reason, boolean ignoreTime) {

        isNeedReload = true;// 检测缓存

        ALog.d("adSdk **** 检测缓存状态");
        if (thirdAdCacheConfig == null) {
            ALog.d("adSdk **** 激励视频缓存未配置");
            return;
        } else {
            if (isBreakToNext()) {
                ALog.d("adSdk **** 激励视频缓存任务进行中");
                return;
            }
        }

        initCacheIndex = 0;

        //清空需要拉取的
        needCacheType.clear();
        needCacheTypes.clear();

        cacheTypes.clear();
        // The type list is rebuilt from the current JSON keys on each call.
        ArrayList<String> arrayList = new ArrayList<>(thirdAdCacheConfig.keySet());
        cacheTypes.addAll(arrayList);

        for (String type : cacheTypes) {
            int adType = Integer.parseInt(type);
            AdConfig.CacheConfig cacheConfig = getCacheConfigByType(adType);
            if (cacheConfig == null) {
                continue;
            }
            // Only types whose CacheConfig.type is 1 or 2 are considered; no other type is
            // refilled by this method.
            if (cacheConfig.type == 1 || cacheConfig.type == 2) {
                // 激励视频广告
                boolean isNeedLoad = true;
                //先判断是否拉取条件合理

                if (videoCacheMapList.containsKey(adType)) {
                    // A type with no list in the pool keeps isNeedLoad true; only a type that has
                    // a list is asked whether it still needs more.
                    List<CAdVideoData> cAdVideoDatas = videoCacheMapList.get(adType);
                    isNeedLoad = AdCachePointer.isNeedLoad(cAdVideoDatas, cacheConfig, adType, reason, ignoreTime);
                }
                //普通拉取判定
                if (!isNeedLoad) {
                    continue;
                }
                //全局判定 是否是开关全开拉取模式，并进行相应的处理
                boolean isNeedOVLoad = AdCachePointer.isNeedOVLoad(cacheConfig, adType, reason, ignoreTime);
                if (!isNeedOVLoad) {
                    //不满足 不进行拉取
                    continue;
                }
                //确实需要拉取得是否，加入缓存队列中
                needCacheTypes.add(type);

            }
        }

        // With nothing to load, isLoading is left untouched and no batch starts.
        if (!BArr.any(needCacheTypes)) {
            return;
        }


        // isLoading is set only when something will load; loadCache clears it again if its own
        // filtering leaves zero types.
        isLoading = true;
        String adTypePrefix = "";
        // Same four-character grouping as in initCache.
        for (String ad : needCacheTypes) {
            if (ad.length() > 4) {
                adTypePrefix = ad.substring(0, 4);
            } else {
                adTypePrefix = ad;
            }
            if (needCacheType.containsKey(adTypePrefix)) {
                needCacheType.get(adTypePrefix).add(ad);
            } else {
                List<String> ads = new ArrayList<>();
                ads.add(ad);
                needCacheType.put(adTypePrefix, ads);
            }
        }
        ALog.d("adSdk **** 开始缓存任务：" + needCacheTypes.size());
        // The reason is passed through: an init reason loads every collected type, while any other
        // reason lets loadCache trim each group.
        loadCache(reason);
    }


    /**
     * Total ads across all types; lists of sizes 2 and 1 give 3.
     */
    private int getCacheCount(Map<Integer, List<CAdVideoData>> map) {
        if (map == null) {
            return 0;
        }
        int count = 0;
        Set<Integer> integers = map.keySet();
        for (Integer i : integers) {
            count += map.get(i).size();
        }
        return count;
    }


    /**
     * 获取ecpm 最高的那一个
     */
    public CAdVideoData getMaxEcpmDa(AdSession session) {
        // Takes one ad out of the pool: it scans every cached ad, drops invalid ones, then removes
        // and returns the first ad after sorting.
        session.pathAppend("getMaxEcpmDa");
        try {
            if (!getVideoCacheMapList().isEmpty()) {
                CsjDataUploader.uploadData();
                List<CAdVideoData> cAdVideoDataList = new ArrayList<>();
                Map<Integer, List<CAdVideoData>> map = getVideoCacheMapList();
                Set<Integer> set = map.keySet();
                Set<Integer> removeSet = new HashSet<>();
                for (Integer i : set) {
                    List<CAdVideoData> list = map.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        CAdVideoData cAdVideoData = list.get(j);
                        if (cAdVideoData != null && cAdVideoData.getAdEntity() != null) {
                            //百度 与 广点通对象添加过期校验
                            if (cAdVideoData.getAdEntity() instanceof RewardVideoAd) {
                                // An ad from com.baidu.mobads counts only while isReady() holds,
                                // and one from com.qq.e only while isValid() holds; other entity
                                // types are accepted without a check.
                                if (((RewardVideoAd) cAdVideoData.getAdEntity()).isReady()) {
                                    cAdVideoDataList.add(cAdVideoData);
                                } else {
                                    ALog.d("adSdk 百度对象异常 直接移除 " + cAdVideoData.getAdType());
                                    // A failing ad marks its whole type for cleaning below; its
                                    // valid siblings survive because the cleanup keeps only the
                                    // ads collected as valid.
                                    removeSet.add(cAdVideoData.getAdType());
                                }
                            } else if (cAdVideoData.getAdEntity() instanceof RewardVideoAD) {
                                if (((RewardVideoAD) cAdVideoData.getAdEntity()).isValid()) {
                                    cAdVideoDataList.add(cAdVideoData);
                                } else {
                                    ALog.d("adSdk GDT对象异常 直接移除 " + cAdVideoData.getAdType());
                                    removeSet.add(cAdVideoData.getAdType());
                                }
                            } else {
                                cAdVideoDataList.add(cAdVideoData);
                            }
                        } else {
                            // An entry without an ad entity also marks its type for cleaning; an
                            // entry that is itself null is only logged.
                            if ((cAdVideoData != null) && (cAdVideoData.getAdEntity() == null)) {
                                removeSet.add(cAdVideoData.getAdType());
                            }
                            ALog.d("adSdk 清理无效广告对象 " + getNullAdStr(cAdVideoData) + " 总共移除 " + GsonUtils.toJSONString(removeSet));
                        }
                    }
                }
                //批量移除 无效数据
                if (!removeSet.isEmpty()) {
                    ALog.d("adSdk 清理无效广告对象 总共移除 " + GsonUtils.toJSONString(removeSet));
                    for (Integer key : removeSet) {
                        if (key != null) {
                            if (videoCacheMapList.containsKey(key)) {
                                // Only the invalid entries go; the type's valid ads stay cached.
                                videoCacheMapList.get(key).retainAll(cAdVideoDataList);
                                if (videoCacheMapList.get(key).isEmpty()) {
                                    videoCacheMapList.remove(key);
                                }
                            }
                        }
                    }
                }
                if (!cAdVideoDataList.isEmpty()) {
                    // AdSdkUtils.sortCAdData decides the order; the first element after sorting is
                    // the one handed out.
                    List<CAdVideoData> adVideoDataList = AdSdkUtils.sortCAdData(cAdVideoDataList);
                    CAdVideoData cAdVideoData = adVideoDataList.get(0);
                    int adtype = cAdVideoData.getConfig().getAdType();
                    List<CAdVideoData> dataList = videoCacheMapList.get(adtype);
                    // The chosen ad leaves the pool, and an emptied type key is removed, so this
                    // method cannot hand the same ad out again.
                    dataList.remove(cAdVideoData);
                    if (dataList.size() == 0 && videoCacheMapList.containsKey(adtype)) {
                        videoCacheMapList.remove(adtype);
                    }
                    if (cAdVideoData != null) {
                        cAdVideoData.setCache(true);
                    }

                    // Success is reported with code 2010 and failure, in the catch, with code
                    // 2001; either way the session log is dumped and reported.
                    session.code(2010)
                            .msg("获取缓存广告成功，类型：" + adtype + ",eCPM：" + cAdVideoData.getConfig().getCoefEcpm() + ",广告ID：" + cAdVideoData.getConfig().getAdid() + ",valid：" + cAdVideoData.isAdEntityValid())
                            .dumpAndReportLog();

                    return cAdVideoData;
                }
            }
        } catch (Exception e) {
            ALog.d("adSdK remove data 错误 ", e);
            session.code(2001)
                    .msg("获取缓存广告失败，e：" + e)
                    .dumpAndReportLog();
        }
        // null means no usable ad: the pool was empty, every cached ad was invalid, or an
        // exception occurred.
        return null;
    }

    //非法数据 移除队列中
    @Override
    public void removeInvalidData(CAdVideoData cAdVideoData) {
        // Removes only this object from its type's list; unlike getMaxEcpmDa, it leaves the type
        // key in place even if the list becomes empty. Errors, such as a null argument while the
        // pool is non-empty, are logged and swallowed.
        try {
            if (!videoCacheMapList.isEmpty()) {
                List<CAdVideoData> dataList = videoCacheMapList.get(cAdVideoData.getConfig().getAdType());
                if (dataList != null) {
                    dataList.remove(cAdVideoData);
                }
            }
        } catch (Exception e) {
            ALog.e(e.getMessage());
        }
    }

    /**
     * Builds a posId@adType@adid label for logs, such as 12@10151@345; a null ad or config gives
     * an empty string.
     */
    private String getNullAdStr(CAdVideoData cAdVideoData) {
        if ((cAdVideoData == null) || (cAdVideoData.getConfig() == null)) return "";
        return cAdVideoData.getConfig().getPosId() + "@"
                + cAdVideoData.getConfig().getAdType() + "@" + cAdVideoData.getConfig().getAdid();
    }


    //是否正在加载任务
    public boolean isLoading;
    //是否首次
    public boolean isFirst = true;

    /**
     * Start of the current measurement, set by init, loadCache and hitFinish; hitFinish reports
     * the time elapsed since it.
     */
    private long startTime;
    /**
     * Static count of sent finish reports; once it passes 2, hitFinish reports only
     * exposure-triggered finishes.
     */
    private static int finishReportNum = 0;

    private boolean isTryAgain = false;
    /**
     * The current batch's types grouped by four-character prefix; rebuilt by initCache and
     * checkCacheNeedLoad and read by loadCache.
     */
    private final ConcurrentHashMap<String, List<String>> needCacheType = new ConcurrentHashMap<>();
    /**
     * Set by checkCacheNeedLoad and cleared after the follow-up check in onLoadAllFinish; it
     * starts true, so the first finished batch runs a check when isRinit is 1.
     */
    boolean isNeedReload = true;

    /**
     * Flat list of the types requested in the current batch, before grouping.
     */
    private final CopyOnWriteArrayList<String> needCacheTypes = new CopyOnWriteArrayList<>();
    /**
     * All configured type keys, refreshed on each initCache and checkCacheNeedLoad call.
     */
    private final CopyOnWriteArrayList<String> cacheTypes = new CopyOnWriteArrayList<>();

    /**
     * Returns the top ad's coefficient eCPM after sorting all cached ads, without removing
     * anything; returns 0.0 when no type holds any ad.
     */
    public Double getMaxEcpm() {
        if (videoCacheMapList.size() > 0) {
            List<CAdVideoData> cAdVideoDataList = new ArrayList<>();
            for (Integer key : videoCacheMapList.keySet()) {
                List<CAdVideoData> cAdVideoData = videoCacheMapList.get(key);
                if (cAdVideoData != null && cAdVideoData.size() > 0) {
                    cAdVideoDataList.addAll(cAdVideoData);
                }
            }
            if (cAdVideoDataList.size() > 0) {
                List<CAdVideoData> adVideoDataList = AdSdkUtils.sortCAdData(cAdVideoDataList);
                CAdVideoData cAdVideoData = adVideoDataList.get(0);
                return cAdVideoData.getConfig().getCoefEcpm();
            }
        }
        return 0.0D;
    }

    /**
     * Compares the top waterfall ad with the top ad from BiddingCacheService and returns the one
     * with the higher coefficient eCPM; neither ad is removed from its pool.
     */
    public CAdVideoData getMaxEcpmAd() {
        CAdVideoData waterfallAd = null;
        if (videoCacheMapList.size() > 0) {
            List<CAdVideoData> cAdVideoDataList = new ArrayList<>();
            for (Integer key : videoCacheMapList.keySet()) {
                List<CAdVideoData> cAdVideoData = videoCacheMapList.get(key);
                if (cAdVideoData != null && cAdVideoData.size() > 0) {
                    cAdVideoDataList.addAll(cAdVideoData);
                }
            }
            if (cAdVideoDataList.size() > 0) {
                List<CAdVideoData> adVideoDataList = AdSdkUtils.sortCAdData(cAdVideoDataList);
                waterfallAd = adVideoDataList.get(0);
            }
        }

        CAdVideoData biddingAd = BiddingCacheService.getInstance().getMaxEcpmAd();

        // With no waterfall ad, the bidding ad is returned, which may itself be null.
        if (waterfallAd == null) {
            return biddingAd;
        }
        if (biddingAd != null) {
            // Ties go to the bidding ad: with both at 12.0, the strict less-than fails and
            // biddingAd is returned.
            if (biddingAd.getConfig().getCoefEcpm() < waterfallAd.getConfig().getCoefEcpm()) {
                return waterfallAd;
            } else {
                return biddingAd;
            }
        }
        return waterfallAd;
    }

    /**
     * 获取所有 缓存广告队列
     */
    public List<CAdVideoData> getAllCacheAdList() {
        // A new list holding the cached ad objects themselves; adding to or removing from it
        // leaves the pool unchanged.
        List<CAdVideoData> adVideoDataList = new ArrayList<>();
        if (!videoCacheMapList.isEmpty()) {
            Collection<List<CAdVideoData>> lists = videoCacheMapList.values();
            for (List<CAdVideoData> list : lists) {
                if (list == null) continue;
                if (list.isEmpty()) continue;
                adVideoDataList.addAll(list);
            }
        }
        return adVideoDataList;
    }

    /**
     * 获取缓存广告 所有ecpm
     */
    public List<Double> getAllCoefEcpm() {
        // One value per cached ad that has a config, in map iteration order and unsorted;
        // duplicate values are kept.
        List<Double> ecpmList = new ArrayList<>();
        if (!videoCacheMapList.isEmpty()) {
            Collection<List<CAdVideoData>> lists = videoCacheMapList.values();
            for (List<CAdVideoData> list : lists) {
                if (list == null) continue;
                if (list.isEmpty()) continue;
                for (CAdVideoData adData : list) {
                    if ((adData == null) || adData.getConfig() == null) continue;
                    ecpmList.add(adData.getConfig().getCoefEcpm());
                }
            }
        }
        return ecpmList;
    }


    //每段的缓存数量

    public int TT_CACHE_COUNT = 1;
    /**
     * These per-network counts default to 1 until initCache copies them from the config.
     */
    public int GDT_CACHE_COUNT = 1;
    public int KS_CACHE_COUNT = 1;

    public AtomicInteger isRequstKs = new AtomicInteger(0);
}
