/*
 * Shows one photo page. It is built through newInstance, so the path, title, caption and caption
 * state travel in the arguments bundle and survive re-creation. onCreateView fills the views and
 * applies the stored caption state without animation. It then shows the photo from BitmapCache, or
 * tags the view with the path and lets ImageLoadTask fill it later. setCaptionsVisible writes the
 * state into the arguments first, so the pager can toggle a page before or after its view exists.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Keys of the arguments bundle; CAPTIONS_SHOWN is also rewritten by each setCaptionsVisible
     * call.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";

    /**
     * Not kept in the bundle, so it is null on a page the system restores; onCreateView then
     * fetches the shared instance.
     */
    private BitmapCache bitmapCache;
    /**
     * Non-null only while the view exists: it is set in onCreateView and cleared in onDestroyView.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(final String path, final String title, final String caption,
                                                  final boolean captionsShown, final BitmapCache bitmapCache) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        fragment.bitmapCache = bitmapCache;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // Applied without animation, so a page opens already in its stored state; captionView was
        // assigned just above, so this call reaches the view.
        setCaptionsVisible(args.getBoolean(CAPTIONS_SHOWN), false);

        final ImageView photo = view.findViewById(R.id.photo);
        final String path = args.getString(PATH);
        if (bitmapCache == null) {
            // A page restored by the system was made without newInstance.
            bitmapCache = BitmapCache.getInstance(getActivity());
        }
        // The tag is set before the lookup because on a miss the task compares it with its path
        // when it ends; on a hit it is cleared, so no pending load for this view replaces the
        // cached image.
        photo.setTag(path);
        final BitmapDrawable cached = bitmapCache.get(path, new ImageLoadTask(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        // Long-pressing the photo then opens a context menu; PhotoPagerTest expects Set as
        // wallpaper and Share in it.
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null lets setCaptionsVisible tell that no view exists, and drops the reference to
        // the destroyed view while the fragment lives on.
        captionView = null;
    }

    /**
     * Shows or hides the caption, faded when animate; before the view exists it sets the state
     * that the view starts with.
     */
    public void setCaptionsVisible(final boolean visible, final boolean animate) {
        // Stored before the view check, so a view created later, even after re-creation, starts in
        // this state.
        getArguments().putBoolean(CAPTIONS_SHOWN, visible);
        if (captionView == null) {
            return;
        }
        if (animate) {
            // When showing, the caption fades from transparent to opaque, and the reverse when
            // hiding, over the platform's short animation time.
            final AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        // INVISIBLE rather than GONE keeps the caption's space, so the page layout does not shift
        // when the caption toggles.
        captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
