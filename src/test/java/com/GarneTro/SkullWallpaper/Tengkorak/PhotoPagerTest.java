/*
 * Checks the photo pager screen under Robolectric. It covers opening on a given page, titles and
 * captions, and the captions item on live pages and pages made later. It also covers caption state
 * across re-creation, the screen's theme, the photo's long-press menu and the home item on each
 * screen. open and page are shared with ShareTest: open builds the screen with an index_position
 * extra and runs pending main-thread work, and page reaches a page's view through the adapter's
 * fragmentRefs.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    static ActivityController<Gallery219310_Content> open(final int position) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery219310_Content.class);
        intent.putExtra("index_position", position);
        final ActivityController<Gallery219310_Content> controller =
            Robolectric.buildActivity(Gallery219310_Content.class, intent).setup();
        // Idling the main looper lets the pager create its fragments before the test inspects
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static View page(final Gallery219310_Content content, final int position) {
        // A position has no entry until its page has been made, so callers ask only for pages the
        // pager has created.
        return ((PhotoViewerFragment) content.pagerAdapter.fragmentRefs.get(position).get()).getView();
    }

    private static String text(final View page, final int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean captionShown(final View page) {
        return page.findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    @After
    public void finishLoads() throws InterruptedException {
        Waiting.forLoads();
    }

    @Test
    public void opensOnTheGivenPhotoWithItsTitleAndCaptionAndSwipesToTheNext() throws Exception {
        final Gallery219310_Content content = open(1).get();

        assertEquals(1, content.pager.getCurrentItem());
        final View page = page(content, 1);
        assertEquals("Green skull", text(page, R.id.title));
        assertEquals("A landscape photo in green", text(page, R.id.caption));
        assertTrue(captionShown(page));
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        assertTrue(photo instanceof AspectRatioImageView);
        Waiting.until(() -> photo.getDrawable() != null);
        // The full photo decodes 800 pixels wide, well above a 120-pixel thumbnail.
        assertEquals(800, photo.getDrawable().getIntrinsicWidth());

        // Moving to page 2 and idling lets the pager create that page before it is read.
        content.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue skull", text(page(content, 2), R.id.title));
    }

    @Test
    public void captionsItemTogglesLivePagesAndPagesMadeLater() {
        final Gallery219310_Content content = open(0).get();
        // Opening on page 0 makes pages 0 and 1 only; page 2 has no entry yet.
        assertNotNull(content.pagerAdapter.fragmentRefs.get(1).get());
        assertEquals(null, content.pagerAdapter.fragmentRefs.get(2));

        // The first click hides the caption on every page that exists.
        shadowOf(content).clickMenuItem(R.id.captions);
        assertFalse(captionShown(page(content, 0)));
        assertFalse(captionShown(page(content, 1)));

        // Page 2 is made after the toggle and still starts hidden, so new pages take the current
        // state.
        content.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(captionShown(page(content, 2)));

        // A second click shows the captions again on a late page as well as an earlier one.
        shadowOf(content).clickMenuItem(R.id.captions);
        assertTrue(captionShown(page(content, 2)));
        assertTrue(captionShown(page(content, 1)));
    }

    @Test
    public void hiddenCaptionsStayHiddenAfterRecreation() {
        final ActivityController<Gallery219310_Content> controller = open(0);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);

        // Recreation rebuilds the screen and its pages; a restored page and a page made afterwards
        // must both keep captions hidden.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        final Gallery219310_Content recreated = controller.get();
        recreated.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(captionShown(page(recreated, 1)));
        assertFalse(captionShown(page(recreated, 2)));
    }

    @Test
    public void photoScreenTakesThePinnedThemeOfTheUnpinnedDefault() {
        // The photo screen must report the pinned detail style rather than the unpinned one that
        // AndromoActivity.getThemeStyle gives content screens.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, open(0).get().getThemeResId());
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        final Gallery219310_Content content = open(0).get();
        final ContextMenuBuilder menu = new ContextMenuBuilder(content);

        // createContextMenu goes through the listener that registerForContextMenu attached to the
        // photo.
        page(content, 0).findViewById(R.id.photo).createContextMenu(menu);

        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
    }

    @Test
    public void homeItemGoesBackFromTheGalleryAndPhotoScreensAndTheDashboardHasNone() {
        // The gallery is built with no intent, and its home item still closes it through
        // ContentIdResolver.
        final Gallery219310 gallery = Robolectric.buildActivity(Gallery219310.class).setup().get();
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());

        final Gallery219310_Content content = open(0).get();
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertTrue(content.isFinishing());

        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The dashboard is the main screen, so initActivity never turns on its Up arrow.
        assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
