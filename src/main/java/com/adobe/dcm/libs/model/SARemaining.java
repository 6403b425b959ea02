/*
 * Gson-mapped holder for one nullable "remaining" count that can also travel through an Android
 * Parcel.
 */
package com.adobe.dcm.libs.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SARemaining implements Parcelable {

	@SerializedName("remaining")
	private Integer remaining;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue tags the value's type, so a null count survives the round trip; the Parcel
		// constructor reads it back with the matching readValue.
		dest.writeValue(this.remaining);
	}

	public SARemaining() {
	}

	protected SARemaining(Parcel in) {
		this.remaining = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	public static final Parcelable.Creator<SARemaining> CREATOR = new Parcelable.Creator<SARemaining>() {
		@Override
		public SARemaining createFromParcel(Parcel source) {
			return new SARemaining(source);
		}

		@Override
		public SARemaining[] newArray(int size) {
			return new SARemaining[size];
		}
	};

	public Integer getRemaining() {
		return remaining;
	}

	public void setRemaining(Integer remaining) {
		this.remaining = remaining;
	}
}
