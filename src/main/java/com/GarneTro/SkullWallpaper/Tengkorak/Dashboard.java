/*
 * Configures the launcher on top of DashboardActivity. It keeps its action bar and shows ads. It
 * counts as the main screen, so initActivity gives it no Up arrow and the home item does not close
 * it. It lists the screens from the activity_000_classes array and takes the app name as its
 * title.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

/**
 * The launcher: a dashboard of the app's screens, with its action bar and the banner place.
 */
public class Dashboard extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean showsAds() {
        return true;
    }

    @Override
    protected boolean isMainActivity() {
        return true;
    }

    @Override
    protected String getActivityType() {
        return "Dashboard"; // do not localize
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected void setActivityContentView() {
        setContentView(R.layout.dashboard_main);
    }
}
