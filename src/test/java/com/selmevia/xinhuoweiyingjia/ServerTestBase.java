package com.selmevia.xinhuoweiyingjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Starts a freshly seeded stand-in server for each test and points the app at it.
 */
public abstract class ServerTestBase {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0, StandInServer.DEFAULT_SEED);
        System.setProperty(SelmeviaHttpParam.KEY_SERVER, server.getBase());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Points the app at a loopback port where no server listens. */
    public static void pointAtAClosedPort() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty(SelmeviaHttpParam.KEY_SERVER, "http://127.0.0.1:" + free.getLocalPort() + "/");
        }
    }

    /** Runs the main looper until done holds: background tasks deliver their results there. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that the app starts. */
    public static Intent waitForStarted() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    public static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
