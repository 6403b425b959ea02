/*
 * Turns a participant security option string into a ParticipantSecurityOptions code.
 * ParticipantInfo and ParticipantSetInfo call it once per element of a "securityOptions" array, so
 * every element yields exactly one code, even an element that is not a string.
 */
package com.adobe.mellaria.rest;

import androidx.annotation.Nullable;

/**
 * Non-instantiable class mapping security option strings to {@link ParticipantSecurityOptions} values
 */
public final class GetParticipantSecurityOptions {

    private final static String PHONE = "PHONE";
    private final static String KBA = "KBA";
    private final static String WEB_IDENTITY = "WEB_IDENTITY";
    private final static String PASSWORD = "PASSWORD";
    private final static String OTHER = "OTHER";

    /**
     * private constructor to prevent instantiating this utility class
     */
    private GetParticipantSecurityOptions() {

    }

    /**
     * Null, which getIndexedString returns for a non-string element, and any unknown text give
     * OTHER (1). For example, "SMS" gives 1 and "KBA" gives 2.
     */
    public static int fromString(@Nullable final String str) {
        if (str == null) {
            return ParticipantSecurityOptions.OTHER;
        }

        switch (str) {

            case PHONE:
                return ParticipantSecurityOptions.PHONE;
            case KBA:
                return ParticipantSecurityOptions.KBA;
            case WEB_IDENTITY:
                return ParticipantSecurityOptions.WEB_IDENTITY;
            case PASSWORD:
                return ParticipantSecurityOptions.PASSWORD;
            case OTHER:
            default:
                return ParticipantSecurityOptions.OTHER;
        }
    }
}
