package com.talrira.youxuan.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrira.backend.BackendServer;
import com.talrira.http.HttpConfig;
import com.talrira.youxuan.R;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.drakeet.multitype.MultiTypeAdapter;

/** Test helpers of the home area: the backend on loopback and waiting for its answers. */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** Starts a backend and points the app at it. */
    public static BackendServer startServer() throws IOException {
        BackendServer server = new BackendServer().start();
        HttpConfig.setBaseUrl(server.baseUrl());
        return server;
    }

    /** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The cards of the list under root. */
    public static List<?> cards(View root) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        return ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    public static int count(View root, Class<?> type) {
        int n = 0;
        for (Object card : cards(root)) {
            n += type.isInstance(card) ? 1 : 0;
        }
        return n;
    }
}
