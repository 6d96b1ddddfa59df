package com.pribetia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pribetia.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: one stand-in server for the test JVM, waiting for replies, logging in. */
public final class TestSupport {
    private static StubServer server;

    /** Starts the stand-in server once, points the app at it, and reseeds it for each test. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("yisuo.server", server.baseUrl());
        }
        server.reset();
        return server;
    }

    /** Runs the main looper until cond holds (HTTP replies arrive from other threads). */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through LoginActivity and returns the intent that opens the home. */
    public static Intent login(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_loginActivity_userName)).setText(userName);
        ((TextView) login.findViewById(R.id.edit_loginActivity_password)).setText(password);
        login.findViewById(R.id.btn_loginActivity_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(YisuoHomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }
}
