/*
 * Declares a source-retained IntDef that lets lint check that an int annotated with
 * ParticipantRole comes from this set; nothing is checked at run time.
 */
package com.adobe.mellaria.rest;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({ParticipantRole.SENDER, ParticipantRole.CC, ParticipantRole.SIGNER, ParticipantRole.DELEGATE_TO_SIGNER, ParticipantRole.DELEGATE_TO_APPROVER, ParticipantRole.APPROVER,
		ParticipantRole.DELEGATE, ParticipantRole.DELEGATE_TO_ACCEPTOR, ParticipantRole.DELEGATE_TO_ACKNOWLEDGER, ParticipantRole.DELEGATE_TO_FILLER,
		ParticipantRole.ACCEPTOR, ParticipantRole.ACKNOWLEDGER, ParticipantRole.FORM_FILLER, ParticipantRole.SHARE, ParticipantRole.DEFAULT, ParticipantRole.OTHER})
public @interface ParticipantRole {
	// Values run from 0 through 15 without gaps, but not in the order of the @IntDef list. A new
	// role needs the next unused value, 16, plus an entry in that list.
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
