/*
 * Maps per-user agreement status strings from JSON to UserAgreementStatus int codes with a single
 * exact, case-sensitive String switch. ParticipantSetInfo uses it for a participant set's "status"
 * field. Null, "OTHER" and any unlisted text give UserAgreementStatus.OTHER. The literal "UNKNOWN"
 * has its own code, so a missing field and an explicit "UNKNOWN" stay distinguishable.
 */
package com.adobe.mellaria.rest;

import androidx.annotation.Nullable;

/**
 * Non-instantiable utility class mapping user agreement status strings to numeric status codes
 */
public final class GetUserAgreementStatus {

    /**
     * Each constant's name matches the UserAgreementStatus name it maps to, but only the string
     * literal matters for matching. Case order in the switch has no effect, because each label is
     * a distinct exact match.
     */
    private final static String WAITING_FOR_MY_APPROVAL = "WAITING_FOR_MY_APPROVAL";
    private final static String WAITING_FOR_MY_SIGNATURE = "WAITING_FOR_MY_SIGNATURE";
    private final static String WAITING_FOR_MY_DELEGATION = "WAITING_FOR_MY_DELEGATION";
    private final static String OUT_FOR_APPROVAL = "OUT_FOR_APPROVAL";
    private final static String OUT_FOR_SIGNATURE = "OUT_FOR_SIGNATURE";
    private final static String ARCHIVED = "ARCHIVED";
    private final static String RECALLED = "RECALLED";
    private final static String EXPIRED = "EXPIRED";
    private final static String WAITING_FOR_AUTHORING = "WAITING_FOR_AUTHORING";
    private final static String SIGNED = "SIGNED";
    private final static String APPROVED = "APPROVED";
    private final static String HIDDEN = "HIDDEN";
    private final static String NOT_YET_VISIBLE = "NOT_YET_VISIBLE";
    private final static String WIDGET = "WIDGET";
    private final static String FORM = "FORM";
    private final static String OTHER = "OTHER";
    private final static String UNKNOWN = "UNKNOWN";
    private final static String IN_REVIEW = "IN_REVIEW";
    private final static String WAITING_FOR_MY_REVIEW = "WAITING_FOR_MY_REVIEW";
    private final static String PARTIAL = "PARTIAL";
    private final static String WAITING_FOR_FAXIN = "WAITING_FOR_FAXIN";


    /**
     * private constructor to prevent instantiating this utility class
     */
    private GetUserAgreementStatus() {
        // do nothing
    }

    /**
     * Works in one direction only, from string to code. For example, "WAITING_FOR_MY_SIGNATURE"
     * gives WAITING_FOR_MY_SIGNATURE, while "waiting_for_my_signature" gives OTHER.
     */
    @UserAgreementStatus
    public static int fromString(@Nullable String status) {
        // Required before the switch, since switching on a null String throws
        // NullPointerException.
        if (status == null) {
            return UserAgreementStatus.OTHER;
        }

        switch (status) {
            case WAITING_FOR_MY_APPROVAL:
                return UserAgreementStatus.WAITING_FOR_MY_APPROVAL;
            case WAITING_FOR_MY_SIGNATURE:
                return UserAgreementStatus.WAITING_FOR_MY_SIGNATURE;
            case WAITING_FOR_MY_DELEGATION:
                return UserAgreementStatus.WAITING_FOR_MY_DELEGATION;
            case WAITING_FOR_AUTHORING:
                return UserAgreementStatus.WAITING_FOR_AUTHORING;
            case WAITING_FOR_MY_REVIEW:
                return UserAgreementStatus.WAITING_FOR_MY_REVIEW;
            case APPROVED:
                return UserAgreementStatus.APPROVED;
            case OUT_FOR_APPROVAL:
                return UserAgreementStatus.OUT_FOR_APPROVAL;
            case OUT_FOR_SIGNATURE:
                return UserAgreementStatus.OUT_FOR_SIGNATURE;
            case IN_REVIEW:
                return UserAgreementStatus.IN_REVIEW;
            case NOT_YET_VISIBLE:
                return UserAgreementStatus.NOT_YET_VISIBLE;
            case EXPIRED:
                return UserAgreementStatus.EXPIRED;
            case RECALLED:
                return UserAgreementStatus.RECALLED;
            case ARCHIVED:
                return UserAgreementStatus.ARCHIVED;
            case SIGNED:
                return UserAgreementStatus.SIGNED;
            case FORM:
                return UserAgreementStatus.FORM;
            case WIDGET:
                return UserAgreementStatus.WIDGET;
            case PARTIAL:
                return UserAgreementStatus.PARTIAL;
            case HIDDEN:
                return UserAgreementStatus.HIDDEN;
            case WAITING_FOR_FAXIN:
                return UserAgreementStatus.WAITING_FOR_FAXIN;
            // Matched explicitly, so the server's "UNKNOWN" keeps its own code rather than falling
            // through to OTHER.
            case UNKNOWN:
                return UserAgreementStatus.UNKNOWN;
            case OTHER:
            default:
                return UserAgreementStatus.OTHER;
        }
    }
}
