/*
 * Fluent builder for a tracking event: the constructor seeds "event", put adds fields to a
 * JSONObject, and send adds shared user fields and a timestamp before posting the JSON to
 * report/hit through Api.post. send mutates the same object, so calling it again overwrites the
 * user fields and time, then posts again.
 */
package com.meltezo.adv2.hit;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.helper.Api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点事件：hit(事件).put(键, 值).send()
 */
public class HitProperty {
    private final JSONObject properties = new JSONObject();

    private HitProperty(String event) {
        put("event", event);
    }

    public static HitProperty hit(String event) {
        return new HitProperty(event);
    }

    public static HitProperty hitAdDataWithAdAction(String adAction) {
        return hit("AdData").put("ad_action", adAction);
    }

    public HitProperty put(String key, Object value) {
        try {
            // JSONObject.put with a null value removes the key, so null is mapped to
            // JSONObject.NULL to keep the key as a JSON null.
            properties.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // A JSONException, such as from a NaN or infinite double, is logged and the field is
            // skipped; the chain still continues.
            ALog.d("adSdk hit put " + key, e);
        }
        return this;
    }

    /**
     * 带上用户公共字段，异步上报
     */
    public void send() {
        UserProperty user = AdSdkV2.instance().getUserProperty();
        // Without init the user is null and the event is still sent, just without the user fields.
        if (user != null) {
            put("user_id", user.getUserid()).put("oaid", user.getOaid()).put("android_id", user.getAndroidId())
                    .put("channel", user.getActiveChannel()).put("app_id", user.getAppid());
            // A product the caller already put takes precedence over the user's product.
            if (!properties.has("product")) put("product", user.getProduct());
        }
        put("time", System.currentTimeMillis());
        Api.post("report/hit", properties.toString());
    }
}
