/*
 * Converts participant role strings from JSON into ParticipantRole int codes through one exact,
 * case-sensitive String switch. Null and unrecognised strings fall back to ParticipantRole.OTHER,
 * so callers always get a code and never an exception. ParticipantSetInfo applies it to each entry
 * of a "roles" array.
 */
package com.adobe.mellaria.rest;

import androidx.annotation.Nullable;

/**
 * Non-instantiable class mapping participant role strings to {@link ParticipantRole} values
 */
public final class GetParticipantRole {
    /**
     * These constants hold the incoming text, which does not always match the name of the
     * ParticipantRole constant that the switch returns; see the certified recipient and form
     * filler cases.
     */
    private final static String SENDER = "SENDER";
    private final static String SHARE = "SHARE";
    private final static String CC = "CC";
    private final static String SIGNER = "SIGNER";
    private final static String DELEGATE_TO_SIGNER = "DELEGATE_TO_SIGNER";
    private final static String DELEGATE_TO_APPROVER = "DELEGATE_TO_APPROVER";
    private final static String APPROVER = "APPROVER";
    private final static String DELEGATE = "DELEGATE";
    private final static String ACCEPTOR = "ACCEPTOR";
    private final static String CERTIFIED_RECIPIENT = "CERTIFIED_RECIPIENT";
    private final static String FORM_FILLER = "FORM_FILLER";
    private final static String DELEGATE_TO_ACCEPTOR = "DELEGATE_TO_ACCEPTOR";
    private final static String DELEGATE_TO_CERTIFIED_RECIPIENT = "DELEGATE_TO_CERTIFIED_RECIPIENT";
    private final static String DELEGATE_TO_FORM_FILLER = "DELEGATE_TO_FORM_FILLER";
    private final static String OTHER = "OTHER";

    /**
     * private constructor to prevent instantiating this utility class
     */
    private GetParticipantRole() {
        // do nothing
    }

    /**
     * No case produces ParticipantRole.DEFAULT; "SIGNER" gives 4, while "signer" or null give
     * OTHER (3).
     */
    public static int fromString(@Nullable String role) {
        if (role == null) {
            return ParticipantRole.OTHER;
        }

        switch (role) {
            case SENDER:
                return ParticipantRole.SENDER;
            case SHARE:
                return ParticipantRole.SHARE;
            case CC:
                return ParticipantRole.CC;
            case SIGNER:
                return ParticipantRole.SIGNER;
            case DELEGATE_TO_SIGNER:
                return ParticipantRole.DELEGATE_TO_SIGNER;
            case DELEGATE_TO_APPROVER:
                return ParticipantRole.DELEGATE_TO_APPROVER;
            case APPROVER:
                return ParticipantRole.APPROVER;
            case DELEGATE:
                return ParticipantRole.DELEGATE;
            case DELEGATE_TO_ACCEPTOR:
                return ParticipantRole.DELEGATE_TO_ACCEPTOR;
            // The incoming text says CERTIFIED_RECIPIENT while the code is named ACKNOWLEDGER. So
            // "DELEGATE_TO_CERTIFIED_RECIPIENT" yields DELEGATE_TO_ACKNOWLEDGER (13), and plain
            // "CERTIFIED_RECIPIENT" yields ACKNOWLEDGER (10).
            case DELEGATE_TO_CERTIFIED_RECIPIENT:
                return ParticipantRole.DELEGATE_TO_ACKNOWLEDGER;
            // "DELEGATE_TO_FORM_FILLER" yields DELEGATE_TO_FILLER (14), while plain "FORM_FILLER"
            // keeps its name and yields FORM_FILLER (11).
            case DELEGATE_TO_FORM_FILLER:
                return ParticipantRole.DELEGATE_TO_FILLER;
            case ACCEPTOR:
                return ParticipantRole.ACCEPTOR;
            case CERTIFIED_RECIPIENT:
                return ParticipantRole.ACKNOWLEDGER;
            case FORM_FILLER:
                return ParticipantRole.FORM_FILLER;
            case OTHER:
            default:
                return ParticipantRole.OTHER;
        }
    }
}
