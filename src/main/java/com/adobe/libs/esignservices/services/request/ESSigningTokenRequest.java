/*
 * Carries the signing capabilities a client reports when it asks for a signing token, written by
 * Gson under the key "signingCapabilities", together with an enum of feature names.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ESSigningTokenRequest {

    @SerializedName ("signingCapabilities")
    private List<String> mSigningCapabilities = null;

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in the
     * serialized request.
     */
    public void setSigningCapabilities (List<String> signingCapabilities) {
        mSigningCapabilities = signingCapabilities;
    }

    /**
     * The capability list holds plain strings, so a caller passes the text form of these
     * constants; for example, SUPPORTED_FEATURES.ESIGN.name() gives "ESIGN".
     */
    public enum SUPPORTED_FEATURES{
        ESIGN,
        APPROVE,
        ACCEPT,
        ACKNOWLEDGE,
        FORM_FILL,
        HOSTED_SIGNING,
        SCRIBBLE_SIGNING,
        CURSIVE_FONT_SIGNING,
        ONE_CLICK,
        FIELD_VALIDATION,
        CONDITIONAL_FIELDS,
        CALCULATED_FIELDS,
        FORMATTED_FIELDS,
        SUPPORTING_DOCUMENTS,
        PASSWORD_REQUIRED,
        SIGNING_SECURITY_TOKEN_REQUIRED,
        WEB_IDENTITY,
        KBA,
        AGREE_TO_TERMS_OF_USE,
        EXPLICIT_CONSENT,
        DIGITAL_SIGNATURES,
        PHONE_AUTH,
        AGREEMENT_MODIFICATION,
        CAN_DELEGATE,
        MUST_SIGN_TERMS,
        CAN_SAVE_SCRIBBLE,
        SHOW_SIGNATURE_DETAILS,
        REQUIRES_SCRIBBLE,
        REQUIRE_DECLINE_REASON,
        TRANSMIT_LOCATION,
        INLINE_IMAGES,
        STAMPS,
        OTHER
    }
}
