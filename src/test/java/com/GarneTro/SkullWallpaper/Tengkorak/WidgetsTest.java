/*
 * Robolectric tests of the app's custom views and small classes, each built on a bare Activity
 * that every test instance creates for itself. They check AspectRatioImageView measuring, the span
 * count of ColumnGridLayoutManager on tablets, DetachingRecyclerView dropping its adapter,
 * CustomCheckboxPreference letting its title wrap, and AudioItem passing through a Parcel.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds a view in aspect mode width|height, limited by the ancestor with id pager, with 10 px
     * padding on every side and a blank bitmap of the given size.
     */
    private AspectRatioImageView fitInside(final String widthFactor, final int imageWidth, final int imageHeight) {
        final AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.aspectMode, "width|height")
            .addAttribute(R.attr.widthFactor, widthFactor)
            .addAttribute(R.attr.limitingParent, "@id/pager")
            .build());
        view.setPadding(10, 10, 10, 10);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(),
            Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static int atMost(final int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
    }

    @Test
    public void aspectRatioImageViewFitsItsImageInsideTheLimitsAndTheAncestorsShare() {
        final AspectRatioImageView free = fitInside("1.0", 600, 400);
        // No ancestor has id pager, so only the spec limits the view. 320 px wide leaves 300 px of
        // content, and the 600x400 image at that width is 200 px high, plus 20 px of padding gives
        // 220, within 420.
        free.measure(atMost(320), atMost(420));
        assertEquals(320, free.getMeasuredWidth());
        assertEquals(220, free.getMeasuredHeight());

        final FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        final AspectRatioImageView limited = fitInside("0.5", 100, 50);
        ancestor.addView(limited);
        // The ancestor's 400 px layout width times the widthFactor of 0.5 gives 200 px with
        // padding, far under the 1000 px spec. That leaves 180 px of content, and the 2:1 image is
        // then 90 px high, plus 20 px of padding.
        limited.measure(atMost(1000), atMost(1000));
        assertEquals(180 + 20, limited.getMeasuredWidth());
        assertEquals(90 + 20, limited.getMeasuredHeight());

        final AspectRatioImageView unmatched = fitInside("0.5", 600, 400);
        // The content parent has no pager id, so the 0.5 factor does not apply and the width fills
        // the 320 px spec.
        activity.setContentView(unmatched);
        unmatched.measure(atMost(320), atMost(420));
        assertEquals(320, unmatched.getMeasuredWidth());
    }

    /**
     * The grid starts with 3 spans and has a width in pixels; the idle lets the layout pass run,
     * which is when columns are counted.
     */
    private RecyclerView grid(final int width) {
        final DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        recycler.setLayoutManager(new ColumnGridLayoutManager(activity, 3));
        activity.setContentView(recycler, new ViewGroup.LayoutParams(width, 100));
        shadowOf(Looper.getMainLooper()).idle();
        return recycler;
    }

    @Test
    public void columnGridCountsItsColumnsAfterLayoutOnTabletsOnly() {
        // Under the default qualifiers the 3 spans stay, even at 1600 px.
        assertEquals(3, ((ColumnGridLayoutManager) grid(1600).getLayoutManager()).getSpanCount());

        // At mdpi one dp is one pixel, and this configuration with 1600 px counts 4 columns.
        RuntimeEnvironment.setQualifiers("w1200dp-h800dp-mdpi");
        final RecyclerView tablet = grid(1600);
        assertEquals(4, ((ColumnGridLayoutManager) tablet.getLayoutManager()).getSpanCount());

        // Detaching and reattaching keeps the 4 counted columns.
        activity.setContentView(new FrameLayout(activity));
        activity.setContentView(tablet);
        assertEquals(4, ((ColumnGridLayoutManager) tablet.getLayoutManager()).getSpanCount());
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapterWhenDetached() {
        final RecyclerView recycler = grid(300);
        // A one-item adapter, so getAdapter is non-null before the removal below.
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        assertNotNull(recycler.getAdapter());

        ((ViewGroup) recycler.getParent()).removeView(recycler);

        assertNull(recycler.getAdapter());
    }

    @Test
    public void checkboxPreferenceLetsItsTitleWrapAndLeavesALayoutWithoutOne() {
        final CustomCheckboxPreference preference = new CustomCheckboxPreference(activity);
        preference.setTitle("A title long enough to need more than one line on a narrow screen");
        final View row = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, null);
        final TextView title = new TextView(activity);
        title.setId(android.R.id.title);
        title.setSingleLine(true);
        final LinearLayout layout = new LinearLayout(activity);
        layout.addView(title);

        // The title starts single-line, and binding must lift its max lines to Integer.MAX_VALUE.
        // The second bind uses simple_list_item_1, which has no android.R.id.title, and it must
        // not throw.
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(layout));
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));

        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
    }

    @Test
    public void audioItemGoesThroughAParcelByItsCreator() {
        final Parcel parcel = Parcel.obtain();
        // The item is created from the new, empty parcel, written back into it, then read from
        // position 0 after the rewind.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.setDataPosition(0);

        assertEquals(AudioItem.class, parcel.readParcelable(AudioItem.class.getClassLoader()).getClass());
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        // recycle hands the parcel back to Parcel's pool once the reads are done.
        parcel.recycle();
    }
}
