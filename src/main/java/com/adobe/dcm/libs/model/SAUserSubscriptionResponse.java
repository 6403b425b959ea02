/*
 * Top-level Gson model of a user subscription response. It holds conversion limits, document cloud
 * storage details, a list of subscriptions and Acrobat flags. The slash-containing keys such as
 * "limits/conversions" are matched as single literal JSON key names, not as nested paths.
 * writeToParcel and the Parcel constructor pass the nested Parcelable models in one fixed order,
 * with the subscription list between the storage object and the Acrobat flags.
 */
package com.adobe.dcm.libs.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SAUserSubscriptionResponse implements Parcelable {

	@SerializedName("limits/conversions")
	private SALimitsConversion limitsConversions;

	@SerializedName("storage/document_cloud")
	private SAStorageDocumentCloud storageDocumentCloud;

	@SerializedName("subscriptions")
	private List<SASubscription> subscriptions;

	@SerializedName("limits/acrobat")
	private SALimitsAcrobat limitsAcrobat;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.limitsConversions, flags);
		dest.writeParcelable(this.storageDocumentCloud, flags);
		// writeList writes the element count and then each SASubscription with its class name. A
		// null list is written as a count of -1, so after a round trip the field becomes an empty
		// ArrayList rather than null.
		dest.writeList(this.subscriptions);
		dest.writeParcelable(this.limitsAcrobat, flags);
	}

	public SAUserSubscriptionResponse() {
	}

	protected SAUserSubscriptionResponse(Parcel in) {
		this.limitsConversions = in.readParcelable(SALimitsConversion.class.getClassLoader());
		this.storageDocumentCloud = in.readParcelable(SAStorageDocumentCloud.class.getClassLoader());
		// The list is allocated first because readList fills an existing list rather than
		// returning a new one.
		this.subscriptions = new ArrayList<>();
		// The SASubscription class loader lets the Parcel rebuild each element by the class name
		// that writeList stored.
		in.readList(this.subscriptions, SASubscription.class.getClassLoader());
		this.limitsAcrobat = in.readParcelable(SALimitsAcrobat.class.getClassLoader());
	}

	public static final Parcelable.Creator<SAUserSubscriptionResponse> CREATOR = new Parcelable.Creator<SAUserSubscriptionResponse>() {
		@Override
		public SAUserSubscriptionResponse createFromParcel(Parcel source) {
			return new SAUserSubscriptionResponse(source);
		}

		@Override
		public SAUserSubscriptionResponse[] newArray(int size) {
			return new SAUserSubscriptionResponse[size];
		}
	};

	public SALimitsAcrobat getLimitsAcrobat() {
		return limitsAcrobat;
	}

	public SALimitsConversion getLimitsConversions() {
		return limitsConversions;
	}

	public SAStorageDocumentCloud getStorageDocumentCloud() {
		return storageDocumentCloud;
	}

	/**
	 * Returns the field itself rather than a copy, so changes made by a caller show up in this
	 * object. The result is null if Gson found no "subscriptions" key.
	 */
	public List<SASubscription> getSubscriptions() {
		return subscriptions;
	}

	public void setLimitsAcrobat(SALimitsAcrobat limitsAcrobat) {
		this.limitsAcrobat = limitsAcrobat;
	}

	public void setLimitsConversions(SALimitsConversion limitsConversions) {
		this.limitsConversions = limitsConversions;
	}

	public void setStorageDocumentCloud(SAStorageDocumentCloud storageDocumentCloud) {
		this.storageDocumentCloud = storageDocumentCloud;
	}

	public void setSubscriptions(List<SASubscription> subscriptions) {
		this.subscriptions = subscriptions;
	}
}
