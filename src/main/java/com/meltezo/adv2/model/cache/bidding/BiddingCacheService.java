/*
 * Caches bidding ad results in memory inside a lazily created singleton: reward-video ads in
 * bidDataList and full-screen ads in fullDataList. toGetGdtCache sends requests for the configured
 * bid slots through BiddingServiceDispatcher. Every reply goes through a callback that counts
 * outstanding responses: with a caller the first loaded ad is handed over, and without one each ad
 * is stored through addTTVideo, which settles duplicates. getMaxEcpmVideo later purges timed-out
 * and unusable entries and picks the cached ad with the highest coefEcpm. It weighs that ad
 * against a waterfall ad, hands over the winner and removes it from the cache, while win and
 * lostWin send outcomes through the per-network services.
 */
package com.meltezo.adv2.model.cache.bidding;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adv2.AdSdkUtils;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.loader.AdVersionService;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.bidding.ali.AliBidReqService;
import com.meltezo.adv2.model.cache.bidding.gdt.GDTRspService;
import com.meltezo.adv2.model.cache.bidding.gdt.GdtLoseType;
import com.meltezo.adv2.model.cache.bidding.ks.KSRspService;
import com.meltezo.adv2.model.cache.bidding.oppo.OppoBidReqService;
import com.meltezo.adv2.model.cache.bidding.sig.SegmbRspService;
import com.meltezo.adv2.model.cache.bidding.tt.TTLoseType;
import com.meltezo.adv2.model.cache.bidding.tt.TTRspService;
import com.meltezo.adv2.model.cache.bidding.vivo.VVRspService;
import com.meltezo.adv2.service.DebugHitReportService;
import com.meltezo.adv2.utils.AppUtils;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.log.AdSession;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BiddingCacheService {

    /**
     * Reward-video cache, the list used when isFull is false; getMaxEcpm, getMaxEcpmAd and
     * getBidCoefEcpmList also read it directly. As a CopyOnWriteArrayList its iterators walk a
     * snapshot, so removing entries through the list while a loop iterates does not disturb that
     * loop.
     */
    public final List<CAdVideoData> bidDataList = new CopyOnWriteArrayList<>();
    /**
     * Full-screen cache, chosen when isFull is true. removeTimeOutBidVideo and getMaxEcpmVideo
     * only touch bidDataList, so entries here leave only through getMaxEcpmData(true, ...),
     * addTTVideo's clash handling or clearBiddMp.
     */
    private final List<CAdVideoData> fullDataList = new CopyOnWriteArrayList<>();

    /**
     * Set to true by either toGetGdtCache callback once its batch counter drops to zero or below;
     * nothing in this class sets it back to false.
     */
    private final AtomicBoolean isFirstFinish = new AtomicBoolean(false);
    /**
     * Both timeouts are read once, when the singleton is built, so later config changes do not
     * reach them. removeTimeOutBidVideo compares them with the milliseconds elapsed since an ad's
     * createTime: ttTimeOut for ads where AdSdkUtils.isTT holds and gdtTimeOut for all others.
     */
    private final Long gdtTimeOut = AdConfigData.getInstance().getConfig().bidCacheTimeOut;
    private final Long ttTimeOut = AdConfigData.getInstance().getConfig().ttTimeOut;

    private BiddingCacheService() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation runs
     * once, so every caller shares the same instance.
     */
    private static final class InnerHolder {
        private static final BiddingCacheService INSTANCE = new BiddingCacheService();
    }

    public static BiddingCacheService getInstance() {
        return BiddingCacheService.InnerHolder.INSTANCE;
    }

    /**
     * Drops every cached entry from both lists without sending any win or loss notice for them.
     */
    public void clearBiddMp() {
        bidDataList.clear();
        fullDataList.clear();
        ALog.d("adSdk bidding 缓存清除成功");
    }

    /**
     * Decides whether newBidData beats nowMax on coefEcpm. A missing nowMax always loses and a
     * missing newBidData never wins. A tie goes to newBidData, so 12.0 against 12.0 returns true.
     */
    @SuppressWarnings("ALL")
    private boolean isBiddingMax(CAdVideoData nowMax, CAdVideoData newBidData) {
        if (nowMax == null) return true;
        if (newBidData == null) return false;
        return newBidData.getConfig().getCoefEcpm() >= nowMax.getConfig().getCoefEcpm();
    }

    //清洗空对象
    private List<CAdVideoData> removeNulObj(List<CAdVideoData> bidDataList) {
        // Drops entries with no ad entity, Baidu reward ads that are not ready, and GDT reward ads
        // that are no longer valid, so none of them can be picked as the max. The list is changed
        // in place through the list (a CopyOnWriteArrayList iterator cannot remove) and the same
        // instance is returned. Any exception is logged, and the list is returned as far as it was
        // cleaned.
        if (bidDataList.isEmpty()) return bidDataList;
        try {
            Iterator<CAdVideoData> it = bidDataList.iterator();
            while (it.hasNext()) {
                CAdVideoData cAdVideoData = it.next();
                // The null check comes first so getAdEntity is never called on a null element.
                boolean isNul = cAdVideoData == null || cAdVideoData.getAdEntity() == null;
                if (isNul) {
                    ALog.d("adSdk 清理无效广告对象 删除" + getNullAdStr(cAdVideoData));
                    // The iterator reads the snapshot taken when it was created, so removing
                    // through the list here does not make the loop skip the next element.
                    bidDataList.remove(cAdVideoData);
                    continue;
                }
                boolean isBaiduAd = cAdVideoData.getAdEntity() instanceof RewardVideoAd;
                if (isBaiduAd) {
                    RewardVideoAd rewardVideoAd = (RewardVideoAd) cAdVideoData.getAdEntity();
                    if (!rewardVideoAd.isReady()) {
                        ALog.d("adSdk 百度对象未准备好，直接移除 " + cAdVideoData.getAdType());
                        bidDataList.remove(cAdVideoData);
                    }
                    // Ready Baidu entries skip the validity check below. Only RewardVideoAD
                    // entities are checked with isValid; other entity types, such as
                    // interstitials, stay in the list.
                    continue;
                }
                boolean isGDTAd = cAdVideoData.getAdEntity() instanceof RewardVideoAD;
                if (isGDTAd) {
                    boolean isValid = ((RewardVideoAD) cAdVideoData.getAdEntity()).isValid();
                    if (!isValid) {
                        ALog.d("adSdk GDT对象无效，直接移除 " + cAdVideoData.getAdType());
                        bidDataList.remove(cAdVideoData);
                    }
                }
            }
        } catch (Exception e) {
            ALog.d("adSdk 處理一場對象", e);
        }
        return bidDataList;
    }

    /**
     * Chooses between the best cached ad of the selected list and waterFill. After removeNulObj
     * and AdSdkUtils.sortCAdData, element 0 is the candidate. It is returned and taken out of the
     * cache only when waterFill is null or its coefEcpm is no higher; otherwise waterFill is
     * returned and the candidate stays cached. Example: a cache of 20 and 15 with waterFill 18
     * gives the 20 entry and leaves 15. With waterFill 25 the result is waterFill and the cache
     * keeps both. An empty list returns waterFill, which may be null.
     */
    private CAdVideoData getMaxEcpmData(boolean isFull, CAdVideoData waterFill) {
        List<CAdVideoData> list = isFull ? fullDataList : bidDataList;
        list = removeNulObj(list);
        CAdVideoData biddingAdData;
        if (list.isEmpty()) {
            ALog.d("adSdk bidding 没有缓存数据");
            biddingAdData = waterFill;
        } else {
            AdSdkUtils.sortCAdData(list);
            biddingAdData = list.get(0);
            if (biddingAdData != null && (waterFill == null || waterFill.getConfig().getCoefEcpm() <= biddingAdData.getConfig().getCoefEcpm())) {
                // Taking the winner out here means a later call does not pick the same cached ad
                // again.
                list.remove(biddingAdData);
            } else {
                biddingAdData = waterFill;
            }
        }
        // Trimming only happens when a waterfall ad exists, because removeCcData names it as the
        // winner in each loss notice it sends.
        if (waterFill != null) removeCcData(list, waterFill);
        return biddingAdData;
    }

    /**
     * 缓存数量超过上限时 直接扔掉后一半的广告 并发送竞败消息
     */
    private void removeCcData(List<CAdVideoData> list, CAdVideoData waterFillAdData) {
        // Trims a list longer than maxBidCacheNum by dropping everything from index size/2 to the
        // end, the entries sortCAdData placed last. Each dropped ad is sent a loss against
        // waterFillAdData with loss type "bj". Example: 7 entries with a limit of 5 give a size of
        // 3, so indices 3 to 6 go and 3 remain. Both size checks must hold, so a single-entry list
        // is never trimmed, even with a limit of 0. Errors are logged, not thrown.
        try {
            int maxSize = AdConfigData.getInstance().getConfig().maxBidCacheNum;
            if (list.size() > maxSize && list.size() > 1) {
                ALog.d("adSdk [removeCcData] 当前缓存数量超过最大限制，开始移除低价广告");
                int size = list.size() / 2;
                // Dropped entries are only collected in the loop and removed together afterwards,
                // so list.size() and the indices stay fixed while it runs.
                List<CAdVideoData> removeList = new ArrayList<>();
                for (int i = size; i < list.size(); i++) {
                    CAdVideoData ccData = list.get(i);
                    if (ccData != null) {
                        removeList.add(ccData);
                        lostWin(ccData, waterFillAdData, false, "bj");
                        if (ccData.getConfig() != null) {
                            ALog.d("adSdk [removeCcData] 移除过载对象" + ccData.getConfig().getCoefEcpm() + " 竞胜方为：" + waterFillAdData.getConfig().getAdid() + "@" + waterFillAdData.getConfig().getCoefEcpm());
                        }
                    }
                }
                list.removeAll(removeList);
            }
        } catch (Exception e) {
            ALog.d("adSdk " + "remove error obj " + e.getMessage());
        }
    }

    /**
     * Builds posId@adType@adid from the config for the removal log; no label is built when the
     * data or its config is null.
     */
    private String getNullAdStr(CAdVideoData data) {
        String str = "";
        if (data != null && data.getConfig() != null) {
            str = data.getConfig().getPosId() + "@" + data.getConfig().getAdType() + "@" + data.getConfig().getAdid();
        }
        return str;
    }

    /**
     * Peeks at the highest coefEcpm in the reward cache without removing anything. Returns 0 when
     * the cache is empty or the best entry has no config.
     */
    public double getMaxEcpm() {
        CAdVideoData maxData = getMaxEcpmAd();
        return (maxData != null && maxData.getConfig() != null) ? maxData.getConfig().getCoefEcpm() : 0;
    }

    /**
     * Scans bidDataList once for the highest coefEcpm and leaves the list unchanged. The strict
     * greater-than keeps the earliest of tied entries: 10, 14, 14 returns the first 14. Unlike
     * getMaxEcpmData it neither sorts nor filters entries, and it writes the cache log only when
     * there is more than one entry.
     */
    public CAdVideoData getMaxEcpmAd() {
        CAdVideoData biddingData = null;
        if (!bidDataList.isEmpty()) {
            biddingData = bidDataList.get(0);
            if (bidDataList.size() > 1) {
                for (int i = 1; i < bidDataList.size(); i++) {
                    CAdVideoData bidData = bidDataList.get(i);
                    if (bidData.getConfig().getCoefEcpm() > biddingData.getConfig().getCoefEcpm()) {
                        biddingData = bidData;
                    }
                }
                ALog.d("adSdk bidding 内存信息为：" + DebugHitReportService.getBidCacheInfos(bidDataList));
            }
        }
        return biddingData;
    }

    /**
     * Copies each cached reward ad's coefEcpm in list order, skipping null entries and entries
     * without a config.
     */
    public List<Double> getBidCoefEcpmList() {
        List<Double> list = new ArrayList<>();
        for (CAdVideoData data : bidDataList) {
            if (data == null || data.getConfig() == null) {
                continue;
            }
            list.add(data.getConfig().getCoefEcpm());
        }
        return list;
    }

    //设置广告的实际价格
    @SuppressWarnings("All")
    private void setRealPrice(CAdVideoData cAdVideoData) {
        // Pricing is delegated to BiddingServiceDispatcher, which is given the ad itself.
        BiddingServiceDispatcher.getInstance().setRealPrice(cAdVideoData);
    }

    /**
     * Sends a win notice through the first network check that matches, tested in this order. Ads
     * matched by AdSdkUtils.isAqiyi get none. An ad that matches none of the checks is reported as
     * a CTS win with its dplurl and coefEcpm. Exceptions are swallowed without a log.
     */
    private void win(CAdVideoData biddingAdData) {
        try {
            if (AdSdkUtils.isTT(biddingAdData)) {
                TTRspService.ttWin(biddingAdData);
            } else if (AdSdkUtils.isKs(biddingAdData)) {
                KSRspService.ksWin(biddingAdData);
            } else if (AdSdkUtils.isGDT(biddingAdData)) {
                GDTRspService.gdtWin(biddingAdData);
            } else if (AdSdkUtils.isVV(biddingAdData)) {
                VVRspService.vvWin(biddingAdData);
            } else if (AdSdkUtils.isOppo(biddingAdData)) {
                OppoBidReqService.opWin(biddingAdData);
            } else if (AdSdkUtils.isAqiyi(biddingAdData)) {
                //爱奇艺不做处理
            } else if (AdSdkUtils.isAli(biddingAdData)) {
                AliBidReqService.aliWin(biddingAdData);
            } else if (AdSdkUtils.isSigmob(biddingAdData)) {
                SegmbRspService.segWin(biddingAdData);
            } else {//CTS竞胜
                BiddingResultService.reportCtsBidSucRst(biddingAdData.getConfig().getAdExt().dplurl, biddingAdData.getConfig().getCoefEcpm(), biddingAdData.getConfig());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends a loss notice for biddingAdData against winAd, picking the network by the same order
     * of checks as win. Aqiyi and Sigmob ads get none, and the CTS fallback reports winAd's
     * coefEcpm and adType with the loser's lpUrl. The TT, GDT and CTS branches read winAd, so
     * callers pass a real winner. The timeout sweep calls the network services itself, with no
     * winner. Errors are logged.
     */
    private void lostWin(CAdVideoData biddingAdData, CAdVideoData winAd, boolean isFull, String localLoseType) {
        try {
            if (AdSdkUtils.isTT(biddingAdData)) {
                TTRspService.ttLose(biddingAdData, winAd, TTLoseType.NOTWIN, winAd.getAdType(), localLoseType);
            } else if (AdSdkUtils.isKs(biddingAdData)) {
                KSRspService.ksLost(biddingAdData, winAd, localLoseType);
            } else if (AdSdkUtils.isGDT(biddingAdData)) {
                GDTRspService.gdtLose(biddingAdData, winAd, GdtLoseType.NOTWIN, winAd.getAdType(), isFull, localLoseType);
            } else if (AdSdkUtils.isVV(biddingAdData)) {
                VVRspService.vvLose(biddingAdData, winAd, TTLoseType.NOTWIN, localLoseType);
            } else if (AdSdkUtils.isOppo(biddingAdData)) {
                OppoBidReqService.opLost(biddingAdData, winAd, isFull, localLoseType);
            } else if (AdSdkUtils.isAqiyi(biddingAdData)) {
                //爱奇艺不做处理
            } else if (AdSdkUtils.isAli(biddingAdData)) {
                AliBidReqService.aliLost(biddingAdData, winAd, isFull, localLoseType);
            } else if (AdSdkUtils.isSigmob(biddingAdData)) {
                //sigmob不做处理
            } else {//CTS竞败
                BiddingResultService.reportCtsBidFalRst(biddingAdData.getConfig().getAdExt().lpUrl, winAd.getConfig().getCoefEcpm(), winAd.getAdType(), isFull);
            }
        } catch (Exception e) {
            ALog.d("adSdk " + e.getMessage());
        }
    }

    /**
     * Adds a loaded ad to the list chosen by isFull and settles clashes by network. For ads where
     * isTT holds, a duplicate is a cached entry with the same adid and the same request id,
     * compared case-insensitively. The cached entry is replaced when its coefEcpm is at most the
     * new one; otherwise the new ad is dropped, and neither case sends a loss notice. GDT or SSGDT
     * ads clash on posId, and the losing side gets a loss notice through lostWin. Other ads are
     * appended with no check.
     */
    private void addTTVideo(CAdVideoData cAdVideoData, boolean isFull) {
        try {
            List<CAdVideoData> dfList = isFull ? fullDataList : bidDataList;
            boolean isAdd = true;
            boolean isTT = AdSdkUtils.isTT(cAdVideoData);
            if (isTT) {
                try {
                    for (int i = 0; i < dfList.size(); i++) {
                        CAdVideoData dfData = dfList.get(i);
                        boolean isTT2 = AdSdkUtils.isTT(dfData);
                        if (isTT2 && dfData.getConfig().getAdid() == cAdVideoData.getConfig().getAdid()
                                && AdSdkUtils.getTTReqId(dfData, "1").equalsIgnoreCase(AdSdkUtils.getTTReqId(cAdVideoData, "2"))) {
                            ALog.d("移除csj bidding 重复数据 " + DebugHitReportService.getBidCacheInfos(bidDataList));
                            // Example: cached 10 and new 12 removes the cached entry and adds the
                            // new one. Cached 15 and new 12 keeps the cached entry and drops the
                            // new one. Equal prices replace.
                            if (dfData.getConfig().getCoefEcpm() <= cAdVideoData.getConfig().getCoefEcpm()) {
                                // Removes by index and steps back, so the element that shifts into
                                // slot i is checked too.
                                if (isFull) fullDataList.remove(i);
                                else bidDataList.remove(i);
                                i--;

                                ALog.d("移除csj bidding 重复数据 " + i + " ecpm:" + dfData.getConfig().getCoefEcpm() + DebugHitReportService.getBidCacheInfos(bidDataList));
                            } else {
                                isAdd = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    ALog.d("adSdk tt error" + e.getMessage());
                }
                if (isAdd) {
                    if (isFull) fullDataList.add(cAdVideoData);
                    else bidDataList.add(cAdVideoData);
                    ALog.d("adSdk " + "add bidding 内存信息为：" + DebugHitReportService.getBidCacheInfos(bidDataList));
                }
            } else {
                // Example: cached A at 8 and B at 14 share the new ad's posId, and the new ad is
                // at 10. A loses to the new ad and is queued for removal, and the new ad loses to
                // B. So isAdd is false: the new ad is not kept, A is removed and B stays. Every
                // such notice is sent with isFull true, whichever list is in use.
                if (AdSdkUtils.isGDT(cAdVideoData) || AdSdkUtils.isSSGDT(cAdVideoData)) {
                    List<CAdVideoData> removeData = new ArrayList<>();
                    for (int i = 0; i < dfList.size(); i++) {
                        boolean isGDT = AdSdkUtils.isGDT(dfList.get(i)) || AdSdkUtils.isSSGDT(dfList.get(i));
                        if (!isGDT) continue;
                        boolean isPostEqual = cAdVideoData.getConfig().getPosId().equalsIgnoreCase(dfList.get(i).getConfig().getPosId());
                        if (isGDT && isPostEqual) {
                            // Only a strictly higher price wins, so on a tie the cached ad stays
                            // and the new ad loses.
                            if (cAdVideoData.getConfig().getCoefEcpm() > dfList.get(i).getConfig().getCoefEcpm()) {
                                removeData.add(dfList.get(i));

                                String remark = "add" + dfList.get(i).getConfig().getPosId() + " ctime:" + dfList.get(i).getCreateTime() + " ecpm:" + dfList.get(i).getConfig().getCoefEcpm() + "@" + cAdVideoData.getConfig().getPosId() + " ecpm:" + cAdVideoData.getConfig().getCoefEcpm() + " ctime:" + cAdVideoData.getCreateTime();
                                lostWin(dfList.get(i), cAdVideoData, true, remark);
                                ALog.d("adSdk " + "bidding gdt remove " + remark);
                            } else {
                                isAdd = false;

                                String remark = "add" + cAdVideoData.getConfig().getPosId() + " ctime:" + cAdVideoData.getCreateTime() + " ecpm:" + cAdVideoData.getConfig().getCoefEcpm() + "@" + dfList.get(i).getConfig().getPosId() + " ecpm:" + dfList.get(i).getConfig().getCoefEcpm() + " ctime:" + dfList.get(i).getCreateTime();
                                lostWin(cAdVideoData, dfList.get(i), true, remark);
                                ALog.d("adSdk " + "bidding gdt remove " + remark);
                            }
                        }
                    }
                    if (isAdd) {
                        if (isFull) fullDataList.add(cAdVideoData);
                        else bidDataList.add(cAdVideoData);
                    } else {
                        removeData.add(cAdVideoData);
                    }
                    // Removal waits until the index loop over dfList ends, so positions do not
                    // shift under it. Removing the new ad when it was never added changes nothing.
                    for (CAdVideoData removeAdVideo : removeData) {
                        if (isFull) fullDataList.remove(removeAdVideo);
                        else bidDataList.remove(removeAdVideo);
                    }
                } else {
                    if (isFull) fullDataList.add(cAdVideoData);
                    else bidDataList.add(cAdVideoData);
                }
            }
        } catch (Exception e) {
            ALog.d("adSdk " + "添加对象异常 ");
        }
    }

    /**
     * Picks the slot configs for a request batch; the do-while(false) is a block that break leaves
     * early. Filtering applies only when isWfBid is set, gdtBidPos is non-empty and some slot with
     * lowReq other than 1 has a positive startEcpm. Then, if DebugHitReportService.getMaxAdEcpm is
     * positive, only slots with lowReq other than 1 and startEcpm at least that value are
     * returned: startEcpm 30, 50 and 80 with a max of 45 give the 50 and 80 slots. Otherwise the
     * full gdtBidPos is returned, or a new empty list when it is null.
     */
    private List<BidConfigObj> getEcpmBidCfg() {
        do {
            //是否是超高价广告方案
            if (!AdConfigData.getInstance().getConfig().isWfBid || (AdConfigData.getInstance().getConfig().gdtBidPos == null || AdConfigData.getInstance().getConfig().gdtBidPos.isEmpty())) {
                break;
            }
            boolean hasStartEcpm = false;
            for (BidConfigObj obj : AdConfigData.getInstance().getConfig().gdtBidPos) {
                if (obj.getLowReq() == 1) {
                    continue;
                }
                if (obj.getStartEcpm() > 0) {
                    hasStartEcpm = true;
                    break;
                }
            }
            if (!hasStartEcpm) {
                break;
            }

            double maxEcpm = DebugHitReportService.getMaxAdEcpm();
            //期望广告达到的最高价格
            if (maxEcpm > 0) {
                List<BidConfigObj> maxEcpmBidCfg = new ArrayList<>();

                for (BidConfigObj bidConfigObj : AdConfigData.getInstance().getConfig().gdtBidPos) {
                    if (bidConfigObj.getLowReq() == 1) {
                        continue;
                    }
                    //当前广告的单价可以触发bidding
                    if (bidConfigObj.getStartEcpm() >= maxEcpm) {
                        maxEcpmBidCfg.add(bidConfigObj);
                    }
                }

                if (!maxEcpmBidCfg.isEmpty()) {
                    return maxEcpmBidCfg;
                }
            }
        } while (false);
        if (AdConfigData.getInstance().getConfig().gdtBidPos == null) {
            ALog.d("adSdk bidding 当前配置为空");
            return new ArrayList<>();
        } else {
            return AdConfigData.getInstance().getConfig().gdtBidPos;
        }
    }

    /**
     * 预加载缓存对象
     */
    public void toGetGdtCache(CacheEventType cacheEventType, boolean isFull, final AdCallBack<CAdVideoData> adCallBack) {
        // Starts a bidding load when isBidCache is 1 and the event type is in bidLoadTypeList.
        // With a caller and a non-empty cache, the best cached ad is taken out through
        // getMaxEcpmData and handed over with no request. Without a caller the cache is not
        // consulted, a missing config returns at once, and each loaded ad is stored. With a
        // caller, a missing config reports failure and asks for a config reload. The config is
        // then read again, and any slots found are still requested.
        ALog.d("adSdk " + "开始拉取bidding广告 isFull=" + isFull + " cacheEventType=" + cacheEventType.getValue());
        if (!(AdConfigData.getInstance().getConfig().isBidCache.intValue() == 1 && AdConfigData.getInstance().getConfig().bidLoadTypeList.contains(cacheEventType.getValue()))) {
            return;
        }
        final long startLoadTime = System.currentTimeMillis();
        if (adCallBack != null) {
            List<CAdVideoData> dfList = isFull ? fullDataList : bidDataList;
            if (dfList != null && !dfList.isEmpty()) {
                CAdVideoData biddingAdData = getMaxEcpmData(isFull, null);
                adCallBack.onAdLoad(biddingAdData);
                return;
            }
        }
        List<BidConfigObj> list = getEcpmBidCfg();
        if (list == null || list.isEmpty()) {
            if (adCallBack == null) return;
            adCallBack.onAdFail("无bidConfigObj");
            ALog.d("adSdk " + "拉取bidding广告拉取错误 无配置bid广告位");
            AdVersionService.reloadVersion(true);
        }

        list = getEcpmBidCfg();
        List<BidConfigObj> reqList = getReqBidCfg(list, adCallBack);
        // Counts the responses expected from this batch: the requested slots, by the ad-type
        // prefixes in getFsize. It reaches zero when every counted slot has answered, and that is
        // when a failure is finally reported.
        final AtomicInteger leftNum = new AtomicInteger(getFsize(isFull, reqList));
        // 代表是否回调
        final AtomicBoolean isCallAmic = new AtomicBoolean(false);
        final AdCallBack<CAdVideoData> secCallBack = new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData data) {
                try {
                    data.setCache(true);
                    setRealPrice(data);
                    data.setBiddingFlag(1);
                    ALog.d("adSdk " + "**** 激励视频bidding拉取对象成功开始缓存 adType=" + data.getAdType() + " getOriginalEcpm=" + data.getConfig().getOriginalEcpm() + " posId：" + data.getConfig().getPosId());
                } catch (Exception e) {
                    ALog.d("adSdk " + "biderror " + e);
                }

                // The counter test uses <= 0 because replies from slots that getFsize did not
                // count also decrement it and can take it below zero.
                int num = leftNum.addAndGet(-1);
                if (num <= 0) {
                    isFirstFinish.set(true);
                }
                // With a caller, only the first loaded ad is delivered, with its cache flag
                // cleared; later loads from the same batch are dropped rather than cached. Without
                // a caller, every load is stored through addTTVideo.
                if (adCallBack != null) {
                    if (!isCallAmic.get()) {
                        ALog.d("adSdk " + "bidding 回调成功 " + isCallAmic.get());
                        isCallAmic.getAndSet(true);
                        data.setCache(false);
                        adCallBack.onAdLoad(data);
                    }
                } else {
                    addTTVideo(data, isFull);
                    ALog.d("adSdk " + "bidding cache size is " + bidDataList.size() + "@" + DebugHitReportService.getBidCacheInfos(bidDataList));
                }
            }

            @Override
            public void onAdFail(String s) {
                ALog.d("adSdk **** bidding 加载失败：" + s);
                int num = leftNum.addAndGet(-1);
                if (num <= 0) {
                    isFirstFinish.set(true);
                }
                // A failure reaches the caller only when it is the reply that empties the counter
                // and no ad was delivered first. Example: three counted slots that all fail report
                // only the third failure. If one of them loads, no failure is reported.
                if (num <= 0 && adCallBack != null) {
                    if (!isCallAmic.get()) {
                        adCallBack.onAdFail("" + s);
                        isCallAmic.set(true);
                    }
                }
            }
        };

        // Slots with a null adType are skipped without a request. getFsize does not count them
        // either, so the counter is unaffected. The top Activity is fetched again for each
        // request.
        for (BidConfigObj bidObj : reqList) {
            Integer adType = bidObj.getAdType();
            if (adType == null) continue;

            Activity activity = AppUtils.getTopActivity();
            BiddingServiceDispatcher.getInstance().sendVideoReward(isFull, adType, bidObj, startLoadTime, activity, secCallBack);
        }
        ALog.d("adSdk " + "拉取bidding广告完成 总计拉取 " + list.size() + " 个");
    }

    /**
     * Runs the same load as the overload above, but always with a caller, so adCallBack must not
     * be null. Each step is recorded in session through codeMsg and dumpAndReportLog. A cache hit
     * returns only when getMaxEcpmData yields an ad; otherwise the call falls through to a
     * request.
     */
    public void toGetGdtCache(CacheEventType cacheEventType, boolean isFull, AdSession session, final AdCallBack<CAdVideoData> adCallBack) {
        ALog.d("adSdk " + "开始拉取bidding广告 isFull=" + isFull + " cacheEventType=" + cacheEventType.getValue());
        boolean isBidCache = AdConfigData.getInstance().getConfig().isBidCache.intValue() == 1;
        boolean isCacheEventType = AdConfigData.getInstance().getConfig().bidLoadTypeList.contains(cacheEventType.getValue());
        if (!(isBidCache && isCacheEventType)) {
            session.codeMsg(2050, "isBidCache=" + isBidCache + ", isCacheEventType=" + isCacheEventType).dumpAndReportLog();
            return;
        }
        session.codeMsg(2100, "isBidCache && isCacheEventType").dumpAndReportLog();

        final long startLoadTime = System.currentTimeMillis();
        List<CAdVideoData> dfList = isFull ? fullDataList : bidDataList;
        if (!dfList.isEmpty()) {
            CAdVideoData biddingAdData = getMaxEcpmData(isFull, null);
            if (biddingAdData != null) {
                session.pathAppend("getMaxEcpmData(dfList.size=" + dfList.size() + ")")
                        .codeMsg(2101, "getMaxEcpmData(onAdLoad)").dumpAndReportLog();
                adCallBack.onAdLoad(biddingAdData);
                return;
            }
        }
        session.pathAppend("getMaxEcpmData(dfList.size=0)");

        List<BidConfigObj> list = getEcpmBidCfg();
        if (list == null || list.isEmpty()) {
            session.pathAppend("getEcpmBidCfg").codeMsg(2201, "[1]getEcpmBidCfg==null,reload()").dumpAndReportLog();
            ALog.d("adSdk " + "拉取bidding广告拉取错误 无配置bid广告位[1]");
            AdVersionService.reloadVersion(true);
        }
        // Config is read again after reloadVersion. If it is still empty, the load ends here with
        // the caller's single onAdFail.
        list = getEcpmBidCfg();
        if (list == null || list.isEmpty()) {
            session.pathAppend("getEcpmBidCfg").codeMsg(2202, "[2]getEcpmBidCfg==null,onAdFail()").dumpAndReportLog();
            adCallBack.onAdFail("无bidConfigObj");
            ALog.d("adSdk " + "2次拉取bidding广告拉取错误 无配置bid广告位[2]");
            return;
        }
        session.pathAppend("getEcpmBidCfg").codeMsg(2300, "getEcpmBidCfg!=null").dumpAndReportLog();

        List<BidConfigObj> reqList = getReqBidCfg(list, adCallBack);
        final AtomicInteger leftNum = new AtomicInteger(getFsize(isFull, reqList));
        // 代表是否回调
        final AtomicBoolean isCallAmic = new AtomicBoolean(false);

        final AdCallBack<CAdVideoData> secCallBack = new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData data) {
                // Ads that arrive without a session take the batch session, so later reports on
                // the ad stay in the same trace.
                AdSession newSession = data.getAdSession();
                if (newSession == null) {
                    newSession = session;
                    data.setAdSession(newSession);
                }
                try {
                    data.setCache(true);
                    setRealPrice(data);
                    data.setBiddingFlag(1);
                    ALog.d("adSdk " + "**** 激励视频bidding拉取对象成功开始缓存 adType=" + data.getAdType() + " getOriginalEcpm=" + data.getConfig().getOriginalEcpm() + " posId：" + data.getConfig().getPosId());
                } catch (Exception e) {
                    ALog.d("adSdk " + "biderror " + e);
                }

                int num = leftNum.addAndGet(-1);
                if (num <= 0) {
                    isFirstFinish.set(true);
                }
                // Loads after the first are neither delivered nor cached; only a session record is
                // written for them.
                if (!isCallAmic.get()) {
                    newSession.pathAppend("onAdLoad").codeMsg(2320, "onAdLoad(callback), isCallAmic=false").dumpAndReportLog();
                    ALog.d("adSdk " + "bidding 回调成功 " + isCallAmic.get());
                    isCallAmic.getAndSet(true);
                    data.setCache(false);
                    adCallBack.onAdLoad(data);
                } else {
                    newSession.pathAppend("onAdLoad").codeMsg(2321, "onAdLoad(not callback), isCallAmic=true").dumpAndReportLog();
                }
            }

            @Override
            public void onAdFail(String s) {
                ALog.d("adSdk **** bidding 加载失败：" + s);
                int num = leftNum.addAndGet(-1);
                if (num <= 0) {
                    isFirstFinish.set(true);
                }
                if (num <= 0) {
                    if (!isCallAmic.get()) {
                        session.pathAppend("onAdFail").codeMsg(2310, "onAdFail(callback), fail=" + s).dumpAndReportLog();
                        adCallBack.onAdFail(s);
                        isCallAmic.set(true);
                        // The return keeps the caller-failure case from also writing the
                        // not-callback record below.
                        return;
                    }
                }
                session.pathAppend("onAdFail(not callback)").codeMsg(2311, "onAdFail(not callback), fail=" + s).dumpAndReportLog();
            }
        };

        for (BidConfigObj bidObj : reqList) {
            Integer adType = bidObj.getAdType();
            if (adType == null) continue;

            Activity activity = AppUtils.getTopActivity();
            BiddingServiceDispatcher.getInstance().sendVideoReward(isFull, adType, bidObj, startLoadTime, activity, secCallBack);
        }
        ALog.d("adSdk " + "拉取bidding广告完成 总计拉取 " + list.size() + " 个");
        session.pathAppend("pullBidding").codeMsg(2330, "toGetGdtCache end, total=" + list.size()).dumpAndReportLog();
    }

    /**
     * The slots a batch requests: with a caller only those with lowReq 1, and only those that
     * isCanReq lets through.
     */
    private List<BidConfigObj> getReqBidCfg(List<BidConfigObj> list, AdCallBack<CAdVideoData> adCallBack) {
        List<BidConfigObj> reqList = new ArrayList<>();
        for (BidConfigObj bidObj : list) {
            // 有回调时只请求lowReq为1的广告位
            if ((adCallBack == null || bidObj.getLowReq() == 1) && isCanReq(bidObj)) {
                reqList.add(bidObj);
            }
        }
        return reqList;
    }

    /**
     * Compares the decimal text, so an adType of 10831 matches the flag 1083. A null adType
     * becomes the text "null" and never matches.
     */
    private boolean isAdTypeStartsWith(Integer originType, int flag) {
        try {
            return String.valueOf(originType).startsWith(String.valueOf(flag));
        } catch (Exception e) {
            ALog.d("[isAdTypeStartsWith]adSdk bidding error" + e);
            return false;
        }
    }

    /**
     * Counts the slots in bidList whose adType begins with one of the listed prefixes, which is
     * the number of replies a batch waits for. The full-screen prefixes are a subset of the reward
     * ones. Example: adTypes 10831, 10151 and 20001 give 2 for reward and 1 for full-screen. A
     * null or empty list gives 0.
     */
    private int getFsize(boolean isFull, List<BidConfigObj> bidList) {
        int fsize = 0;
        do {
            if (bidList == null || bidList.isEmpty()) {
                break;
            }
            for (BidConfigObj bidObj : bidList) {
                Integer originType = bidObj.getAdType();
                if (originType == null) continue;
                //调取对象为全屏广告
                if (isFull) {
                    if (isAdTypeStartsWith(originType, 1083) || isAdTypeStartsWith(originType, 1084) || isAdTypeStartsWith(originType, 1019)) {
                        fsize++;
                    }
                } else {
                    //调取对象为激励视频广告
                    if (isAdTypeStartsWith(originType, 1015) ||
                            isAdTypeStartsWith(originType, 1018) ||
                            isAdTypeStartsWith(originType, 1095) ||
                            isAdTypeStartsWith(originType, 10085) ||
                            isAdTypeStartsWith(originType, 1083) || isAdTypeStartsWith(originType, 1084) || isAdTypeStartsWith(originType, 1019)) {
                        fsize++;
                    }
                }
            }
        } while (false);

        return fsize;
    }

    //对象是否可以请求
    private boolean isCanReq(BidConfigObj obj) {
        // A slot is held back when either cache holds an ad with the same posId, compared
        // case-insensitively, created no more than reqFre seconds ago. Example: reqFre 30 gives
        // 30000 ms, so an ad created 12 s earlier blocks the slot and one created 31 s earlier
        // does not. Both lists are copied into one so a single pass covers them.
        String posId = obj.getPosId();
        List<CAdVideoData> dfList = new ArrayList<>();
        dfList.addAll(bidDataList);
        dfList.addAll(fullDataList);

        long reqFre = AdConfigData.getInstance().getConfig().reqFre.intValue() * 1000;
        for (CAdVideoData data : dfList) {
            boolean isSamePosId = posId.equalsIgnoreCase(data.getConfig().getPosId());
            // 同一广告位在请求间隔内已有缓存则不再请求
            if (isSamePosId && System.currentTimeMillis() - data.getCreateTime() <= reqFre) {
                return false;
            }
        }
        return true;
    }

    /**
     * Serves a reward ad when there is no waterfall ad. The best cached ad is taken out, stamped
     * with adPage, sent its win notice and delivered. With an empty cache, a fresh batch is
     * requested under the requestBid event, and its first loaded ad gets the same treatment. A
     * failure is passed on and starts a nocacheReload load through AdCacheManagerV2.
     */
    private void getMaxEcpmVideoCache(AdSession session, String adPage, final AdCallBack<CAdVideoData> adCallBack) {
        session.pathAppend("getMaxEcpmVideoCache");
        CAdVideoData biddingAdData = getMaxEcpmData(false, null);
        if (biddingAdData != null) {
            session.pathAppend("biddingAdData!=null").codeMsg(2031, "biddingAdData!=null,call onAdLoad").dumpAndReportLog();

            biddingAdData.getConfig().setAdPage(adPage);
            win(biddingAdData);
            sendBidSucPrice(biddingAdData, biddingAdData.getConfig().getCoefEcpm(), 0.0);
            adCallBack.onAdLoad(biddingAdData);
            ALog.d("adSdk " + "本次bidding cache 打底填充 " + biddingAdData.getConfig().getCoefEcpm());
            bidDataList.remove(biddingAdData); //加载完后移除该对象
        } else {
            session.pathAppend("biddingAdData==null").codeMsg(2040, "biddingAdData==null").dumpAndReportLog();
            session.pathAppend("toGetGdtCache");

            AdCallBack<CAdVideoData> secCallBack = new AdCallBack<CAdVideoData>() {
                @Override
                public void onAdLoad(CAdVideoData data) {
                    AdSession newSession = data.getAdSession();
                    if (newSession == null) {
                        newSession = session;
                    }
                    newSession.codeMsg(2041, "toGetGdtCache(onAdLoad)").dumpAndReportLog();

                    win(data);
                    data.getConfig().setAdPage(adPage);
                    sendBidSucPrice(data, data.getConfig().getCoefEcpm(), 0.0);
                    adCallBack.onAdLoad(data);
                    ALog.d("adSdk " + "本次bidding cache request 打底填充 " + data.getConfig().getCoefEcpm());
                }

                @Override
                public void onAdFail(String s) {
                    session.codeMsg(2042, "toGetGdtCache(onAdFail):" + s).dumpAndReportLog();

                    adCallBack.onAdFail("adSdk bidding 未填充 " + s);
                    AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.nocacheReload);
                }
            };
            //加载对象
            toGetGdtCache(CacheEventType.requestBid, false, session, secCallBack);
        }
    }

    /**
     * 获取最高价格的广告
     */
    public void getMaxEcpmVideo(CAdVideoData waterFillAdData, String adPage, AdSession session, final AdCallBack<CAdVideoData> adCallBack) {
        // Hands adCallBack either the best cached reward ad or waterFillAdData. Timed-out entries
        // are purged first, and without a waterfall ad getMaxEcpmVideoCache takes over. Otherwise
        // getMaxEcpmData weighs the cache against the waterfall ad, and the chosen ad takes the
        // waterfall's adPage. isBiddingMax then decides whether the chosen ad gets a win notice
        // and leaves the cache. Any exception is recorded in the session with its stack trace and
        // ends in callBack, which falls back to the waterfall ad.
        try {
            // waterFillEcpm is 0 when there is no waterfall ad or config; it only feeds
            // sendBidSucPrice.
            double waterFillEcpm = (waterFillAdData != null && waterFillAdData.getConfig() != null) ? waterFillAdData.getConfig().getCoefEcpm() : 0;
            removeTimeOutBidVideo();
            if (waterFillAdData == null) {
                session.pathAppend("getMaxEcpmVideo(waterFillAdData==null)").codeMsg(2030, "waterFillAdData=null").dumpAndReportLog();
                getMaxEcpmVideoCache(session, adPage, adCallBack);
            } else {
                session.pathAppend("getMaxEcpmVideo(waterFillAdData!=null)");
                CAdVideoData biddingAdData = getMaxEcpmData(false, waterFillAdData);
                if (biddingAdData != null) {
                    session.pathAppend("biddingAdData!=null");
                    if (biddingAdData.getConfig() != null && waterFillAdData.getConfig() != null) {
                        biddingAdData.getConfig().setAdPage(waterFillAdData.getConfig().getAdPage()); // 两边广告页码进行同步
                    }
                    // 返回 对象
                    if (isBiddingMax(waterFillAdData, biddingAdData)) {
                        ALog.d("adSdk " + "本次bidding cache 竞胜 " + biddingAdData.getConfig().getCoefEcpm());
                        win(biddingAdData); //数据竞胜
                        sendBidSucPrice(biddingAdData, biddingAdData.getConfig().getCoefEcpm(), waterFillEcpm);
                        session.codeMsg(2020, "win:biddingAdData").dumpAndReportLog();
                        adCallBack.onAdLoad(biddingAdData);
                        bidDataList.remove(biddingAdData); //加载完后移除该对象
                    } else {
                        // 本地竞胜
                        session.codeMsg(2020, "win:waterFillAdData").dumpAndReportLog();
                        adCallBack.onAdLoad(waterFillAdData);
                        ALog.d("adSdk " + "本次bidding cache：" + biddingAdData.getConfig().getCoefEcpm() + " 竞胜方为：" + waterFillAdData.getConfig().getAdid() + "@" + waterFillAdData.getConfig().getCoefEcpm());
                    }
                } else {
                    session.pathAppend("biddingAdData==null").codeMsg(2020, "win:waterFillAdData").dumpAndReportLog();
                    adCallBack.onAdLoad(waterFillAdData);
                }

            }
        } catch (Exception e) {
            ALog.d("adSdk " + "bidding ", e);
            String message = getStackTrace(e);
            session.pathAppend("getMaxEcpmVideo(Exception)").codeMsg(2011, "bidding 异常:" + message).dumpAndReportLog();
            callBack(waterFillAdData, adCallBack, 1, message);
        }
    }

    /**
     * Renders the full stack trace into a string. The finally block closes the PrintWriter whether
     * or not printing fails.
     */
    private static String getStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            throwable.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }

    /**
     * Hands over the waterfall ad when there is one. Otherwise it reports failure with lossType in
     * the message and starts a nocacheReload load.
     */
    private void callBack(CAdVideoData waterFillAdData, AdCallBack<CAdVideoData> adCallBack, int lossType, String error) {
        if (waterFillAdData == null) {
            adCallBack.onAdFail("adSdk " + "bidding 未填充 " + lossType);
            AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.nocacheReload);
        } else {
            adCallBack.onAdLoad(waterFillAdData);
        }
    }

    /**
     * bidding广告竞胜价格处理 此处不做上报
     */
    private static void sendBidSucPrice(final CAdVideoData data, final double v, final Double localEcpm) {
        try {
            if (AdSdkUtils.isTT(data)) {
            } else if (AdSdkUtils.isKs(data)) {
            } else if (AdSdkUtils.isGDT(data)) {
            }
        } catch (Exception e) {

        }
    }

    /**
     * Purges expired entries from bidDataList only. An entry expires when more than ttTimeOut ms
     * (isTT ads) or gdtTimeOut ms (all others) have passed since its createTime: with a gdtTimeOut
     * of 60000, an ad created 61 s ago expires. Expired ads get a timeout loss notice where their
     * network has one. GDT entities are notified directly on RewardVideoAD or
     * UnifiedInterstitialAD, and other networks are just removed.
     */
    private void removeTimeOutBidVideo() {
        if (bidDataList.isEmpty()) return;
        Iterator<CAdVideoData> it;
        try {
            it = bidDataList.iterator();
        } catch (Exception e) {
            ALog.d("checkVideoTimeOut ", e);
            return;
        }
        try {
            while (it.hasNext()) {
                CAdVideoData cAdVideoData = it.next();
                boolean isTimetOut = (System.currentTimeMillis() - cAdVideoData.getCreateTime()) > gdtTimeOut;
                // 穿山甲使用单独的超时时间
                if (AdSdkUtils.isTT(cAdVideoData)) {
                    isTimetOut = (System.currentTimeMillis() - cAdVideoData.getCreateTime()) > ttTimeOut;
                }
                if (isTimetOut) {
                    try {
                        boolean isTT = AdSdkUtils.isTT(cAdVideoData);
                        if (isTT) {
                            TTRspService.ttLose(cAdVideoData, null, TTLoseType.TimeOut, 0, "tmout");
                        } else if (AdSdkUtils.isKs(cAdVideoData)) {
                            KSRspService.ksLost(cAdVideoData, null, "tmout");
                        } else if (AdSdkUtils.isVV(cAdVideoData)) {
                            VVRspService.vvLose(cAdVideoData, null, TTLoseType.TimeOut, "tmout");
                        } else if (AdSdkUtils.isGDT(cAdVideoData)) {
                            if (cAdVideoData.getAdEntity() instanceof RewardVideoAD) {
                                ((RewardVideoAD) cAdVideoData.getAdEntity()).sendLossNotification(0, 10001, "1");
                            } else if (cAdVideoData.getAdEntity() instanceof UnifiedInterstitialAD) {
                                ((UnifiedInterstitialAD) cAdVideoData.getAdEntity()).sendLossNotification(0, 10001, "1");
                            }
                        }
                    } catch (Exception e) {
                        ALog.d("checkVideoTimeOut ", e);
                    }

                    try {
                        // Removing through the list is allowed because the iterator walks a
                        // snapshot. A failed removal ends the whole sweep.
                        bidDataList.remove(cAdVideoData);
                    } catch (Exception e) {
                        ALog.d("checkVideoTimeOut ", e);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            ALog.d("checkVideoTimeOut ", e);
        }
    }
}
