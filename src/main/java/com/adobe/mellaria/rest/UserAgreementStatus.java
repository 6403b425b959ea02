/*
 * Declares the agreement status codes as an Android IntDef annotation, so lint flags any int
 * field, parameter or return value marked @UserAgreementStatus that is given something other than
 * these constants. SOURCE retention means the annotation is dropped after compilation, so nothing
 * checks the values at run time.
 */
package com.adobe.mellaria.rest;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SIGNED                 : All signers have signed
 * WAITING_FOR_MY_APPROVAL: Approval is waiting for the user
 * WAITING_FOR_MY_SIGNATURE: Signature is waiting for the user
 */

@Retention(RetentionPolicy.SOURCE)
@IntDef({UserAgreementStatus.EXPIRED,UserAgreementStatus.SIGNED, UserAgreementStatus.WAITING_FOR_MY_APPROVAL, UserAgreementStatus.OTHER,
        UserAgreementStatus.UNKNOWN, UserAgreementStatus.ARCHIVED, UserAgreementStatus.OUT_FOR_SIGNATURE, UserAgreementStatus.APPROVED, UserAgreementStatus.HIDDEN, UserAgreementStatus.WAITING_FOR_MY_DELEGATION, UserAgreementStatus.WAITING_FOR_MY_SIGNATURE,
        UserAgreementStatus.WAITING_FOR_AUTHORING,UserAgreementStatus.WIDGET, UserAgreementStatus.OUT_FOR_APPROVAL, UserAgreementStatus.RECALLED,
        UserAgreementStatus.FORM,UserAgreementStatus.NOT_YET_VISIBLE,UserAgreementStatus.IN_REVIEW,
        UserAgreementStatus.WAITING_FOR_MY_REVIEW,UserAgreementStatus.PARTIAL,UserAgreementStatus.WAITING_FOR_FAXIN
})
public @interface UserAgreementStatus {
    // Codes run from 0 to 20 in declaration order, each used once. UserDocumentStatus uses many of
    // the same names with different numbers (SIGNED is 1 here and 5 there), so the two sets cannot
    // be mixed.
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
