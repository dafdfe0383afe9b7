package com.ralralia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shop.backend.BackendServer;

/**
 * Starts a fresh backend stand-in (seeded from seed.json) on the configured port before each test,
 * and waits for the app's HTTP threads the way the screens do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startFromConfiguration();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until condition holds (the request threads answer meanwhile). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
