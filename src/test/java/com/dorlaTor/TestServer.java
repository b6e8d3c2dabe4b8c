package com.dorlaTor;

import android.os.Looper;

import com.dorlaTor.object.realtime.Station;

import io.realm.Realm;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app's HTTP clients at one stub server for the whole test run, and waits for answers
 * that arrive on the main looper.
 */
public class TestServer {
    public static synchronized void start() throws Exception {
        if (System.getProperty("http.proxyPort") == null) {
            StubServer server = StubServer.start(0, Paths.get("stubs/server/data"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    /** Loads the served station list into Realm, as the launcher does. */
    public static void loadStations() throws Exception {
        start();
        Application.getInstance().getApiClient().fetchStations();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Realm.getDefaultInstance().where(Station.class).count() > 0;
            }
        });
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
