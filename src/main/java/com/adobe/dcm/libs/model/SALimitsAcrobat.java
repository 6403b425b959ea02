/*
 * Gson-mapped pair of flags read from the "acrobat_pro" and "acrobat_std" keys, passed through a
 * Parcel as two single bytes.
 */
package com.adobe.dcm.libs.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SALimitsAcrobat implements Parcelable {

	@SerializedName("acrobat_pro")
	private boolean isAcrobatPro;

	@SerializedName("acrobat_std")
	private boolean isAcrobatStd;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean is written as 1 or 0, pro first and then std; the Parcel constructor must
		// read them back in this same order.
		dest.writeByte(this.isAcrobatPro ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isAcrobatStd ? (byte) 1 : (byte) 0);
	}

	public SALimitsAcrobat() {
	}

	protected SALimitsAcrobat(Parcel in) {
		// Any non-zero byte reads as true; an unset Gson field stays false, which parcels as 0.
		this.isAcrobatPro = in.readByte() != 0;
		this.isAcrobatStd = in.readByte() != 0;
	}

	public static final Parcelable.Creator<SALimitsAcrobat> CREATOR = new Parcelable.Creator<SALimitsAcrobat>() {
		@Override
		public SALimitsAcrobat createFromParcel(Parcel source) {
			return new SALimitsAcrobat(source);
		}

		@Override
		public SALimitsAcrobat[] newArray(int size) {
			return new SALimitsAcrobat[size];
		}
	};

	public boolean isAcrobatPro() {
		return isAcrobatPro;
	}

	public boolean isAcrobatStd() {
		return isAcrobatStd;
	}

	public void setAcrobatPro(boolean acrobatPro) {
		isAcrobatPro = acrobatPro;
	}

	public void setAcrobatStd(boolean acrobatStd) {
		isAcrobatStd = acrobatStd;
	}
}
