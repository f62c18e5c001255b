/*
 * Robolectric test for the bidding result reports against a MockWebServer. It initialises the ad
 * SDK with a user parsed from loose JSON and a config whose bidding timeout is 2500. It then
 * checks the win report's query, signature and identity headers, and the loss report's query.
 * Finally it reads the client by reflection and checks that its three timeouts equal the
 * configured value.
 */
package com.meltezo.adv2.loader.bid;

import static org.junit.Assert.*;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.bidding.BiddingResultService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.utils.MD5Utils;
import com.meltezo.base.sdk.BuildConfigBase;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.util.GsonUtils;
import com.velvidex.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.*;

/** The bidding client, built once from the SDK's user and config, signs its calls. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerShortTest {

    @Test
    public void bidResultsGoOutSignedWithTheBiddingTimeout() throws Exception {
        TestSupport.noServer();
        BuildConfigBase.DEBUG = true; // bodies are logged
        // Gson's lenient parsing accepts the unquoted names and values in this string.
        UserProperty user = GsonUtils.toModel("{userid:u1,oaid:oa1,imei:im1,activeChannel:ch1,appid:'1693'}",
                UserProperty.class);
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), user, "2.0.1", "9", "1693");
        AdConfig config = new AdConfig();
        config.biddingTimeout = 2500;
        // The config is set before the first report, since the client timeouts checked at the end
        // come from it.
        AdConfigData.getInstance().setConfig(config);
        MockWebServer server = new MockWebServer();
        QueueDispatcher answer = new QueueDispatcher();
        // Only one answer is queued. With fail-fast on, the later loss request gets an error
        // response but is still recorded.
        answer.setFailFast(true);
        answer.enqueueResponse(new MockResponse().setBody("{\"msg\":\"100% filled\"}"));
        server.setDispatcher(answer);

        BaseAdRequestConfig ad = new BaseAdRequestConfig.Builder().build();
        ad.setAdid(7001);
        ad.setAdType(1084);
        String winUrl = server.url("/win?k=1").toString();
        BiddingResultService.reportCtsBidSucRst(winUrl, 12.5, ad);
        RecordedRequest win = TestSupport.takeRequest(server, "/win", 5000);
        // a body with a bare percent sign is logged as it is and the call succeeds
        TestSupport.runUntil(() -> ShadowLog.getLogsForTag("adSdk").stream()
                .anyMatch(l -> l.msg.equals("adSdk bid result " + winUrl)), 5000);
        // price, adId and adType are appended after the url's existing k=1.
        assertEquals("/win?k=1&price=12.5&adId=7001&adType=1084", win.getPath());
        // The sign is the MD5 of oaid, app version, user id and sdk version joined in that order,
        // here oa1, 2.0.1, u1 and 9.
        assertEquals(MD5Utils.getMd5Sum("oa1" + "2.0.1" + "u1" + "9"), win.getHeader("adSign"));
        // The deviceId header carries the oaid value oa1.
        String[] headers = {"deviceId", "oa1", "userId", "u1", "sdkVersion", "9", "appVersion", "2.0.1",
                "channel", "ch1", "appId", "1693", "Accept", "application/json"};
        for (int i = 0; i < headers.length; i += 2) assertEquals(headers[i + 1], win.getHeader(headers[i]));

        BiddingResultService.reportCtsBidFalRst(server.url("/lose").toString(), 30.0, 1200, true);
        assertEquals("/lose?winPrice=30.0&winAdType=1200&isFull=true",
                TestSupport.takeRequest(server, "/lose", 5000).getPath());

        // The private client is read by field name, so renaming mOkHttp breaks this test.
        Field field = HttpManagerShort.class.getDeclaredField("mOkHttp");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(HttpManagerShort.getInstance());
        assertEquals(2500, client.connectTimeoutMillis());
        assertEquals(2500, client.readTimeoutMillis());
        assertEquals(2500, client.writeTimeoutMillis());
        server.shutdown();
    }
}
