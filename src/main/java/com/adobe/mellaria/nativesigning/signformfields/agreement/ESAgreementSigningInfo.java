/*
 * Wraps an ESAgreementDetailsInfo together with signing limits, links and a redirect flag, and
 * parcels the whole object, writing the nested details last through writeParcelable. The default
 * upload size comes from the "UserSettingValues" shared preferences each time an instance is
 * created.
 */
package com.adobe.mellaria.nativesigning.signformfields.agreement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.adobe.libs.pdfviewer.PVApp;

public class ESAgreementSigningInfo implements Parcelable {

    public static final Parcelable.Creator<ESAgreementSigningInfo> CREATOR = new Parcelable.Creator<ESAgreementSigningInfo>() {
        @Override
        public ESAgreementSigningInfo createFromParcel(Parcel in) {
            return new ESAgreementSigningInfo(in);
        }

        @Override
        public ESAgreementSigningInfo[] newArray(int size) {
            return new ESAgreementSigningInfo[size];
        }
    };

    public String mAgreeToTermsUrl;
    /**
     * Integer.MAX_VALUE is the default whenever no page count is assigned or parcelled in.
     */
    public int mMaximumFileNumberPages = Integer.MAX_VALUE;
    // maximum file upload size defined in the user settings
    public long mMaximumFileUploadSize = getMaxUploadSize();
    public boolean mShouldRedirectToWebSigning;
    public String mConsumerDisclosureUrl;

    private ESAgreementDetailsInfo mAgreementDetails;

    public ESAgreementSigningInfo() {
    }

    public ESAgreementDetailsInfo getAgreementDetails() {
        return mAgreementDetails;
    }

    public void setAgreementDetails(ESAgreementDetailsInfo agreementDetails) {
        mAgreementDetails = agreementDetails;
    }

    /**
     * Field initializers run before this body, so getMaxUploadSize still reads shared preferences
     * here even though the parcelled value then replaces it. Reads must follow the write order in
     * writeToParcel.
     */
    protected ESAgreementSigningInfo(Parcel in) {
        mMaximumFileNumberPages = in.readInt();
        mMaximumFileUploadSize = in.readLong();
        mAgreeToTermsUrl = in.readString();
        mConsumerDisclosureUrl = in.readString();
        mShouldRedirectToWebSigning = in.readByte() != 0;
        // The class loader of ESAgreementDetailsInfo lets the Parcel find its CREATOR; a null
        // written by writeParcelable reads back as null.
        mAgreementDetails = in.readParcelable(ESAgreementDetailsInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMaximumFileNumberPages);
        dest.writeLong(mMaximumFileUploadSize);
        dest.writeString(mAgreeToTermsUrl);
        dest.writeString(mConsumerDisclosureUrl);
        dest.writeByte((byte) (mShouldRedirectToWebSigning ? 1 : 0));
        dest.writeParcelable(mAgreementDetails, flags);
    }

    /**
     * Returns the stored int "maxUploadSize", or Integer.MAX_VALUE (2147483647) when the key is
     * absent; the int is widened to long for mMaximumFileUploadSize. PVApp.getAppContext() must be
     * available whenever an instance is constructed, including from a Parcel.
     */
    private int getMaxUploadSize() {
        SharedPreferences settings = PVApp.getAppContext().getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
        return settings.getInt("maxUploadSize", Integer.MAX_VALUE);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
