package com.nornetia;

import com.nornetia.stubs.server.StandInServer;
import com.nornetia.stubs.signin.SignIn;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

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
}
