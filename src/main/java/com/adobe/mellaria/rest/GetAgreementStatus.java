package com.adobe.mellaria.rest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Non-instantiable class mapping agreement status strings to numeric status codes and back.
 */
public final class GetAgreementStatus {

    /**
     * Each constant is matched by exact, case-sensitive equality in fromString, so "signed" does
     * not match SIGNED and yields OTHER.
     */
    private final static String STATUS_ABORTED = "ABORTED";
    private final static String STATUS_APPROVED = "APPROVED";
    private final static String STATUS_ARCHIVED = "ARCHIVED";
    private final static String STATUS_AUTHORING = "AUTHORING";
    private final static String STATUS_DOCUMENT_LIBRARY = "DOCUMENT_LIBRARY";
    private final static String STATUS_EXPIRED = "EXPIRED";
    private final static String STATUS_OTHER = "OTHER";
    private final static String STATUS_OUT_FOR_APPROVAL = "OUT_FOR_APPROVAL";
    private final static String STATUS_OUT_FOR_SIGNATURE = "OUT_FOR_SIGNATURE";
    private final static String STATUS_PREFILL = "PREFILL";
    private final static String STATUS_SIGNED = "SIGNED";
    private final static String STATUS_WAITING_FOR_FAXIN = "WAITING_FOR_FAXIN";
    private final static String STATUS_WAITING_FOR_PAYMENT = "WAITING_FOR_PAYMENT";
    private final static String STATUS_WAITING_FOR_REVIEW = "WAITING_FOR_REVIEW";
    private final static String STATUS_WAITING_FOR_VERIFICATION = "WAITING_FOR_VERIFICATION";
    private final static String STATUS_WIDGET = "WIDGET";
    private final static String STATUS_WIDGET_WAITING_FOR_VERIFICATION = "WIDGET_WAITING_FOR_VERIFICATION";

    /**
     * private constructor to prevent instantiating this utility class
     */
    private GetAgreementStatus() {
        // do nothing
    }

    /**
     * Returns a code in 0..16, and each code is used once. A null status and any unrecognized
     * string both return 4, the same code as "OTHER", so callers cannot tell a missing status from
     * an explicit OTHER.
     */
    @AgreementStatus
    public static int fromString(@Nullable final String status) {
        if (status == null) {
            return 4;
        }

        switch (status) {
            case STATUS_ABORTED:
                return 0;
            case STATUS_APPROVED:
                return 8;
            case STATUS_ARCHIVED:
                return 5;
            case STATUS_AUTHORING:
                return 10;
            case STATUS_DOCUMENT_LIBRARY:
                return 3;
            case STATUS_EXPIRED:
                return 1;
            case STATUS_OUT_FOR_APPROVAL:
                return 12;
            case STATUS_OUT_FOR_SIGNATURE:
                return 6;
            case STATUS_PREFILL:
                return 11;
            case STATUS_SIGNED:
                return 2;
            case STATUS_WAITING_FOR_FAXIN:
                return 16;
            case STATUS_WAITING_FOR_PAYMENT:
                return 14;
            case STATUS_WAITING_FOR_REVIEW:
                return 13;
            case STATUS_WAITING_FOR_VERIFICATION:
                return 15;
            case STATUS_WIDGET:
                return 9;
            case STATUS_WIDGET_WAITING_FOR_VERIFICATION:
                return 7;
            case STATUS_OTHER:
            default:
                return 4;
        }
    }

    /**
     * This is the inverse of fromString for every code. Any int outside the mapped cases,
     * including negatives, returns "OTHER", so the result is never null.
     */
    @NonNull
    public static String toString(@AgreementStatus final int status) {
        // APPROVED (8) maps back to APPROVED
        switch (status) {
            // Keep every pair here matched with fromString, or round trips such as "SIGNED" -> 2
            // -> "SIGNED" break.
            case 0:
                return STATUS_ABORTED;
            case 8:
                return STATUS_APPROVED;
            case 5:
                return STATUS_ARCHIVED;
            case 10:
                return STATUS_AUTHORING;
            case 3:
                return STATUS_DOCUMENT_LIBRARY;
            case 1:
                return STATUS_EXPIRED;
            case 12:
                return STATUS_OUT_FOR_APPROVAL;
            case 6:
                return STATUS_OUT_FOR_SIGNATURE;
            case 11:
                return STATUS_PREFILL;
            case 2:
                return STATUS_SIGNED;
            case 16:
                return STATUS_WAITING_FOR_FAXIN;
            case 14:
                return STATUS_WAITING_FOR_PAYMENT;
            case 13:
                return STATUS_WAITING_FOR_REVIEW;
            case 15:
                return STATUS_WAITING_FOR_VERIFICATION;
            case 9:
                return STATUS_WIDGET;
            case 7:
                return STATUS_WIDGET_WAITING_FOR_VERIFICATION;
            case 4:
                return STATUS_OTHER;
            default:
                return STATUS_OTHER;
        }
    }
}
