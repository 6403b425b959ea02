/*
 * Declares a source-only IntDef of security option codes, checked by lint alone. Values 0 to 4 are
 * not in declaration order, as OTHER is 1.
 */
package com.adobe.mellaria.rest;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({ParticipantSecurityOptions.PHONE, ParticipantSecurityOptions.KBA, ParticipantSecurityOptions.WEB_IDENTITY, ParticipantSecurityOptions.PASSWORD,
		ParticipantSecurityOptions.OTHER})
public @interface ParticipantSecurityOptions {
	int PHONE = 0;
	int KBA = 2;
	int OTHER = 1;
	int WEB_IDENTITY = 3;
	int PASSWORD = 4;
}
