/*
 * Holds the ad SDK's configuration as public fields with defaults, including platform app ids,
 * cache sizes and delays, timeouts, bidding lists and per-platform JSON cache settings. The fields
 * are plain mutable state, and callers read them directly; the GDT interstitial wrapper, for
 * example, reads delayLaMs to time its cache refill. CacheConfig describes one cached ad slot. The
 * two methods only produce debug output: printFilterId logs the filter list, and dump logs the
 * whole object as JSON. Both swallow any exception, so a serialization failure never reaches the
 * caller.
 */
package com.meltezo.adv2.model.task;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.model.cache.AdCfVo;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.BaseEntity;
import com.meltezo.base.sdk.log.DLog;
import com.meltezo.base.sdk.util.GsonUtils;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: 广告配置
 */
public class AdConfig extends BaseEntity {

    /**
     * One cache slot entry: its type, position id, count, ad id, timeout, eCPM and the size some
     * ads must be given.
     */
    public static class CacheConfig extends BaseEntity {
        public int type;//1激励 2信息流
        public String posId;
        public int num;
        public int adId;
        public int timeout;
        /**
         * Starts at 0 rather than null, so an entry that never had an eCPM assigned still carries
         * a number.
         */
        public Double ecpm = 0d;
        public float height;//宽高，有些广告需要传
        public int width;
    }

    public String huaId;
    public int reportNum;//上报广告竞价次数
    public String playVersion;
    public String juliangAppid;
    public List<Long> filterIdList;//过滤广告
    public String ip;
    /**
     * Delay in milliseconds before interstitial caching restarts.
     */
    public int delayFlMs = 3000;//插屏多长时间后开始重新缓存
    /**
     * The GDT interstitial wrapper uses this as its Handler delay before asking AdCacheManagerV2
     * to refill after a rewarded exposure.
     */
    public int delayLaMs = 1000;//激励曝光后多长时间开始重新缓存
    public String ksAppId;
    public String gdtAppId;
    public String csjAppId;
    public JsonObject splashAdCacheConfig;//开屏配置
    public int adCacheMaxSize = 200;
    public int adCacheFilterPercent = 50;
    public JsonObject thirdAdCacheConfig;//激励配置
    public JsonObject allScreenAdCacheConfig;//融合信息流广告配置

