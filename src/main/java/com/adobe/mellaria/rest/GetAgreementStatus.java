/*
 * Translates agreement status strings from JSON into AgreementStatus int codes and back. Both
 * switches share one private string constant per status, so each status has the same spelling in
 * both directions. fromString and toString are static lookups with no shared state. Null,
 * unrecognised text and unmapped ints all fall back to the OTHER code or the "OTHER" string.
 * Matching is exact and case-sensitive, because a String switch compares with equals, so "signed"
 * or " SIGNED" becomes OTHER.
 */
package com.adobe.mellaria.rest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Non-instantiable class mapping agreement status strings to numeric status codes and back.
 */
public final class GetAgreementStatus {

    /**
     * Each constant is a case label in both switches, so it must stay a compile-time constant.
     * Changing its text changes both what fromString accepts and what toString emits.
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
     * Returns the code whose constant has exactly the given spelling. For example,
     * "OUT_FOR_SIGNATURE" gives AgreementStatus.OUT_FOR_SIGNATURE, while "out_for_signature", ""
     * or "PENDING" reach the default branch and give OTHER.
     */
    @AgreementStatus
    public static int fromString(@Nullable final String status) {
        // Checked before the switch because switching on a null String throws
        // NullPointerException. Null therefore maps to OTHER, the same as unknown text.
        if (status == null) {
            return AgreementStatus.OTHER;
        }

        switch (status) {
            case STATUS_ABORTED:
                return AgreementStatus.ABORTED;
            case STATUS_APPROVED:
                return AgreementStatus.APPROVED;
            case STATUS_ARCHIVED:
                return AgreementStatus.ARCHIVED;
            case STATUS_AUTHORING:
                return AgreementStatus.AUTHORING;
            case STATUS_DOCUMENT_LIBRARY:
                return AgreementStatus.DOCUMENT_LIBRARY;
            case STATUS_EXPIRED:
                return AgreementStatus.EXPIRED;
            case STATUS_OUT_FOR_APPROVAL:
                return AgreementStatus.OUT_FOR_APPROVAL;
            case STATUS_OUT_FOR_SIGNATURE:
                return AgreementStatus.OUT_FOR_SIGNATURE;
            case STATUS_PREFILL:
                return AgreementStatus.PREFILL;
            case STATUS_SIGNED:
                return AgreementStatus.SIGNED;
            case STATUS_WAITING_FOR_FAXIN:
                return AgreementStatus.WAITING_FOR_FAXIN;
            case STATUS_WAITING_FOR_PAYMENT:
                return AgreementStatus.WAITING_FOR_PAYMENT;
            case STATUS_WAITING_FOR_REVIEW:
                return AgreementStatus.WAITING_FOR_REVIEW;
            case STATUS_WAITING_FOR_VERIFICATION:
                return AgreementStatus.WAITING_FOR_VERIFICATION;
            case STATUS_WIDGET:
                return AgreementStatus.WIDGET;
            case STATUS_WIDGET_WAITING_FOR_VERIFICATION:
                return AgreementStatus.WIDGET_WAITING_FOR_VERIFICATION;
            // The literal "OTHER" shares the default branch, so it and every unmatched string
            // return the same code and cannot be told apart afterwards.
            case STATUS_OTHER:
            default:
                return AgreementStatus.OTHER;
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
            // Each case returns the same constant that fromString matches. The reverse round trip,
            // toString(fromString(s)), gives back s only for the listed spellings; any other
            // string comes back as "OTHER".
            case AgreementStatus.ABORTED:
                return STATUS_ABORTED;
            case AgreementStatus.APPROVED:
                return STATUS_APPROVED;
            case AgreementStatus.ARCHIVED:
                return STATUS_ARCHIVED;
            case AgreementStatus.AUTHORING:
                return STATUS_AUTHORING;
            case AgreementStatus.DOCUMENT_LIBRARY:
                return STATUS_DOCUMENT_LIBRARY;
            case AgreementStatus.EXPIRED:
                return STATUS_EXPIRED;
            case AgreementStatus.OUT_FOR_APPROVAL:
                return STATUS_OUT_FOR_APPROVAL;
            case AgreementStatus.OUT_FOR_SIGNATURE:
                return STATUS_OUT_FOR_SIGNATURE;
            case AgreementStatus.PREFILL:
                return STATUS_PREFILL;
            case AgreementStatus.SIGNED:
                return STATUS_SIGNED;
            case AgreementStatus.WAITING_FOR_FAXIN:
                return STATUS_WAITING_FOR_FAXIN;
            case AgreementStatus.WAITING_FOR_PAYMENT:
                return STATUS_WAITING_FOR_PAYMENT;
            case AgreementStatus.WAITING_FOR_REVIEW:
                return STATUS_WAITING_FOR_REVIEW;
            case AgreementStatus.WAITING_FOR_VERIFICATION:
                return STATUS_WAITING_FOR_VERIFICATION;
            case AgreementStatus.WIDGET:
                return STATUS_WIDGET;
            case AgreementStatus.WIDGET_WAITING_FOR_VERIFICATION:
                return STATUS_WIDGET_WAITING_FOR_VERIFICATION;
            // Listed even though the default returns the same string. Case labels must be
            // distinct, so adding an AgreementStatus code whose value duplicates one already used
            // here fails compilation.
            case AgreementStatus.OTHER:
                return STATUS_OTHER;
            default:
                return STATUS_OTHER;
        }
    }
}
