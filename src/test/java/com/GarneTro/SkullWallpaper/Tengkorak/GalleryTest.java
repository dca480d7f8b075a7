/*
 * Runs the gallery flow and the image cache under Robolectric. The first test goes from the
 * dashboard to the gallery grid and on to the photo pager. The second checks that a cache miss
 * starts a background load and that a hit starts none. The third checks that a row bound again
 * before its load ends keeps the image of its last binding. emptyCache resets the singleton so
 * tests start with nothing cached, and pending loads are awaited after each test.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Asset path of the first thumbnail, used both as the cache key and as the view's tag.
     */
    private static final String THUMB_1 = "Gallery219310/gallery_0/skull_1_thumb.jpg";

    @Test
    public void galleryShowsTheThumbnailsAndATapOpensThatPhoto() throws Exception {
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // The gallery is built from the intent the dashboard tap recorded, as a real launch would
        // build it.
        final Gallery219310 gallery = Robolectric.buildActivity(Gallery219310.class,
            shadowOf(dashboard).getNextStartedActivity()).setup().get();

        final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            final ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Loads finish on a worker thread, so the test waits for the drawable rather than
            // asserting at once.
            Waiting.until(() -> thumbnail.getDrawable() != null);
            // Thumbnail assets decode 120 pixels wide, and each cell is laid out square.
            assertEquals(120, thumbnail.getDrawable().getIntrinsicWidth());
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
        }
        // The horizontal gap between the first two cells is 4 pixels.
        assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());

        grid.getChildAt(1).performClick();

        final Intent toPhoto = shadowOf(gallery).getNextStartedActivity();
        // Tapping the second cell sends index 1 with CLEAR_TOP set, and the pager then opens on
        // page 1.
        assertEquals(1, toPhoto.getIntExtra("index_position", -1));
        assertTrue((toPhoto.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        final Gallery219310_Content content =
            Robolectric.buildActivity(Gallery219310_Content.class, toPhoto).setup().get();
        assertEquals(1, ((ViewPager) content.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void cacheMissLoadsOffTheMainThreadThenHitsWithoutLoading() throws Exception {
        final BitmapCache cache = emptyCache();
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(THUMB_1);

        // A miss returns null and starts the task; the view stays empty until onPostExecute runs
        // on the main thread.
        assertNull(cache.get(THUMB_1, new ImageLoadTask(view, THUMB_1)));
        assertNull(view.getDrawable());
        Waiting.until(() -> view.getDrawable() != null);
        // Once it shows the image for the path it waited for, the task clears the tag.
        assertNull(view.getTag());
        // Decoded through Glide with the app's module, GlideConfiguration.
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) view.getDrawable()).getBitmap().getConfig());

        // On a hit the very cached drawable comes back and the second task is never executed.
        final ImageLoadTask unused = new ImageLoadTask(view, THUMB_1);
        assertSame(view.getDrawable(), cache.get(THUMB_1, unused));
        assertEquals(AsyncTask.Status.PENDING, unused.getStatus());
    }

    @Test
    public void thumbnailBoundAgainBeforeItsLoadEndsKeepsTheNewerImage() throws Exception {
        emptyCache();
        // The adapter is driven by hand with an application context, binding one holder without
        // any activity.
        final Gallery219310.ThumbnailAdapter adapter =
            new Gallery219310.ThumbnailAdapter(RuntimeEnvironment.getApplication(), 80, null);
        final RecyclerView.ViewHolder holder =
            adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        final ImageView thumbnail = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
        adapter.bindViewHolder(holder, 0);
        Waiting.until(() -> thumbnail.getDrawable() != null);
        final Drawable first = thumbnail.getDrawable();

        // Position 0 is already cached, so its second binding shows it at once; the load started
        // for position 1 ends later and must not replace it.
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        Waiting.forLoads();

        assertSame(first, thumbnail.getDrawable());
    }

    @After
    public void finishLoads() throws InterruptedException {
        // Waits for all background loads so that none finishes during the next test.
        Waiting.forLoads();
    }

    private static BitmapCache emptyCache() throws Exception {
        // Clears the private static instance by reflection, so the next getInstance builds a new,
        // empty cache.
        final Field instance = BitmapCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return BitmapCache.getInstance(RuntimeEnvironment.getApplication());
    }
}
