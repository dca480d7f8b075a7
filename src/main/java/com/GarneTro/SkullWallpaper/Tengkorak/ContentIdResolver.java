/*
 * Static helpers for AndromoActivity. resolve maps a screen to its index among the relative class
 * names it lists. handleOptionsItem turns the home item into closing the screen.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.view.MenuItem;

/**
 * Finds a screen's place in the app's list of screens and handles the items every screen shares.
 */
public final class ContentIdResolver {

    private ContentIdResolver() {
    }

    /**
     * The index of the activity's class in getActivityClasses(), whose names are relative to the
     * package; -1 when it is not listed.
     */
    public static int resolve(final AndromoActivity activity) {
        final String className = activity.getClass().getName();
        final String[] classNames = activity.getActivityClasses();
        for (int i = 0; i < classNames.length; i++) {
            // With package com.GarneTro.SkullWallpaper.Tengkorak, the entry Gallery219310 matches
            // only the class of that full name, and the first match wins.
            if (className.equals(activity.getPackageName() + '.' + classNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Claims the action bar's home item on a screen that is not the main one by closing it.
     */
    public static boolean handleOptionsItem(final AndromoActivity activity, final MenuItem item) {
        // Any other item, or home on the main screen, is left for the caller to handle.
        if (item.getItemId() != android.R.id.home || activity.isMainActivity()) {
            return false;
        }
        activity.finish();
        return true;
    }
}
