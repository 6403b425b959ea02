/*
 * Declares the allowed int codes for an agreement status, 0 through 20 with no gaps, as an Android
 * IntDef so lint can flag an annotated int that is not one of these constants. With SOURCE
 * retention the annotation is dropped at compile time, so nothing checks these values at run time.
 */
package com.adobe.mellaria.nativesigning.data.models;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({UserAgreementStatus.EXPIRED, UserAgreementStatus.SIGNED, UserAgreementStatus.WAITING_FOR_MY_APPROVAL,
        UserAgreementStatus.OTHER, UserAgreementStatus.UNKNOWN, UserAgreementStatus.ARCHIVED,
        UserAgreementStatus.OUT_FOR_SIGNATURE, UserAgreementStatus.APPROVED, UserAgreementStatus.HIDDEN,
        UserAgreementStatus.WAITING_FOR_MY_DELEGATION, UserAgreementStatus.WAITING_FOR_MY_SIGNATURE,
        UserAgreementStatus.WAITING_FOR_AUTHORING, UserAgreementStatus.WIDGET,
        UserAgreementStatus.OUT_FOR_APPROVAL, UserAgreementStatus.RECALLED, UserAgreementStatus.FORM,
        UserAgreementStatus.NOT_YET_VISIBLE, UserAgreementStatus.IN_REVIEW, UserAgreementStatus.WAITING_FOR_MY_REVIEW,
        UserAgreementStatus.PARTIAL, UserAgreementStatus.WAITING_FOR_FAXIN})
public @interface UserAgreementStatus {

    // Several names here also appear in UserDocumentStatus with other numbers, for example EXPIRED
    // is 0 here but 11 there, so a stored code means something only alongside the annotation it
    // was checked against.
    int EXPIRED = 0;
    int SIGNED = 1;
    int WAITING_FOR_MY_APPROVAL = 2;
    int OTHER = 3;
    int UNKNOWN = 4;
    int ARCHIVED = 5;
    int OUT_FOR_SIGNATURE = 6;
    int APPROVED = 7;
    int HIDDEN = 8;
    int WAITING_FOR_MY_DELEGATION = 9;
    int WAITING_FOR_MY_SIGNATURE = 10;
    int WAITING_FOR_AUTHORING = 11;
    int WIDGET = 12;
    int OUT_FOR_APPROVAL = 13;
    int RECALLED = 14;
    int FORM = 15;
    int NOT_YET_VISIBLE = 16;
    int IN_REVIEW = 17;
    int WAITING_FOR_MY_REVIEW = 18;
    int PARTIAL = 19;
    int WAITING_FOR_FAXIN = 20;
}
