/*
 * Starts one activity from another through a single static entry point, passing the intent on
 * unchanged.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    private Navigator() {
    }

    public static void start(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
