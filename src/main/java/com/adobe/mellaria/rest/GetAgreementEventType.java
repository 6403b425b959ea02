/*
 * Maps event type strings from the JSON model to AgreementEventType constants;
 * DocumentHistoryEvent calls it for every event it reads. The match is exact and case-sensitive,
 * and anything unmatched maps to OTHER.
 */
package com.adobe.mellaria.rest;

public final class GetAgreementEventType
{
    /**
     * Private, so no instance can be created outside this class; the static method is the whole
     * interface.
     */
    private GetAgreementEventType()
    {
    }

    @AgreementEventType
    public static int fromString(String s)
    {
        // A switch on a null String throws NullPointerException, so null is replaced by the empty
        // string, which matches no case and yields OTHER.
        if (null == s)
        {
            s = "";
        }

        // Each case string equals the name of the constant it returns, and the 36 named cases plus
        // the OTHER default cover all 37 constants; a constant added to AgreementEventType without
        // a case here would never be produced. Matching uses String.equals, so a lower-case
        // "signed" gives OTHER (5), not SIGNED (4).
        switch (s)
        {
            case "SHARED":
                return AgreementEventType.SHARED;
            case "DOCUMENTS_DELETED":
                return AgreementEventType.DOCUMENTS_DELETED;
            case "SIGNER_SUGGESTED_CHANGES":
                return AgreementEventType.SIGNER_SUGGESTED_CHANGES;
            case "EMAIL_BOUNCED":
                return AgreementEventType.EMAIL_BOUNCED;
            // Exact matching keeps SIGNED, ESIGNED, DIGSIGNED and PRESIGNED apart, each string
            // mapping only to its own constant.
            case "SIGNED":
                return AgreementEventType.SIGNED;
            case "APPROVED":
                return AgreementEventType.APPROVED;
            case "EXPIRED_AUTOMATICALLY":
                return AgreementEventType.EXPIRED_AUTOMATICALLY;
            case "VAULTED":
                return AgreementEventType.VAULTED;
            case "PRESIGNED":
                return AgreementEventType.PRESIGNED;
            case "APPROVAL_REQUESTED":
                return AgreementEventType.APPROVAL_REQUESTED;
            case "ESIGNED":
                return AgreementEventType.ESIGNED;
            case "DELEGATED":
                return AgreementEventType.DELEGATED;
            case "AGREEMENT_MODIFIED":
                return AgreementEventType.AGREEMENT_MODIFIED;
            case "AUTO_CANCELLED_CONVERSION_PROBLEM":
                return AgreementEventType.AUTO_CANCELLED_CONVERSION_PROBLEM;
            case "FAXED_BY_SENDER":
                return AgreementEventType.FAXED_BY_SENDER;
            case "PASSWORD_AUTHENTICATION_FAILED":
                return AgreementEventType.PASSWORD_AUTHENTICATION_FAILED;
            case "DIGSIGNED":
                return AgreementEventType.DIGSIGNED;
            case "KBA_AUTHENTICATED":
                return AgreementEventType.KBA_AUTHENTICATED;
            case "SIGNATURE_REQUESTED":
                return AgreementEventType.SIGNATURE_REQUESTED;
            case "EXPIRED":
                return AgreementEventType.EXPIRED;
            case "REJECTED":
                return AgreementEventType.REJECTED;
            case "WEB_IDENTITY_AUTHENTICATED":
                return AgreementEventType.WEB_IDENTITY_AUTHENTICATED;
            case "UPLOADED_BY_SENDER":
                return AgreementEventType.UPLOADED_BY_SENDER;
            case "WEB_IDENTITY_SPECIFIED":
                return AgreementEventType.WEB_IDENTITY_SPECIFIED;
            case "WIDGET_DISABLED":
                return AgreementEventType.WIDGET_DISABLED;
            case "CREATED":
                return AgreementEventType.CREATED;
            case "OFFLINE_SYNC":
                return AgreementEventType.OFFLINE_SYNC;
            case "REPLACED_SIGNER":
                return AgreementEventType.REPLACED_SIGNER;
            case "AUTO_DELEGATED":
                return AgreementEventType.AUTO_DELEGATED;
            case "WIDGET_ENABLED":
                return AgreementEventType.WIDGET_ENABLED;
            case "EMAIL_VIEWED":
                return AgreementEventType.EMAIL_VIEWED;
            case "RECALLED":
                return AgreementEventType.RECALLED;
            case "FAXIN_RECEIVED":
                return AgreementEventType.FAXIN_RECEIVED;
            case "SENDER_CREATED_NEW_REVISION":
                return AgreementEventType.SENDER_CREATED_NEW_REVISION;
            case "USER_ACK_AGREEMENT_MODIFIED":
                return AgreementEventType.USER_ACK_AGREEMENT_MODIFIED;
            case "KBA_AUTHENTICATION_FAILED":
                return AgreementEventType.KBA_AUTHENTICATION_FAILED;
            // The explicit OTHER case and the default share one return, so both the literal
            // "OTHER" and unknown strings such as the empty string give 5.
            case "OTHER":
            default:
                return AgreementEventType.OTHER;
        }
    }
}
