/*
 * Declares the int codes for a document status as an Android IntDef with SOURCE retention, so lint
 * checks annotated ints against this list but no check remains at run time. The 27 constants use
 * each of 0 through 26 exactly once, though the last five are not numbered in declaration order.
 */
package com.adobe.mellaria.nativesigning.data.models;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({UserDocumentStatus.WAITING_FOR_MY_SIGNATURE, UserDocumentStatus.WAITING_FOR_MY_APPROVAL,
        UserDocumentStatus.WAITING_FOR_MY_DELEGATION, UserDocumentStatus.OUT_FOR_SIGNATURE,
        UserDocumentStatus.OUT_FOR_APPROVAL, UserDocumentStatus.SIGNED, UserDocumentStatus.APPROVED,
        UserDocumentStatus.RECALLED, UserDocumentStatus.WAITING_FOR_FAXIN, UserDocumentStatus.ARCHIVED,
        UserDocumentStatus.FORM, UserDocumentStatus.EXPIRED, UserDocumentStatus.WAITING_FOR_AUTHORING,
        UserDocumentStatus.WIDGET, UserDocumentStatus.UNKNOWN, UserDocumentStatus.SIGNED_IN_ADOBE_ACROBAT,
        UserDocumentStatus.SIGNED_IN_ADOBE_READER, UserDocumentStatus.OTHER,
        UserDocumentStatus.WAITING_FOR_MY_FORM_FILLING, UserDocumentStatus.OUT_FOR_FORM_FILLING,
        UserDocumentStatus.WAITING_FOR_MY_ACCEPTANCE, UserDocumentStatus.OUT_FOR_ACCEPTANCE,
        UserDocumentStatus.ACCEPTED, UserDocumentStatus.FORM_FILLED,
        UserDocumentStatus.OUT_FOR_ACKNOWLEDGEMENT, UserDocumentStatus.WAITING_FOR_MY_ACKNOWLEDGEMENT,
        UserDocumentStatus.ACKNOWLEDGED})
public @interface UserDocumentStatus {
    // Numbering differs from UserAgreementStatus for shared names, for example
    // WAITING_FOR_MY_SIGNATURE is 0 here but 10 there, so codes from the two sets cannot be
    // compared directly.
    int WAITING_FOR_MY_SIGNATURE = 0;
    int WAITING_FOR_MY_APPROVAL = 1;
    int WAITING_FOR_MY_DELEGATION = 2;
    int OUT_FOR_SIGNATURE = 3;
    int OUT_FOR_APPROVAL = 4;
    int SIGNED = 5;
    int APPROVED = 6;
    int RECALLED = 7;
    int WAITING_FOR_FAXIN = 8;
    int ARCHIVED = 9;
    int FORM = 10;
    int EXPIRED = 11;
    int WIDGET = 12;
    int WAITING_FOR_AUTHORING = 13;
    int UNKNOWN = 14;
    int SIGNED_IN_ADOBE_ACROBAT = 15;
    int SIGNED_IN_ADOBE_READER = 16;
    int OTHER = 17;

    // The form-filling codes continue straight on from OTHER at 17, which keeps 0 to 21
    // contiguous.
    int WAITING_FOR_MY_FORM_FILLING = 18;
    int OUT_FOR_FORM_FILLING = 19;

    int WAITING_FOR_MY_ACCEPTANCE = 20;
    int OUT_FOR_ACCEPTANCE = 21;
    // Codes 22 to 26 do not follow line order: WAITING_FOR_MY_ACKNOWLEDGEMENT is 22,
    // OUT_FOR_ACKNOWLEDGEMENT 23, FORM_FILLED 24, ACCEPTED 25 and ACKNOWLEDGED 26, so adding a
    // code needs a check of the values, not the lines.
    int ACCEPTED = 25;
    int FORM_FILLED = 24;

    int OUT_FOR_ACKNOWLEDGEMENT = 23;
    int WAITING_FOR_MY_ACKNOWLEDGEMENT = 22;
    int ACKNOWLEDGED = 26;
}
