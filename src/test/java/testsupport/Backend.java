package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import app.api.client.PreferenceStore;
import backend.BackendServer;

/** Starts the backend stand-in on 127.0.0.1 for a test and points the app's host setting at it. */
public class Backend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port, so tests never clash over a fixed one.
        server = BackendServer.start(0);
        PreferenceStore.getInstance().put(PreferenceStore.hostKey, server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Lets answers from other threads reach the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each idle, so a condition that already holds returns at
        // once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Under Robolectric the main looper runs only when idled, so without this the
            // callbacks posted from network threads would never run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
