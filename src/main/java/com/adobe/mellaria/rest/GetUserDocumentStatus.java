package com.adobe.mellaria.rest;

import androidx.annotation.Nullable;

/**
 * Non-instantiable utility class mapping user document status strings to numeric status codes
 */
public final class GetUserDocumentStatus {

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
     * Returns a code in 0..26 except 15 and 16, which no string maps to. Null and unrecognized
     * strings return 17, the same as "OTHER", while "UNKNOWN" gets its own code 14.
     */
    @UserDocumentStatus
    public static int fromString(@Nullable String status) {
        if (status == null) {
            return 17;
        }

        // This numbering is separate from the other status mappers. "SIGNED" is 5 here, 1 in
        // GetUserAgreementStatus and 2 in GetAgreementStatus. The cases are not in numeric order,
        // so check the whole set before assigning a new code to avoid a duplicate.
        switch (status) {
            case WAITING_FOR_MY_SIGNATURE:
                return 0;
            case WAITING_FOR_MY_APPROVAL:
                return 1;
            case WAITING_FOR_MY_DELEGATION:
                return 2;
            case OUT_FOR_APPROVAL:
                return 4;
            case APPROVED:
                return 6;
            case OUT_FOR_SIGNATURE:
                return 3;
            case SIGNED:
                return 5;
            case RECALLED:
                return 7;
            case ARCHIVED:
                return 9;
            case WAITING_FOR_FAXIN:
                return 8;
            case EXPIRED:
                return 11;
            case FORM:
                return 10;
            case WIDGET:
                return 12;
            case UNKNOWN:
                return 14;
            case WAITING_FOR_AUTHORING:
                return 13;
            case WAITING_FOR_MY_ACCEPTANCE:
                return 20;
            case OUT_FOR_ACCEPTANCE:
                return 21;
            case WAITING_FOR_MY_FORM_FILLING:
                return 18;
            case OUT_FOR_FORM_FILLING:
                return 19;
            case FORM_FILLED:
                return 24;
            case ACCEPTED:
                return 25;
            case WAITING_FOR_MY_ACKNOWLEDGEMENT:
                return 22;
            case OUT_FOR_DELIVERY:
                return 23;
            case DELIVERED:
                return 26;
            case OTHER:
            default:
                return 17;
        }
    }
}
