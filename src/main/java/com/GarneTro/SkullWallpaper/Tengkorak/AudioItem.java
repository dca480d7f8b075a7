/*
 * A Parcelable with no state: writeToParcel writes nothing, and CREATOR builds a fresh item
 * without reading the parcel.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        // Reads nothing from the parcel, which matches writeToParcel writing nothing.
        public final AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(
        final Parcel dest,
        final int flags
    ) {
    }

}
