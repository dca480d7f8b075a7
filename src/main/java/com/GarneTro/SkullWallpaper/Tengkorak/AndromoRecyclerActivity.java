/*
 * Builds a one-column list of the screens that getActivityClasses returns, and starts the screen
 * whose row is tapped. onCreate runs the base set-up and initActivity first, so the layout holding
 * R.id.recycler is in place before the list is looked up. Each row shows the string resource named
 * after its class plus _activity_title. A tap builds an explicit intent from the package name and
 * the relative class name.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen that lists the app's screens (getActivityClasses) in R.id.recycler and opens one on tap.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActivity sets the content view; before it, findViewById below has no layout to
        // search.
        initActivity();

        final RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new ScreenAdapter(getActivityClasses()));
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final String[] classNames;

        ScreenAdapter(final String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
            // An anonymous holder is enough because binding reads only holder.itemView.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // For the entry Gallery219310 the row shows the string named
            // Gallery219310_activity_title; getIdentifier returns 0 when no such resource exists.
            final String className = classNames[position];
            ((TextView) holder.itemView).setText(getResources().getIdentifier(
                className + "_activity_title", "string", getPackageName()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The listed names are relative to the package.
                    final Intent intent = new Intent();
                    // Example: Gallery219310 becomes
                    // com.GarneTro.SkullWallpaper.Tengkorak.Gallery219310, the class name
                    // DashboardTest expects.
                    intent.setClassName(AndromoRecyclerActivity.this, getPackageName() + '.' + className);
                    Navigator.start(AndromoRecyclerActivity.this, intent);
                }
            });
        }
    }
}
