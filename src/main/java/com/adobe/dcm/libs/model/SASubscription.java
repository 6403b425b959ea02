/*
 * Gson-mapped record for one subscription entry, with six string fields taken from JSON keys such
 * as "subscription_name" and "billing_term". It is passed through a Parcel as six strings in a
 * fixed order. Any field Gson did not find stays null, and null strings round-trip as null.
 */
package com.adobe.dcm.libs.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SASubscription implements Parcelable {

	@SerializedName("subscription_name")
	private String subscriptionName;

	@SerializedName("biz_source")
	private String bizSource;

	@SerializedName("sub_ref")
	private String subRef;

	@SerializedName("subscription_level")
	private String subscriptionLevel;

	@SerializedName("billing_term")
	private String billingTerm;

	@SerializedName("subscription_state")
	private String subscriptionState;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is name, biz source, sub ref, level, billing term, then state. The Parcel
		// constructor must read in exactly this order. Because every field is a String, any
		// mismatch would swap values silently instead of failing.
		dest.writeString(this.subscriptionName);
		dest.writeString(this.bizSource);
		dest.writeString(this.subRef);
		dest.writeString(this.subscriptionLevel);
		dest.writeString(this.billingTerm);
		dest.writeString(this.subscriptionState);
	}

	public SASubscription() {
	}

	protected SASubscription(Parcel in) {
		// These reads mirror writeToParcel line for line; adding a field means adding it at the
		// same position in both methods.
		this.subscriptionName = in.readString();
		this.bizSource = in.readString();
		this.subRef = in.readString();
		this.subscriptionLevel = in.readString();
		this.billingTerm = in.readString();
		this.subscriptionState = in.readString();
	}

	public static final Parcelable.Creator<SASubscription> CREATOR = new Parcelable.Creator<SASubscription>() {
		@Override
		public SASubscription createFromParcel(Parcel source) {
			return new SASubscription(source);
		}

		@Override
		public SASubscription[] newArray(int size) {
			return new SASubscription[size];
		}
	};

	/**
	 * The values are returned as received from JSON or the Parcel; none of the getters checks or
	 * normalises them.
	 */
	public String getBillingTerm() {
		return billingTerm;
	}

	public String getBizSource() {
		return bizSource;
	}

	public String getSubRef() {
		return subRef;
	}

	public String getSubscriptionLevel() {
		return subscriptionLevel;
	}

	public String getSubscriptionName() {
		return subscriptionName;
	}

	public String getSubscriptionState() {
		return subscriptionState;
	}

	public void setBillingTerm(String billingTerm) {
		this.billingTerm = billingTerm;
	}

	public void setBizSource(String bizSource) {
		this.bizSource = bizSource;
	}

	public void setSubRef(String subRef) {
		this.subRef = subRef;
	}

	public void setSubscriptionLevel(String subscriptionLevel) {
		this.subscriptionLevel = subscriptionLevel;
	}

	public void setSubscriptionName(String subscriptionName) {
		this.subscriptionName = subscriptionName;
	}

	public void setSubscriptionState(String subscriptionState) {
		this.subscriptionState = subscriptionState;
	}
}
