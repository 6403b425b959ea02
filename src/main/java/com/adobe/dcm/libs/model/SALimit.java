/*
 * Gson-mapped holder for one nullable "limit" number that can also travel through an Android
 * Parcel.
 */
package com.adobe.dcm.libs.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SALimit implements Parcelable {

	@SerializedName("limit")
	private Integer limit;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue records a type tag before the value, so a null limit is written and read back
		// as null rather than failing.
		dest.writeValue(limit);
	}

	public SALimit() {
	}

	protected SALimit(Parcel in) {
		limit = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	public static final Parcelable.Creator<SALimit> CREATOR = new Parcelable.Creator<SALimit>() {
		@Override
		public SALimit createFromParcel(Parcel source) {
			return new SALimit(source);
		}

		@Override
		public SALimit[] newArray(int size) {
			return new SALimit[size];
		}
	};

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}
}
