/*
 * Request body for a status change with an optional comment and a signer-notification flag; the
 * status is fixed at construction, while comment and flag can still be changed through setters.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

public class ESAgreementStatusUpdateRequest {

    @SerializedName("comment")
    private String mComment;

    @SerializedName("notifySigner")
    private boolean mNotifySigner;

    @SerializedName("status")
    private String mStatus;

    public ESAgreementStatusUpdateRequest(final String status, final String comment, final boolean notifySigner) {
        this.mStatus = status;
        this.mComment = comment;
        this.mNotifySigner = notifySigner;
    }

    /**
     * Leaves mComment null; the explicit false only restates the primitive default.
     */
    public ESAgreementStatusUpdateRequest(final String status) {
        mNotifySigner = false;
        this.mStatus = status;
    }

    /**
     * Prints all three fields, showing an unset comment as the text null.
     */
    @Override
    public String toString() {
        return "ESAgreementStatusUpdateRequest{" + "mStatus='" + mStatus + '\'' + ", mComment='"
                + mComment + '\'' + ", mNotifySigner=" + mNotifySigner + '}';
    }


    public void setmComment(final String mComment) {
        this.mComment = mComment;
    }

    public void setmNotifySigner(final boolean mNotifySigner) {
        this.mNotifySigner = mNotifySigner;
    }
}
