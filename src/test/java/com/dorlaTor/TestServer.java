package com.dorlaTor;

import android.os.Looper;

import com.dorlaTor.object.realtime.Station;
import com.squareup.okhttp.ConnectionPool;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app's HTTP clients at one stub server for the whole test run, and waits for answers
 * that arrive on the main looper.
 */
public class TestServer {
    /**
     * Set once per JVM, so a single stub server serves every test in the run.
     */
    private static String stubPort;

    public static synchronized void start() throws Exception {
        if (stubPort == null) {
            // Port 0 lets the system choose a free port.
            stubPort = String.valueOf(StubServer.start(0, Paths.get("stubs/server/data")).port());
            // Plain-HTTP requests go to the stub as their proxy, whatever host their URL names.
            System.setProperty("http.proxyHost", "127.0.0.1");
        }
        // Set on every call, so start() points requests back at the stub after answer() or
        // breakServer().
        System.setProperty("http.proxyPort", stubPort);
        // Pooled connections would keep using the previous proxy port. Evicting them makes the
        // next request follow the new setting.
        ConnectionPool.getDefault().evictAll();
    }

    /**
     * Points the proxy setting at a server that answers every request with a line that is not
     * HTTP, so calls fail without being retried elsewhere. start() points it back.
     */
    public static synchronized void breakServer() throws Exception {
        answer("not http\r\n\r\n");
    }

    /** Points the proxy setting at a server that reads each request and sends the given reply. */
    public static synchronized void answer(final String reply) throws Exception {
        start();
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Serves one connection after another until accept fails. The thread is a daemon,
                // so it never keeps the JVM alive.
                while (true) {
                    try (Socket connection = socket.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        String line;
                        // Reads only up to the blank line and ignores any request body.
                        while ((line = request.readLine()) != null && !line.isEmpty()) {
                            // the request's headers end at the empty line
                        }
                        // Every request gets the same reply. Closing the socket afterwards ends
                        // replies that carry no length.
                        connection.getOutputStream().write(reply.getBytes("UTF-8"));
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        ConnectionPool.getDefault().evictAll();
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
            // Runs the tasks posted to the main looper, where callbacks deliver results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // The short sleep gives background threads time to progress between checks.
            Thread.sleep(20);
        }
    }
}
