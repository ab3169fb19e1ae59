package com.valbevia.valbevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/** Test support: a fresh stand-in server for the app, and waiting for its replies. */
public final class Shop {
    private Shop() {
    }

    /** Starts a fresh stand-in server on a free port and points the app's base URL at it. */
    public static ShopServer start() {
        ShopServer server;
        try {
            server = ShopServer.start(0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.setProperty("valbevia.api", server.baseUrl());
        return server;
    }

    /**
     * Runs the main looper (its clock keeping pace, so that frames are laid out) until the
     * condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Taps and returns the text of the toast that follows. */
    public static String toastAfter(View button) {
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Creates the activity that the app asked to start last, with the intent it sent. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
