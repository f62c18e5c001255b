/*
 * Keeps identity fields for one process-wide service object and uses them to send a user event
 * query to a remote endpoint. init copies the app's values into the singleton. guiyDsp builds a
 * URL from the request's fields, attaches headers that getHeaderMap builds from the stored values,
 * and runs the call through the bid API service on RxUtil's schedulers. The outcome reaches a
 * MidCallBack either as the server's data string or as its message.
 */
package com.meltezo.adv2.mid;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.callback.MidCallBack;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.helper.Api;
import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.SdkAdApiService;
import com.meltezo.adv2.loader.bid.BADApiServiceManager;
import com.meltezo.adv2.mid.req.UserEventReq;
import com.meltezo.adv2.utils.RxUtil;
import com.meltezo.base.sdk.util.GsonUtils;
import com.noah.apm.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiMidServiceV2 {

    /**
     * Set when the holder creates the singleton on the first getInstance call;
     * MidHitService.hitLoading measures load time from it.
     */
    private final long startTime = System.currentTimeMillis();
    /**
     * Public and mutable; written by init and read by getHeaderMap without synchronisation.
     */
    public String userId,oaid,androidId,channel,ack,appVersion,osVersion,brand,ua,product;
    public int appId;

    public long getStartTime() {
        return startTime;
    }

    private static final class Holder{
        private static final ApiMidServiceV2 INSTANCE = new ApiMidServiceV2();
    }

    private ApiMidServiceV2() {
    }

    public static ApiMidServiceV2 getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * Writes through getInstance instead of this; with a private constructor both are the same
     * object. Until it is called, fields stay null or 0 and getHeaderMap leaves them out.
     */
    public void init(String userId, String channel, String ack,
                     String appVersion, String osVersion,int appId,
                     String oaid,String androidId,String brand,String ua,String product){
        ApiMidServiceV2 apiMidService = ApiMidServiceV2.getInstance();
        apiMidService.userId = userId;
        apiMidService.oaid = oaid;
        apiMidService.androidId = androidId;
        apiMidService.channel = channel;
        apiMidService.ack = ack;
        apiMidService.appVersion = appVersion;
        apiMidService.osVersion = osVersion;
        apiMidService.appId = appId;
        apiMidService.brand = brand;
        apiMidService.ua = ua;
        apiMidService.product = product;
    }

    /**
     * 查询是否在dsp受限区域
     */
    public void guiyDsp(UserEventReq reqEntity, final MidCallBack<String> midCallBack) {

        ALog.d("adSdk guiyDsp "+ GsonUtils.toJSONString(reqEntity));

        Map<String, String> mHeaderParams = getHeaderMap();

        // Values are appended as they are, without URL encoding; a null getter result appears as
        // the text null.
        String url = Api.getGuiYinHost()
                + "dispense/user/event/guiDsp"
                + "?androidId=" + reqEntity.getAndroidId()
                + "&eventType=0"
                + "&oaid=" + reqEntity.getOaid()
                + "&os=android"
                + "&pkgChannel=" + reqEntity.getPkgChannel()
                + "&product=" + reqEntity.getProduct()
                + "&userId=" + reqEntity.getUserId()
                +"&queryStr=adGuidDs";
        // The request runs through RxUtil.schedulerHelper's schedulers, and its result arrives as
        // a generic map.
        getService().getRequest(
                url
                ,mHeaderParams)
                .compose(RxUtil.schedulerHelper())
                .subscribe(new ResponseObserver<HashMap<String, Object>>(
                        null) {
                    @Override
                    public void onSuccess(HashMap<String, Object> data) {
                        ALog.d("adSdk 调用受限区成功 "+GsonUtils.toJSONString(data));

                        // status is cast to Double because Gson maps JSON numbers in an
                        // Object-typed map to Double. 200 passes data as a String to onSuccess;
                        // any other value passes message to onFailed.
                        if(((Double) data.get("status")).equals(200d)){
                            midCallBack.onSuccess((String)data.get("data"));
                        }else{
                            midCallBack.onFailed((String)data.get("message"));
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Transport and parse errors land here, and the throwable's message, which
                        // may be null, is forwarded.
                        ALog.d("adSdk 调用受限区失败 "+e.getMessage());
                        midCallBack.onFailed(e.getMessage());
                    }
                });
    }

    /**
     * Optional headers are added only when non-empty, and appid only when positive; os and
     * content-type are always present. For example, with ack "" and appId 0, neither accesskey nor
     * appid is sent.
     */
    private Map<String, String> getHeaderMap(){
        Map<String, String> headerMap = new HashMap<>();
        if (StringUtils.isNotEmpty(getInstance().ack))
            headerMap.put("accesskey", getInstance().ack);
        if (StringUtils.isNotEmpty(getInstance().appVersion))
            headerMap.put("appversion", getInstance().appVersion);
        headerMap.put("os", "android");
        if (StringUtils.isNotEmpty(getInstance().channel))
            headerMap.put("channel", getInstance().channel);
        if (StringUtils.isNotEmpty(getInstance().osVersion))
            headerMap.put("osversion", getInstance().osVersion);
        if (getInstance().appId > 0)
            headerMap.put("appid", "" + getInstance().appId);
        if (StringUtils.isNotEmpty(AdSdkV2.instance().getSdkVersion()))
            headerMap.put("sdkversion", AdSdkV2.instance().getSdkVersion());
        if (StringUtils.isNotEmpty(getInstance().androidId))
            headerMap.put("android_id", getInstance().androidId);
        if (StringUtils.isNotEmpty(getInstance().brand))
            headerMap.put("brand", getInstance().brand);
        if (StringUtils.isNotEmpty(getInstance().oaid))
            headerMap.put("oaid", getInstance().oaid);
        if (StringUtils.isNotEmpty(getInstance().ua))
            headerMap.put("user-agent", getInstance().ua);
        headerMap.put("content-type", "application/x-www-form-urlencoded");
        return headerMap;
    }

    /**
     * The service is looked up from BADApiServiceManager on every call.
     */
    private SdkAdApiService getService() {
        return BADApiServiceManager.instance()
                .getApiService(SdkAdApiService.class);
    }
}
