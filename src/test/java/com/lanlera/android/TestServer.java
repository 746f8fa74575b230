package com.lanlera.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanlera.android.stubserver.StubServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One server stand-in per test JVM (the app caches its base URL), and a wait for its answers.
 */
public final class TestServer {
    /**
     * Only read or written inside synchronized get().
     */
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, so parallel runs don't clash.
                server = new StubServer(0);
            } catch (IOException e) {
                // Rethrown unchecked so callers need not declare IOException.
                throw new IllegalStateException(e);
            }
            // Set only once per JVM: the app caches its base URL, so a second server would never
            // be reached.
            System.setProperty("husky.server", server.getBaseUrl());
        }
        return server;
    }

    /** Sends every request where nothing listens, as if the network were down. */
    public static ProxySelector nowhere() {
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Usually nothing listens on loopback port 1, so connections are refused at once
                // instead of timing out.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        };
    }

    /** Runs the main looper until done is true; fails after 10 seconds. */
    public static void await(Callable<Boolean> done) {
        // The timeout is measured in wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the server's answer");
                }
                // idle() runs work posted to the main thread, such as delivered responses, so done
                // can turn true. The sleep gives background threads time to run.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // The timeout's AssertionError is an Error, so it passes this catch untouched. Runtime
            // exceptions are rethrown as they are; checked ones are wrapped.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new IllegalStateException(e);
        }
    }
}
