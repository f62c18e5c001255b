/*
 * Robolectric tests for guiyDsp. A shared MockWebServer answers the requests, and query() turns
 * each callback into an ok: or fail: string. The tests check the GET path and the headers built
 * from init arguments, and how a non-200 status and an unreachable server are reported.
 */
package com.meltezo.adv2.mid;

import static org.junit.Assert.*;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.callback.MidCallBack;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.mid.req.UserEventReq;
import com.velvidex.app.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.*;

/** The DSP-restricted query and its answers. */
@RunWith(RobolectricTestRunner.class)
public class ApiMidServiceV2Test {
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by the callback; query waits until it is non-empty and removes the first entry, so
     * each call needs exactly one result.
     */
    private final List<String> got = new ArrayList<>();

    /** Sends the query (answered with body unless null) and returns the callback it got. */
    private String query(String body) {
        if (body != null) server.enqueue(new MockResponse().setBody(body));
        ApiMidServiceV2.getInstance().guiyDsp(new UserEventReq("an1", "oa1", "ch1", "prod1", "u1"),
                new MidCallBack<String>() {
                    public void onSuccess(String data) {
                        got.add("ok:" + data);
                    }

                    public void onFailed(String msg) {
                        got.add("fail:" + msg);
                    }
                });
        TestSupport.runUntil(() -> !got.isEmpty(), 5000);
        return got.remove(0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void guiyDspSendsQueryAndHeadersAndGivesTheData() {
        TestSupport.noServer();
        // The sdkversion 9 asserted below comes from this init, not from the mid-service init.
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), new UserProperty(), "2.0", "9", "1693");
        TestSupport.useServer(server);
        // Arguments follow StepAdSdkInit's order: 15 is the OS version, the empty string is the
        // brand, and ua1 is the user agent.
        ApiMidServiceV2.getInstance().init("u1", "ch1", "ak1", "2.0", "15", 1693, "oa1", "an1", "", "ua1", "prod1");

        // The JSON string "0" under data reaches onSuccess as 0.
        assertEquals("ok:0", query("{\"status\":200,\"message\":\"ok\",\"data\":\"0\"}"));
        RecordedRequest r = TestSupport.takeRequest(server, "/dispense", 0);
        assertEquals("GET", r.getMethod());
        // The query parameters come from the UserEventReq fields plus the fixed eventType=0,
        // os=android and queryStr.
        assertEquals("/dispense/user/event/guiDsp?androidId=an1&eventType=0&oaid=oa1&os=android"
                + "&pkgChannel=ch1&product=prod1&userId=u1&queryStr=adGuidDs", r.getPath());
        String[] headers = {"accesskey", "ak1", "appversion", "2.0", "os", "android", "channel", "ch1", "osversion",
                "15", "appid", "1693", "sdkversion", "9", "android_id", "an1", "oaid", "oa1", "user-agent", "ua1"};
        for (int i = 0; i < headers.length; i += 2) assertEquals(headers[i + 1], r.getHeader(headers[i]));
        // An empty brand produces no brand header.
        assertNull(r.getHeader("brand"));
    }

    @Test
    public void guiyDspFailsOnAnotherStatusAndOnANetworkError() {
        TestSupport.useServer(server);
        // A null access key and appId 0 are passed so that those two headers are left out.
        ApiMidServiceV2.getInstance().init("u1", "ch1", null, "2.0", "15", 0, "oa1", "an1", "b", "ua1", "p");

        // On status 400 the callback receives the server's message text.
        assertEquals("fail:code is blank", query("{\"status\":400,\"message\":\"code is blank\",\"data\":null}"));
        RecordedRequest r = TestSupport.takeRequest(server, "/dispense", 0);
        assertNull(r.getHeader("accesskey"));
        assertNull(r.getHeader("appid"));

        TestSupport.noServer();
        // With no server and nothing queued, the query still ends in a failure callback.
        assertTrue(query(null).startsWith("fail:"));
    }
}
