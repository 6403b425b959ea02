/*
 * Gson-mapped storage details with two strings, "region" and "encryption_key_status", passed
 * through a Parcel field by field.
 */
package com.adobe.dcm.libs.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SAStorageDocumentCloud implements Parcelable {

	@SerializedName("region")
	private String region;

	@SerializedName("encryption_key_status")
	private String encryptionKeyStatus;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Region is written first and the encryption key status second. The Parcel constructor
		// reads them in the same order, and writeString carries null values through unchanged.
		dest.writeString(this.region);
		dest.writeString(this.encryptionKeyStatus);
	}

	public SAStorageDocumentCloud() {
	}

	protected SAStorageDocumentCloud(Parcel in) {
		// If the two reads were swapped, the values would silently trade fields, because both are
		// strings.
		this.region = in.readString();
		this.encryptionKeyStatus = in.readString();
	}

	public static final Parcelable.Creator<SAStorageDocumentCloud> CREATOR = new Parcelable.Creator<SAStorageDocumentCloud>() {
		@Override
		public SAStorageDocumentCloud createFromParcel(Parcel source) {
			return new SAStorageDocumentCloud(source);
		}

		@Override
		public SAStorageDocumentCloud[] newArray(int size) {
			return new SAStorageDocumentCloud[size];
		}
	};

	public String getEncryptionKeyStatus() {
		return encryptionKeyStatus;
	}

	public String getRegion() {
		return region;
	}

	public void setEncryptionKeyStatus(String encryptionKeyStatus) {
		this.encryptionKeyStatus = encryptionKeyStatus;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}
