/*
 * Maps per-user document status strings to UserDocumentStatus int codes through one exact,
 * case-sensitive String switch. Most strings map to the code of the same name, but the two
 * delivery strings map to acknowledgement codes. Null and any unlisted text, including a different
 * letter case, give UserDocumentStatus.OTHER. "UNKNOWN" has its own code.
 */
package com.adobe.mellaria.rest;

import androidx.annotation.Nullable;

/**
 * Non-instantiable utility class mapping user document status strings to numeric status codes
 */
public final class GetUserDocumentStatus {

    /**
     * The constants name the incoming text, not the code it produces. OUT_FOR_DELIVERY and
     * DELIVERED are the two whose text differs from their target code's name.
     */
    private final static String WAITING_FOR_MY_SIGNATURE = "WAITING_FOR_MY_SIGNATURE";
    private final static String WAITING_FOR_MY_APPROVAL = "WAITING_FOR_MY_APPROVAL";
    private final static String WAITING_FOR_MY_DELEGATION = "WAITING_FOR_MY_DELEGATION";
    private final static String OUT_FOR_APPROVAL = "OUT_FOR_APPROVAL";
    private final static String APPROVED = "APPROVED";
    private final static String OUT_FOR_SIGNATURE = "OUT_FOR_SIGNATURE";
    private final static String SIGNED = "SIGNED";
    private final static String RECALLED = "RECALLED";
    private final static String ARCHIVED = "ARCHIVED";
    private final static String WAITING_FOR_FAXIN = "WAITING_FOR_FAXIN";
    private final static String EXPIRED = "EXPIRED";
    private final static String FORM = "FORM";
    private final static String WIDGET = "WIDGET";
    private final static String UNKNOWN = "UNKNOWN";
    private final static String WAITING_FOR_AUTHORING = "WAITING_FOR_AUTHORING";
    private final static String WAITING_FOR_MY_ACCEPTANCE = "WAITING_FOR_MY_ACCEPTANCE";
    private final static String OUT_FOR_ACCEPTANCE = "OUT_FOR_ACCEPTANCE";
    private final static String WAITING_FOR_MY_FORM_FILLING = "WAITING_FOR_MY_FORM_FILLING";
    private final static String OUT_FOR_FORM_FILLING = "OUT_FOR_FORM_FILLING";
    private final static String FORM_FILLED = "FORM_FILLED";
    private final static String ACCEPTED = "ACCEPTED";
    private final static String WAITING_FOR_MY_ACKNOWLEDGEMENT = "WAITING_FOR_MY_ACKNOWLEDGEMENT";
    private final static String OUT_FOR_DELIVERY = "OUT_FOR_DELIVERY";
    private final static String DELIVERED = "DELIVERED";
    private final static String OTHER = "OTHER";

    /**
     * private constructor to prevent instantiating this utility class
     */
    private GetUserDocumentStatus() {
        // do nothing
    }

    /**
     * For example, "OUT_FOR_FORM_FILLING" gives OUT_FOR_FORM_FILLING and "DELIVERED" gives
     * ACKNOWLEDGED, while "Delivered" or "" give OTHER.
     */
    @UserDocumentStatus
    public static int fromString(@Nullable String status) {
        // Guards the switch, which would throw NullPointerException on a null String; a missing
        // status therefore reads as OTHER.
        if (status == null) {
            return UserDocumentStatus.OTHER;
        }

        switch (status) {
            case WAITING_FOR_MY_SIGNATURE:
                return UserDocumentStatus.WAITING_FOR_MY_SIGNATURE;
            case WAITING_FOR_MY_APPROVAL:
                return UserDocumentStatus.WAITING_FOR_MY_APPROVAL;
            case WAITING_FOR_MY_DELEGATION:
                return UserDocumentStatus.WAITING_FOR_MY_DELEGATION;
            case OUT_FOR_APPROVAL:
                return UserDocumentStatus.OUT_FOR_APPROVAL;
            case APPROVED:
                return UserDocumentStatus.APPROVED;
            case OUT_FOR_SIGNATURE:
                return UserDocumentStatus.OUT_FOR_SIGNATURE;
            case SIGNED:
                return UserDocumentStatus.SIGNED;
            case RECALLED:
                return UserDocumentStatus.RECALLED;
            case ARCHIVED:
                return UserDocumentStatus.ARCHIVED;
            case WAITING_FOR_FAXIN:
                return UserDocumentStatus.WAITING_FOR_FAXIN;
            case EXPIRED:
                return UserDocumentStatus.EXPIRED;
            case FORM:
                return UserDocumentStatus.FORM;
            case WIDGET:
                return UserDocumentStatus.WIDGET;
            case UNKNOWN:
                return UserDocumentStatus.UNKNOWN;
            case WAITING_FOR_AUTHORING:
                return UserDocumentStatus.WAITING_FOR_AUTHORING;
            case WAITING_FOR_MY_ACCEPTANCE:
                return UserDocumentStatus.WAITING_FOR_MY_ACCEPTANCE;
            case OUT_FOR_ACCEPTANCE:
                return UserDocumentStatus.OUT_FOR_ACCEPTANCE;
            case WAITING_FOR_MY_FORM_FILLING:
                return UserDocumentStatus.WAITING_FOR_MY_FORM_FILLING;
            case OUT_FOR_FORM_FILLING:
                return UserDocumentStatus.OUT_FOR_FORM_FILLING;
            case FORM_FILLED:
                return UserDocumentStatus.FORM_FILLED;
            case ACCEPTED:
                return UserDocumentStatus.ACCEPTED;
            case WAITING_FOR_MY_ACKNOWLEDGEMENT:
                return UserDocumentStatus.WAITING_FOR_MY_ACKNOWLEDGEMENT;
            // The text "OUT_FOR_DELIVERY" produces OUT_FOR_ACKNOWLEDGEMENT; no string in this
            // class spells that code directly.
            case OUT_FOR_DELIVERY:
                return UserDocumentStatus.OUT_FOR_ACKNOWLEDGEMENT;
            // "DELIVERED" produces ACKNOWLEDGED, so any check against ACKNOWLEDGED also matches
            // delivered documents.
            case DELIVERED:
                return UserDocumentStatus.ACKNOWLEDGED;
            // The literal "OTHER" shares the default branch, so it is indistinguishable from
            // unmatched text after mapping.
            case OTHER:
            default:
                return UserDocumentStatus.OTHER;
        }
    }
}
