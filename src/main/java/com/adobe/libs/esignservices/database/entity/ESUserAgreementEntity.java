/*
 * Holds one user's agreement record as plain mutable fields (agreement id, name, status, display
 * date, esign flag, user email and name), each read and written through a matching getter and
 * setter with no checks or conversion.
 */
package com.adobe.libs.esignservices.database.entity;

public class ESUserAgreementEntity {

    private String mAgreementId;
    private String mAgreementName;
    private String mAgreementStatus;
    private String mDisplayDate;
    /**
     * Boxed Boolean, so it stays null until setEsign is called, and callers that unbox it must
     * handle that.
     */
    private Boolean mEsign;
    private String mUserEmail;
    private String mUserName;


    public String getAgreementId() {
        return mAgreementId;
    }

    public String getAgreementName() {
        return mAgreementName;
    }

    public String getAgreementStatus() {
        return mAgreementStatus;
    }

    public String getDisplayDate() {
        return mDisplayDate;
    }

    public Boolean getEsign() {
        return mEsign;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setAgreementId(String mAgreementId) {
        this.mAgreementId = mAgreementId;
    }

    public void setAgreementName(String mAgreementName) {
        this.mAgreementName = mAgreementName;
    }

    public void setAgreementStatus(String mAgreementStatus) {
        this.mAgreementStatus = mAgreementStatus;
    }

    public void setDisplayDate(String mDisplayDate) {
        this.mDisplayDate = mDisplayDate;
    }

    public void setEsign(Boolean mEsign) {
        this.mEsign = mEsign;
    }

    public void setUserEmail(String mUserEmail) {
        this.mUserEmail = mUserEmail;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }
}
