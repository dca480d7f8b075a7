/*
 * Test helper that runs the main looper while polling for a condition that background work brings
 * about; forLoads builds on until by queuing an empty AsyncTask behind the earlier loads and
 * waiting for it to finish.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition that background work (image loads) brings about holds.
 */
final class Waiting {

    private Waiting() {
    }

    static void until(final BooleanSupplier condition) throws InterruptedException {
        // The loop stops after 1000 rounds of idling plus a 10 ms sleep, at least ten seconds of
        // sleeping, and the assert below then fails with "timed out"; idling lets posted results
        // of finished work run.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Lets every image load started so far end. Loads run one after another, and one whose
     * main-thread message the host drops at the end of a test would hold up the loads of the
     * next, so each test that starts loads ends with this.
     */
    static void forLoads() throws InterruptedException {
        final AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                return null;
            }
        };
        last.execute();
        until(() -> last.getStatus() == AsyncTask.Status.FINISHED);
    }
}
