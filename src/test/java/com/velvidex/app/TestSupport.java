package com.velvidex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.meltezo.adv2.helper.Api;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Shared by the tests and AppStart: the host's part of the start, the server setting and
 * running the loopers.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Android creates the manifest's content providers at start; Robolectric does not, so the
     * host does it here (androidx.startup starts ProcessLifecycleOwner).
     */
    public static void startProviders() {
        // The authority is the application id plus ".androidx-startup", as androidx.startup
        // declares it.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.velvidex.app.androidx-startup");
    }

    /**
     * Points the app and the SDK at the given server.
     */
    public static void useServer(MockWebServer server) {
        // A system property, so it stays set for later tests until another call changes it.
        System.setProperty(Api.HOST_PROPERTY, server.url("/").toString());
    }

    /**
     * Points the app and the SDK at a closed local port, so network calls fail at once.
     */
    public static void noServer() {
        // Port 9 on the local host has no listener here, so connections are refused.
        System.setProperty(Api.HOST_PROPERTY, "http://127.0.0.1:9/");
    }

    /**
     * Runs the main looper in 50 ms steps of its clock (letting other threads work in between)
     * until the condition holds; fails after timeoutMs.
     */
    public static void runUntil(BooleanSupplier condition, long timeoutMs) {
        for (long waited = 0; !condition.getAsBoolean(); waited += 50) {
            // The condition is checked before the looper runs, so one already true returns at
            // once; the timeout counts looper steps.
            if (waited > timeoutMs) fail("condition not met within " + timeoutMs + " ms");
            runFor(50);
        }
    }

    /**
     * Runs the main looper while its clock and the real clock move on by millis.
     */
    public static void runFor(long millis) {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep lets the server and background threads work while the looper
                // clock moves.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag for the caller.
                Thread.currentThread().interrupt();
            }
        }
        // Runs any task due at the final clock time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next request to the server whose path starts with pathPrefix (others are skipped),
     * running the main looper while waiting; null after timeoutMs.
     */
    public static RecordedRequest takeRequest(MockWebServer server, String pathPrefix, long timeoutMs) {
        for (long waited = 0; waited <= timeoutMs; waited += 50) {
            try {
                // A zero wait only polls; requests with another path are dropped, not kept.
                RecordedRequest request = server.takeRequest(0, TimeUnit.MILLISECONDS);
                while (request != null) {
                    if (request.getPath().startsWith(pathPrefix)) return request;
                    request = server.takeRequest(0, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
            runFor(50);
        }
        return null;
    }

    /**
     * A listener of the given interface that adds each called method's name to events and hands
     * the first argument of each call that has one to firstArg.
     */
    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, List<String> events, Consumer<Object> firstArg) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.add(method.getName());
            // Methods without arguments get null args; the proxy returns null, so it fits only
            // methods returning void or an object.
            if (args != null) firstArg.accept(args[0]);
            return null;
        });
    }
}
