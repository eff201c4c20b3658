/*
 * Shared setup and waiting for tests that use the replacement server. start readies Realm, the
 * cookie provider and an empty server. await polls a condition while running the main looper, with
 * an optional clock step so that delayed posts run too.
 */
package server;

import android.content.Context;

import com.sysazo.local.alkoo.simple.provider.CookieProvider;

import io.realm.Realm;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the tests that talk to the replacement server share: the app's stores made ready and the
 * server emptied, and waiting for answers to reach the main looper.
 */
public final class TestApp {

    private TestApp() {
    }

    /** Realm, the cookie provider and an emptied replacement server, as the app starts them. */
    public static void start(Context context) {
        Realm.init(context);
        // Registers the cookie provider under this authority, so content resolver lookups in the
        // app reach it under Robolectric.
        Robolectric.setupContentProvider(CookieProvider.class, "com.sysazo.local.alkoo.simple.provider.cookie");
        ReplacementServer.start().reset();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(condition, 0);
    }

    /**
     * As await, with the main looper's clock moved on by stepMillis each round, so that delayed
     * posts run too (Picasso hands its images over in batches after a delay).
     */
    public static void await(Callable<Boolean> condition, long stepMillis) throws Exception {
        // 300 rounds with a 50 ms sleep give about 15 s. With stepMillis 0, only tasks already due
        // are run.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
            // The condition is first checked after one looper run, so answers already posted count
            // on the first round.
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
