/*
 * Tests the WeChat bind step, both directly and through MainActivity with EXTRA_WECHAT_CODE,
 * against a server that answers /user/bindWechat with bindAnswer and every other path with "{}". A
 * successful bind saves the access key and user id, and the chain goes on to the SDK step: the ad
 * config fetch, ack and the SDK's application. A failed bind toasts "message[status]" and stops
 * there, while a blank code or an empty key skips saving and goes on with the stored key. setUp
 * clears ack, so each test can see whether the SDK step ran.
 */
package com.velvidex.base.business.enter.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.mid.ApiMidServiceV2;
import com.meltezo.base.sdk.BuildConfigBase;
import com.velvidex.app.MainActivity;
import com.velvidex.app.TestSupport;
import com.velvidex.base.business.cache.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The WeChat bind step and where the enter chain goes on or stops. */
@RunWith(RobolectricTestRunner.class)
public class StepBindWechatTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher reads it on the server's thread.
     */
    private volatile String bindAnswer;

    @Before
    public void setUp() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return new MockResponse().setBody(r.getPath().startsWith("/user/bindWechat") ? bindAnswer : "{}");
            }
        });
        TestSupport.useServer(server);
        ApiMidServiceV2.getInstance().ack = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void codeIsBoundThenTheSdkStepRunsWithTheNewKey() throws Exception {
        bindAnswer = "{\"status\":200,\"message\":\"ok\",\"data\":{\"accessKey\":\"key-1\",\"userId\":\"u-7\"}}";
        Intent intent = new Intent().putExtra(MainActivity.EXTRA_WECHAT_CODE, "abc");
        Robolectric.buildActivity(MainActivity.class, intent).setup();

        // The code goes as the form body "code=abc", and the ad config request after it shows that
        // the chain went on.
        assertEquals("code=abc", TestSupport.takeRequest(server, "/user/bindWechat", 3000).getBody().readUtf8());
        assertNotNull(TestSupport.takeRequest(server, "/ad/config", 3000));
        assertEquals("key-1", AppCache.User.INSTANCE.getAccessKey());
        // The bound user id reaches BuildConfigBase and the new key reaches the SDK's ack.
        assertEquals("u-7", BuildConfigBase.USER_ID);
        assertEquals("key-1", ApiMidServiceV2.getInstance().ack);
        assertSame(RuntimeEnvironment.getApplication(), AdSdkV2.instance().getApplication());
    }

    @Test
    public void failedBindToastsAndStopsTheChain() {
        bindAnswer = "{\"status\":400,\"message\":\"code is blank\",\"data\":null}";
        bind("abc");
        TestSupport.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        // The toast is the server message followed by the status in brackets.
        assertEquals("code is blank[400]", ShadowToast.getTextOfLatestToast());
        // No config request within 500 ms: the chain stopped at the failed bind.
        assertNull(TestSupport.takeRequest(server, "/ad/config", 500));

        // A closed port fails the call, which shows status -1, and the SDK step never runs.
        TestSupport.noServer();
        bind("abc");
        TestSupport.runUntil(() -> ShadowToast.shownToastCount() == 2, 3000);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("[-1]"));
        assertNull(ApiMidServiceV2.getInstance().ack);
        assertNotSame(RuntimeEnvironment.getApplication(), AdSdkV2.instance().getApplication());
    }

    @Test
    public void blankCodeOrEmptyKeyGoesOnWithoutSaving() {
        AppCache.User.INSTANCE.saveAccesskey("old");
        // A code of only spaces sends no bind request, yet the chain goes on and the SDK gets the
        // stored key "old".
        bind(" ");
        assertEquals("old", ApiMidServiceV2.getInstance().ack);
        assertNull(TestSupport.takeRequest(server, "/user/bindWechat", 500));

        ApiMidServiceV2.getInstance().ack = null;
        // An empty accessKey is not saved, so "old" stays in AppCache and again reaches ack.
        bindAnswer = "{\"status\":200,\"message\":\"ok\",\"data\":{\"accessKey\":\"\"}}";
        bind("abc");
        TestSupport.runUntil(() -> "old".equals(ApiMidServiceV2.getInstance().ack), 3000);
        assertEquals("old", AppCache.User.INSTANCE.getAccessKey());
    }

    private static void bind(String code) {
        // Runs the step with an empty activity reference; setWechatCode returns the step, so
        // doStep chains on it.
        new StepBindWechat(new WeakReference<Activity>(null)).setWechatCode(code).doStep();
    }
}
