/*
 * Base screen for dashboard activities, where subclasses decide whether the action bar is hidden
 * and whether a banner ad shows. onCreate either hides the bar or resolves classIndex if it is
 * still unset, then loads the banner when asked and initialises the ad manager. The options menu
 * gets a share item that is always shown in the bar. On selection, share starts a share intent,
 * and any other item goes first to ContentIdResolver and then to the superclass.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends AndromoRecyclerActivity {

    /**
     * Position of this class in getActivityClasses(). It stays -1 when the class is not listed
     * or the action bar is hidden.
     */
    int classIndex = -1;
    private ImageView bannerImage;

    protected abstract boolean shouldHideActionBar();
    protected abstract boolean showsAds();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (classIndex == -1) {
            // Resolved only while still -1, so an index already set is kept.
            classIndex = ContentIdResolver.resolve(this);
        }

        if (showsAds()) {
            // Load the banner ad into the content layout
            AdManager.loadBanner(this,
                findViewById(R.id.contentAdLayout));
        }

        // Runs on every create, whether or not a banner was requested.
        AdManager.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerImage != null) {
            // Release the image view's drawables so the contained
            // bitmap resources may be freed

            bannerImage.setImageDrawable(null);
            bannerImage.setBackgroundDrawable(null);

            bannerImage = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        // With no inflater, the menu holds only the share item added below.
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code after the inflated items, in group 0 with order 0.
        MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        // The superclass result decides whether the menu is displayed.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item
    ) {
        final int id = item.getItemId();
        // Share is handled here, and returning true consumes the event.
        if (id == R.id.share) {
            startActivity(DeviceUtils.createShareIntent(this));
            return true;
        }

        // The superclass sees the item only when ContentIdResolver returns false for it.
        return ContentIdResolver.handleOptionsItem(this, item) ||
            super.onOptionsItemSelected(item);
    }

}
