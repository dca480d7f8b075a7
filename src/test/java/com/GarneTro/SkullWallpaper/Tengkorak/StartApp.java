/*
 * Builds the Dashboard activity through Robolectric's full setup, then prints its action bar title
 * and one numbered line per entry of its recycler list; it asserts nothing.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: creates the launcher through onResume and prints what
 * the screen shows. Run by README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        System.out.println("Action bar: " + dashboard.getSupportActionBar().getTitle());
        final RecyclerView entries = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // Only children already laid out count, and each must be a TextView or the cast throws.
        for (int i = 0; i < entries.getChildCount(); i++) {
            System.out.println("Entry " + (i + 1) + ": " + ((TextView) entries.getChildAt(i)).getText());
        }
    }
}
