/*
 * Gives each test a fresh backend: online() stops whatever ran before, starts a BackendServer and
 * points the app's two base addresses and four system properties at it, while offline() stops it
 * and redirects only the main address. serve() adds plain loopback servers that stop() also shuts
 * down, so one stop() after a test clears every server. await() and launch() step Robolectric's
 * main looper while polling, because the app's callbacks are posted there and run only when it is
 * idled.
 */
package com.obderex.era_edta_congress;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obderex.era_edta_congress.Activity.ActivityStart;
import com.obderex.era_edta_congress.Helper.Utilities;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Test helper: a fresh backend stand-in for each test, with the app's addresses pointed at it
 * (online) or at a closed port (offline), other loopback servers a test answers itself, and a
 * launch of the splash until it routes.
 */
public class Backend
{
    /**
     * The one running backend, or null after stop(); online() always replaces it.
     */
    private static BackendServer server;
    private static final List<HttpServer> others = new ArrayList<>();

    public static BackendServer online() throws Exception
    {
        stop();
        server = BackendServer.start();
        String url = server.url();
        Utilities.address = url;
        Utilities.addressEmat = url;
        System.setProperty("congress.push", url + "push/getdevice.php");
        System.setProperty("congress.news", url + "news/rss");
        System.setProperty("congress.onekey", url + "onekey/");
        System.setProperty("twitter4j.restBaseURL", url + "twitter/");
        return server;
    }

    public static void offline()
    {
        stop();
        // Only the main address changes; addressEmat and the system properties keep the stopped
        // server's URL, so requests through them fail as well.
        Utilities.address = "http://127.0.0.1:9/";
    }

    public static void stop()
    {
        if (server != null)
        {
            server.stop();
            server = null;
        }
        // Every extra server is stopped with no delay and then forgotten, so a second stop() does
        // nothing more.
        others.forEach(other -> other.stop(0));
        others.clear();
    }

    /** Starts a server on loopback that answers every request with the handler, and returns its address; stop() stops it. */
    public static String serve(HttpHandler handler) throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back below; backlog 0 asks for
        // the default.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", handler);
        other.start();
        others.add(other);
        return "http://127.0.0.1:" + other.getAddress().getPort() + "/";
    }

    /** Runs the main thread until the condition holds, for at most 15 s. */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException
    {
        // 300 rounds of a 50 ms sleep give the 15 s limit. The looper is idled before each check
        // so that posted callbacks have run. On timeout it returns false and leaves the assert to
        // the caller.
        for (int i = 0; i < 300; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
            {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Starts the app at its launcher screen and returns the screen the splash routes to. */
    public static Intent launch() throws InterruptedException
    {
        Robolectric.buildActivity(ActivityStart.class).setup();
        // A one-element array lets the lambda keep the intent it polled, since a captured local
        // must be effectively final; null comes back when nothing started in time.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = TestData.nextStarted()) != null);
        return next[0];
    }
}
