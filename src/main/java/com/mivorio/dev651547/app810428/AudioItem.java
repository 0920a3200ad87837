/*
 * An empty Parcelable that writes nothing and reads back as a new, empty AudioItem. New instances
 * come only from CREATOR, since the constructor is private.
 */
package com.mivorio.dev651547.app810428;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
	private AudioItem() {

	}

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}

		@Override
		public AudioItem createFromParcel(Parcel in) {
			// Nothing is read from the parcel, which matches writeToParcel writing nothing.
			return new AudioItem();
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}
}
