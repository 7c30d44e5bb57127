/*
 * Base for the Robolectric tests: once per test class it starts a StubServer and routes the JVM's
 * plain HTTP through it as a proxy, then stops it after the class. Subclasses switch stubs with
 * useServer, wait for asynchronous answers with waitUntil, and read a list's content as strings
 * with rows and texts.
 */
package com.telnedex.cup2018;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server for a test class and points the app's HTTP traffic at it, as a device's
 * proxy setting would.
 */
public abstract class AppTestCase {

    /**
     * One stub per test class; a test that calls useServer with another stub must call
     * useServer(server) again before it ends, or later tests reach the wrong stub.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start();
        useServer(server);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static void useServer(StubServer stub) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.getPort()));
    }

    /** Runs the main looper, which receives Volley's answers, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, about 20 seconds of looper time; the real 25 ms sleep gives network
        // threads time to deliver before the next idle.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The texts of each row that the list shows, joined by " | ". */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Depth-first: a TextView gives its text, a ViewGroup joins the non-empty texts of its
     * children, and any other view gives ""; child TextViews "Aldoria", "" and "2" yield "Aldoria
     * | 2".
     */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder joined = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (text.length() > 0) {
                    joined.append(joined.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return joined.toString();
    }
}
