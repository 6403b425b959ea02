/*
 * Source-only int constants 0 to 16 for agreement states; AgreementInfo stores its status as one
 * of these.
 */
package com.adobe.mellaria.rest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AgreementStatus
{
    /**
     * Values don't follow declaration order: PREFILL is 11 and AUTHORING is 10, so code must rely
     * on the names, not on positions.
     */
    int ABORTED = 0;
    int EXPIRED = 1;
    int SIGNED = 2;
    int DOCUMENT_LIBRARY = 3;
    int OTHER = 4;
    int ARCHIVED = 5;
    int OUT_FOR_SIGNATURE = 6;
    int WIDGET_WAITING_FOR_VERIFICATION = 7;
    int APPROVED = 8;
    int WIDGET = 9;
    int PREFILL = 11;
    int AUTHORING = 10;
    int OUT_FOR_APPROVAL = 12;
    int WAITING_FOR_REVIEW = 13;
    int WAITING_FOR_PAYMENT = 14;
    int WAITING_FOR_VERIFICATION = 15;
    int WAITING_FOR_FAXIN = 16;
}
