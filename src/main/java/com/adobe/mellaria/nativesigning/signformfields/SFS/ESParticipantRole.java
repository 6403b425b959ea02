/*
 * Names participant roles as int codes 0 to 15 inside an annotation type. Its SOURCE retention
 * means the annotation is discarded at compile time, and callers use the codes as plain ints.
 */
package com.adobe.mellaria.nativesigning.signformfields.SFS;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ESParticipantRole {
    int SENDER = 0;
    int SHARE = 1;
    int CC = 2;
    int OTHER = 3;
    int SIGNER = 4;
    int DELEGATE_TO_SIGNER = 5;
    int DELEGATE_TO_APPROVER = 6;
    int APPROVER = 7;
    int DELEGATE = 8;
    int ACCEPTOR = 9;
    int ACKNOWLEDGER = 10;
    int FORM_FILLER = 11;
    int DELEGATE_TO_ACCEPTOR = 12;
    int DELEGATE_TO_ACKNOWLEDGER = 13;
    int DELEGATE_TO_FILLER = 14;
    int DEFAULT = 15;

}
