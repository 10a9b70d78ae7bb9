/*
 * Loads the server class by reflection through the system class loader, so calls on it bypass
 * Robolectric's sandboxed loader. start must run before markPaid, because start is what sets stub.
 */
package com.taldarel.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import api.ApiClient;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: starts the stand-in back end (stubs/) once per test JVM, outside Robolectric's
 * sandbox so that it keeps real time, and points the app at it; signs a test user in; and runs
 * the main looper while the app's calls answer.
 */
public final class Backend {
    /**
     * Round length in seconds, handed to the server when it starts.
     */
    public static final int ROUND_SECONDS = 20;
    static Class<?> stub;

    public static void start() throws Exception {
        // Loaded on every start, but a server is launched only the first time; after that, the
        // property set below is already present.
        stub = ClassLoader.getSystemClassLoader().loadClass("backend.BackendStub");
        if (System.getProperty("api.base.url") == null) {
            // Port 0 lets the system pick a free port, and the port actually bound is read back to
            // build the base URL.
            HttpServer server = (HttpServer) stub.getMethod("start", int.class, int.class, int.class)
                    .invoke(null, 0, 1000, ROUND_SECONDS);
            System.setProperty("api.base.url", "http://localhost:" + server.getAddress().getPort() + "/");
        }
        // System.nanoTime gives each call a different token.
        signIn("token-" + System.nanoTime());
    }

    public static void signIn(String token) {
        // commit() writes synchronously, so the token is stored before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("appName", Context.MODE_PRIVATE)
                .edit().putString("SignInToken", token).commit();
    }

    public static void markPaid(String id) throws Exception {
        stub.getMethod("markPaid", String.class).invoke(null, id);
    }

    /**
     * Waits in real time for the stand-in's next Lucky Number round to begin, so that what a test
     * does next falls in one round wherever in a round it starts. Call it before opening a screen,
     * whose clock runs only while the looper runs.
     */
    public static void freshRound() throws Exception {
        // A blocking execute() on the test thread, independent of the looper. For example,
        // remaining 7 leads to a sleep of 8000 ms.
        long left = ApiClient.getService().currentRound().execute().body().getRemaining();
        Thread.sleep(left * 1000 + 1000); // remaining counts whole seconds: the round ends within a second of it
    }

    /** Runs the main looper, its clock kept with real time, until the condition holds (30 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        // 600 tries with 50 ms of real sleep each give the 30 s limit. idleFor moves the looper's
        // clock by the same 50 ms, so app timers keep pace with real time.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with false, just like a timeout.
                return false;
            }
        }
        return false;
    }
}
