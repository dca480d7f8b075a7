/*
 * Gives every screen a shared set-up. onCreate applies the theme before the superclass builds the
 * window, then closes the screen unless isModeNone holds. Subclasses supply the screen list, title
 * and content view. They call initActivity after onCreate to apply these and to show the Up arrow
 * on every screen but the main one. A tap on that arrow then reaches
 * ContentIdResolver.handleOptionsItem through onOptionsItemSelected.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen of the app: theme, start-up mode, title, Up navigation and ads.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getActivityType();

    /**
     * The screens of the app, by class name relative to the package.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setActivityContentView();

    protected boolean isMainActivity() {
        return false;
    }

    protected boolean isContentActivity() {
        return false;
    }

    /**
     * True when no start-up check applies; a screen that answers false is closed on create.
     */
    protected boolean isModeNone() {
        return true;
    }

    public void refreshAds() {
    }

    protected int getThemeStyle() {
        // Content screens get the unpinned detail style and all others the app theme, unless a
        // subclass overrides this.
        return isContentActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The theme has to be in place before super.onCreate, which builds the window and its
        // decor from it.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        // Since isModeNone answers true here, only a subclass that overrides it can make a screen
        // close itself at once.
        if (!isModeNone()) {
            finish();
        }
    }

    protected void initActivity() {
        setActivityContentView();
        setTitle(getActivityTitle());
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isMainActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The shared handler is asked first, so on a non-main screen the home item closes the
        // screen before the superclass sees it.
        return ContentIdResolver.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
