/*
 * Declares the document status codes as an Android IntDef, so lint accepts only these constants
 * wherever @UserDocumentStatus is applied. SOURCE retention leaves nothing to check at run time.
 * Many names match UserAgreementStatus, but their numbers differ.
 */
package com.adobe.mellaria.rest;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The IntDef list only names the allowed values; its order does not have to follow the numbers
 * below.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({
UserDocumentStatus.WAITING_FOR_MY_SIGNATURE,
UserDocumentStatus.WAITING_FOR_MY_APPROVAL,
UserDocumentStatus.WAITING_FOR_MY_DELEGATION,
UserDocumentStatus.OUT_FOR_SIGNATURE,
UserDocumentStatus.OUT_FOR_APPROVAL,
UserDocumentStatus.SIGNED,
UserDocumentStatus.APPROVED,
UserDocumentStatus.RECALLED,
UserDocumentStatus.ARCHIVED,
UserDocumentStatus.WAITING_FOR_FAXIN,
UserDocumentStatus.FORM,
UserDocumentStatus.EXPIRED,
UserDocumentStatus.WAITING_FOR_AUTHORING,
UserDocumentStatus.WIDGET,
UserDocumentStatus.UNKNOWN,
UserDocumentStatus.SIGNED_IN_ADOBE_ACROBAT,
UserDocumentStatus.SIGNED_IN_ADOBE_READER,
UserDocumentStatus.OTHER,
UserDocumentStatus.WAITING_FOR_MY_FORM_FILLING,
UserDocumentStatus.OUT_FOR_FORM_FILLING,
UserDocumentStatus.WAITING_FOR_MY_ACCEPTANCE,
UserDocumentStatus.OUT_FOR_ACCEPTANCE,
UserDocumentStatus.FORM_FILLED,
UserDocumentStatus.ACCEPTED,
UserDocumentStatus.WAITING_FOR_MY_ACKNOWLEDGEMENT,
UserDocumentStatus.OUT_FOR_ACKNOWLEDGEMENT,
UserDocumentStatus.ACKNOWLEDGED
})
         public @interface UserDocumentStatus {
        int WAITING_FOR_MY_SIGNATURE = 0;
        int WAITING_FOR_MY_APPROVAL = 1;
        int WAITING_FOR_MY_DELEGATION = 2;
        int OUT_FOR_SIGNATURE = 3;
        int OUT_FOR_APPROVAL = 4;
        int SIGNED = 5;
        int APPROVED = 6;
        int RECALLED = 7;
        // Numbers are not in declaration order. ARCHIVED and WAITING_FOR_FAXIN swap places, as do
        // WAITING_FOR_AUTHORING and WIDGET and the last five entries. Still, each value from 0
        // through 26 appears exactly once, so a new constant needs an unused value of 27 or above.
        int ARCHIVED = 9;
        int WAITING_FOR_FAXIN = 8;
        int FORM = 10;
        int EXPIRED = 11;
        int WAITING_FOR_AUTHORING = 13;
        int WIDGET = 12;
        int UNKNOWN = 14;
        int SIGNED_IN_ADOBE_ACROBAT = 15;
        int SIGNED_IN_ADOBE_READER = 16;
        int OTHER = 17;
        int WAITING_FOR_MY_FORM_FILLING = 18;
        int OUT_FOR_FORM_FILLING = 19;
        int WAITING_FOR_MY_ACCEPTANCE = 20;
        int OUT_FOR_ACCEPTANCE = 21;
        int FORM_FILLED = 24;
        int ACCEPTED = 25;
        int WAITING_FOR_MY_ACKNOWLEDGEMENT = 22;
        int OUT_FOR_ACKNOWLEDGEMENT = 23;
        int ACKNOWLEDGED = 26;
}