    public String aliAppkey;//仅仅与聚合渠道有关
    public String bdAppid;//仅仅与聚合渠道有关
    public String aqyAppid;//仅仅与聚合渠道有关
    public String aqyAppName;//仅仅与聚合渠道有关
    //全屏视频信息流广告，用于客户循环播放，封装成视频流广告单独请求
    public JsonObject staticSubAdCacheConfig;
    /**
     * ConcurrentHashMap allows no null keys or values, so every ecpm key and vendor list put here
     * must be non-null.
     */
    public Map<Float, List<AdCfVo>> adCfEcpmVoMap = new ConcurrentHashMap<>();//存放所有的广告商信息，不与配置文件绑定
    public int sigUpdIf = 2;//1客户端更新，2服务器更新
    public Integer isAllSub = 2;//是否全屏信息流 1:不是 2是全屏信息流一个 3 是全平台融合的全屏信息流(除了插屏)
    public Long primeRit = 0L;//主广告位id
    public int initNum = 8;//初始缓存数量
    public int loadStg = 1;//加载策略2：使用 tt本地广告，1：使用自定义的
    public int biddingTimeout = 1000;//自定义bidding 加载超时时间
    public int halfNum = 3;//激励缓存达到小于等于要触发下次新的缓存
    public int fullTnum = 8;//插屏缓存达到小于等于要触发下次新的缓存
    public String takuAppId;//taku聚合
    public String takuAppKey;//taku聚合的key
    public int cacheDelayTime;//全局过期时间
    public List<BidConfigObj> gdtBidPos;//前台聚合竞价，只表示广点通上来的数据
    public List<BidConfigObj> istBidPos;//自定义竞价出价（广点通和优量汇直接的竞价）
    public List<Long> ttErrCodeUpd;
    public Integer isBidCache = 1;//是否开启竞价缓存演示 2:使用 ，1：不使用启用老机制
    public Integer isReatMove = 1;//插屏点击是否删除 1 不删除 2删除
    /**
     * 3000000 ms is 50 minutes.
     */
    public Long ttTimeOut = 3000000L;//旧版激励过期时间，毫秒
    /**
     * 1500000 is half of ttTimeOut; in the same unit that is 25 minutes.
     */
    public Long bidCacheTimeOut = 1500000L;//竞价广告过期时间
    public Integer ttSeqFlag = 2;//头条的竞价传1传2
    public Integer vivoCloseFlag = 1;//开屏是否5s不可关闭
    public JsonObject userDiscountMap;
    public int maxBidCacheNum = 100;//自定义竞价缓存池中最大缓存个数
    public Integer bdDownP = 3;// 百度静态包下载 2百度上,3百度下,4mopub
    public Integer csjENum = 3;// 穿山甲静态包下载
    public Integer gdtENum = 2;// 广点通静态包下载
    public Integer ksENum = 1; // 快手静态包下载
    public Integer isRinit = 1;//广告如果缓存过期是否重新加载
    public Integer reqFre = 10;//请求单位时间过期频次 10次/分钟 到60分钟
    public Integer adUserTOut = 300000; //用户动作取消激励开关 300000(5分钟) 到3600000
    public Integer ttEr = 1;//是否启动头条缓存比 2缓存+1 否则 老缓存乘以 2
    public Integer ksDshow = 1;
    //正常缓存广告加载type
    public List<Integer> loadTypeList = Arrays.asList(CacheEventType.init.getValue(),
            CacheEventType.exposure.getValue(), CacheEventType.resume.getValue(),
            CacheEventType.nocacheReload.getValue());
    //竞价缓存广告加载type
    public List<Integer> bidLoadTypeList = Arrays.asList(CacheEventType.init.getValue(),
            CacheEventType.exposure.getValue(), CacheEventType.resume.getValue(),
            CacheEventType.requestBid.getValue(), CacheEventType.nocacheReload.getValue());
    /**
     * Besides ALog.enableDebug, this value enables printFilterId's log line; dump ignores it.
     */
    public int uploadDebug = 0; //广告log上传,1为上传debug,其他不上传
    public boolean canExposure = true;//竞价广告是否可以请求可曝光次数
    public boolean refreshConfig;//启动是否刷新广告配置
    public Integer maxrSetNum = 200;
    public Integer reqTai = 2;
    public Integer reqHgNum = 3;
    public Integer reqCsjNum = 8;
    public Integer reqKsNum = 5;
    public String oppoAppId;
    public String vivoMediaId;
    public Integer upCsjData = 1;
    public String simobAppId;
    public String simobKey;
    public int ccFlag = 1;
    public int ccFlag2 = 2;
    public int csjAdBeanCount = 1;
    public int gdtAdBeanCount = 1;
    public int ksAdBeanCount = 1;
    public boolean isUploadErrorLog;
    public boolean isWfBid = true;

    /**
     * Logs only when filterIdList is non-empty and either ALog.enableDebug is on or uploadDebug
     * equals 1. The line is labelled "config version" but prints the filter ids followed by
     * playVersion.
     */
    public void printFilterId() {
        try {
            if (filterIdList != null && filterIdList.size() > 0) {
                if (ALog.enableDebug || uploadDebug == 1) {
                    ALog.d("adSdk config version is " + GsonUtils.toJSONString(filterIdList) + " playVersion:" + playVersion);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns at once unless ALog.enableDebug is on; uploadDebug has no effect here. Any error
     * from GsonUtils or DLog is ignored.
     */
    public void dump() {
        if (!ALog.enableDebug) return;
        try {
            DLog.json(GsonUtils.toJSONString(this));
        } catch (Exception e) {
        }
    }
}
