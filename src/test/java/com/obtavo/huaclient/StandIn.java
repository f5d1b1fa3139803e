package com.obtavo.huaclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import flowerserver.FlowerServer;

import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in once and points the JVM's proxy setting at it; waits for the
 * app's replies by running the main looper.
 */
public final class StandIn {

    private static FlowerServer server;

    public static FlowerServer start() throws Exception {
        if (server == null) {
            server = new FlowerServer().start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
