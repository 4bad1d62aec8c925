/*
 * A Parcelable item with no fields: writeToParcel writes nothing and createFromParcel reads
 * nothing, so every item sent through a parcel arrives as a new, empty AudioItem.
 */
package com.mivorio.dev648448.app726206;

import android.os.Parcel;
import android.os.Parcelable;

/** An item of the audio service, handed over in its state broadcasts. */
public class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
