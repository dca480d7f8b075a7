/*
 * A checkbox preference whose title can wrap over several lines: after the standard binding, it
 * looks up the title view in the bound row and turns off single-line mode.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference {

    public CustomCheckboxPreference(final Context context) {
        super(context);
    }

    public CustomCheckboxPreference(
        final Context context,
        final AttributeSet attrs
    ) {
        super(context, attrs);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onBindViewHolder(final PreferenceViewHolder holder) {
        // Runs after the superclass binding, so the row's views are already filled in for this
        // preference.
        super.onBindViewHolder(holder);

        final TextView title = (TextView)holder.findViewById(android.R.id.title);
        // A row layout without a view of that id is left unchanged.
        if (title != null) {
            title.setSingleLine(false);
        }
    }
}
