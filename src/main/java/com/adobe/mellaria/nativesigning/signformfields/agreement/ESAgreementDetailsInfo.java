/*
 * Holds the identifiers, status and signing credentials of one agreement participant, and carries
 * them between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the same eleven fields in the same order. A Parcel is read by position, so any mismatch
 * shifts every later value. The status checks compare mParticipantSetStatus with status strings
 * from ESConstants to decide whether the current user, or a host, can act on the agreement.
 */
package com.adobe.mellaria.nativesigning.signformfields.agreement;

import android.os.Parcel;
import android.os.Parcelable;

import com.adobe.mellaria.nativesigning.signformfields.config.ESConstants;

public class ESAgreementDetailsInfo implements Parcelable {
    /**
     * Rebuilds an instance by reading the fields in exactly the order writeToParcel wrote them.
     * The modified flag is stored as a byte, so any nonzero byte reads back as true.
     */
    protected ESAgreementDetailsInfo(Parcel in) {
        mAgreementId = in.readString();
        mAgreementName = in.readString();
        mParticipantSetId = in.readString();
        mParticipantId = in.readString();
        mAuthenticationMethod = in.readString();
        mParticipantSetStatus = in.readString();
        mEtag = in.readString();
        mSigningToken = in.readString();
        mIsAgreementModified = in.readByte() != 0;
        isHostSigning = in.readBoolean();
        email = in.readString();
    }

    /**
     * The Android framework uses this to recreate instances from a Parcel and to allocate typed
     * arrays, for example when ESAgreementSigningInfo reads its nested details with
     * readParcelable.
     */
    public static final Creator<ESAgreementDetailsInfo> CREATOR = new Creator<ESAgreementDetailsInfo>() {
        @Override
        public ESAgreementDetailsInfo createFromParcel(Parcel in) {
            return new ESAgreementDetailsInfo(in);
        }

        @Override
        public ESAgreementDetailsInfo[] newArray(int size) {
            return new ESAgreementDetailsInfo[size];
        }
    };

    /**
     * Returns true only for the five WAITING_FOR_MY_* statuses for signature, approval,
     * acknowledgement, acceptance and form filling; WAITING_FOR_MY_DELEGATION and all other values
     * give false. mParticipantSetStatus must be non-null because equals is called on it.
     */
    public boolean isSignableByMe() {
        return mParticipantSetStatus.equals(ESConstants.WAITING_FOR_MY_SIGNATURE)
                || mParticipantSetStatus.equals(ESConstants.WAITING_FOR_MY_APPROVAL)
                || mParticipantSetStatus.equals(ESConstants.WAITING_FOR_MY_ACKNOWLEDGEMENT)
                || mParticipantSetStatus.equals(ESConstants.WAITING_FOR_MY_ACCEPTANCE)
                || mParticipantSetStatus.equals(ESConstants.WAITING_FOR_MY_FORM_FILLING);
    }

    /**
     * Runs the same comparison against the five OUT_FOR_* statuses: for example "OUT_FOR_APPROVAL"
     * gives true and "SIGNED" gives false. The status must again be non-null.
     */
    public boolean isHostSignable() {
        return mParticipantSetStatus.equals(ESConstants.OUT_FOR_SIGNATURE)
                || mParticipantSetStatus.equals(ESConstants.OUT_FOR_APPROVAL)
                || mParticipantSetStatus.equals(ESConstants.OUT_FOR_DELIVERY)
                || mParticipantSetStatus.equals(ESConstants.OUT_FOR_ACCEPTANCE)
                || mParticipantSetStatus.equals(ESConstants.OUT_FOR_FORM_FILLING);
    }

    /**
     * True when either check matches. A status such as "WAITING_FOR_MY_SIGNATURE" or
     * "OUT_FOR_DELIVERY" qualifies, while "ARCHIVED" or "EXPIRED" fails both checks.
     */
    public boolean isSignable() {
        return isSignableByMe() || isHostSignable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAgreementId);
        dest.writeString(mAgreementName);
        dest.writeString(mParticipantSetId);
        dest.writeString(mParticipantId);
        dest.writeString(mAuthenticationMethod);
        dest.writeString(mParticipantSetStatus);
        dest.writeString(mEtag);
        dest.writeString(mSigningToken);
        // Written as a byte rather than with writeBoolean, so the reader must use readByte at this
        // position to stay aligned.
        dest.writeByte((byte) (mIsAgreementModified ? 1 : 0));
        dest.writeBoolean(isHostSigning);
        dest.writeString(email);
    }

    public ESAgreementDetailsInfo() {
    }

    /**
     * Sets every field except mIsAgreementModified, which stays false until it is assigned
     * directly or restored from a Parcel.
     */
    public ESAgreementDetailsInfo(String agreementId, String agreementName, String participantSetId, String participantId,
                                  String authenticationMethod, String participantSetStatus, String eTag, String signingToken,
                                  boolean isHostSigning, String email) {
        this.mAgreementId           = agreementId;
        this.mAgreementName         = agreementName;
        this.mParticipantSetId      = participantSetId;
        this.mParticipantId         = participantId;
        this.mAuthenticationMethod  = authenticationMethod;
        this.mParticipantSetStatus  = participantSetStatus;
        this.mEtag                  = eTag;
        this.mSigningToken          = signingToken;
        this.isHostSigning          = isHostSigning;
        this.email                  = email;
    }

    public String getAgreementId() {
        return mAgreementId;
    }

    public String getAgreementName() {
        return mAgreementName;
    }

    public String getParticipantSetId() {
        return mParticipantSetId;
    }

    public String getParticipantId() {
        return mParticipantId;
    }

    public String getAuthenticationMethod() {
        return mAuthenticationMethod;
    }

    public String getParticipantSetStatus() {
        return mParticipantSetStatus;
    }

    public String getEmail() {
        return email;
    }

    public boolean isHostSigning() {
        return isHostSigning;
    }

    public String getEtag() {
        return mEtag;
    }

    public String getSigningToken() {
        return mSigningToken;
    }

    public boolean isAgreementModified() {
        return mIsAgreementModified;
    }

    /**
     * Fields are public and can be reassigned after construction; writeToParcel serialises
     * whatever values they hold at the moment it runs.
     */
    public String mAgreementId;
    public String mAgreementName;
    public String mParticipantSetId;
    public String mParticipantId;
    public String mAuthenticationMethod;
    public String mParticipantSetStatus;
    public String email;
    public String mEtag;
    public String mSigningToken;
    public boolean isHostSigning;
    public boolean mIsAgreementModified;
}
