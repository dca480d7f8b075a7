/*
 * Starts the launcher under Robolectric and checks that its list holds exactly one row, titled
 * Skull Wallpapers. Tapping that row must start Gallery219310 by its full class name.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void launcherListsTheGalleryAndOpensItOnTap() {
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        final RecyclerView entries = (RecyclerView) dashboard.findViewById(R.id.recycler);
        assertEquals(1, entries.getChildCount());
        final TextView entry = (TextView) entries.getChildAt(0);
        // The title comes from the Gallery219310_activity_title string resource looked up by the
        // row binding.
        assertEquals("Skull Wallpapers", entry.getText().toString());

        entry.performClick();

        // Robolectric records the started intent instead of launching a screen, so the test reads
        // it back here.
        final Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery219310.class.getName(), started.getComponent().getClassName());
    }
}
