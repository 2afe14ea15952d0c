package com.nornetia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nornetia.stubs.server.StandInServer;
import com.nornetia.stubs.signin.SignIn;
import com.nornetia.ui.generic.GenericActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;

/**
 * For a test: starts the stand-in server on stubs/data, points the app at it and signs in the
 * data's user, as the start does.
 */
public class StandIn extends ExternalResource {
    public static final File DATA = new File("stubs/data");
    public final StandInServer server = new StandInServer();

    @Override
    protected void before() throws Throwable {
        System.setProperty("server.url", server.start(DATA));
        SignIn.signIn(DATA);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("server.url");
    }

    /**
     * Runs the main looper, frames included, until the server's answers and the jobs' events have
     * arrived.
     */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles the main looper every 20 ms, for 10 s at the most, until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The first view of the tree, depth first, that matches.
     */
    public static View find(View view, Predicate<View> matches) {
        if (matches.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), matches);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The first text view of the tree that shows the text.
     */
    public static TextView find(View view, String text) {
        return (TextView) find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void tap(View view) {
        view.performClick();
        settle();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static GenericActivity open(Intent intent) {
        GenericActivity activity = Robolectric.buildActivity(GenericActivity.class, intent).setup().get();
        settle();
        return activity;
    }
}
