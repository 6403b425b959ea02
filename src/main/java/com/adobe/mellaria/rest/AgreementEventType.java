/*
 * Source-only int constants 0 to 36 for agreement event types; GetAgreementEventType maps the type
 * strings found in JSON onto them, with OTHER for anything unknown.
 */
package com.adobe.mellaria.rest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation is gone from the class files, so it only drives
 * compile-time checks and the marked fields and methods are plain ints at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AgreementEventType
{
    int SHARED = 0;
    int DOCUMENTS_DELETED = 1;
    int SIGNER_SUGGESTED_CHANGES = 2;
    int EMAIL_BOUNCED = 3;
    int SIGNED = 4;
    int OTHER = 5;
    int APPROVED = 6;
    int EXPIRED_AUTOMATICALLY = 7;
    int VAULTED = 8;
    int PRESIGNED = 9;
    int APPROVAL_REQUESTED = 10;
    int ESIGNED = 11;
    int DELEGATED = 12;
    int AGREEMENT_MODIFIED = 13;
    int AUTO_CANCELLED_CONVERSION_PROBLEM = 14;
    int FAXED_BY_SENDER = 15;
    int PASSWORD_AUTHENTICATION_FAILED = 16;
    int DIGSIGNED = 17;
    int KBA_AUTHENTICATED = 18;
    int SIGNATURE_REQUESTED = 19;
    int EXPIRED = 20;
    int REJECTED = 21;
    int WEB_IDENTITY_AUTHENTICATED = 22;
    int UPLOADED_BY_SENDER = 23;
    int WEB_IDENTITY_SPECIFIED = 24;
    int WIDGET_DISABLED = 25;
    int CREATED = 26;
    int OFFLINE_SYNC = 27;
    int REPLACED_SIGNER = 28;
    int AUTO_DELEGATED = 29;
    int WIDGET_ENABLED = 30;
    int EMAIL_VIEWED = 31;
    int RECALLED = 32;
    int FAXIN_RECEIVED = 33;
    int SENDER_CREATED_NEW_REVISION = 34;
    int USER_ACK_AGREEMENT_MODIFIED = 35;
    int KBA_AUTHENTICATION_FAILED = 36;
}
