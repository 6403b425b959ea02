/*
 * Holds compile-time string and integer constants in a companion object, so callers read them as
 * NativeSigningConstants.NAME without any instance. They cover a provider authority and database
 * name, participant suffix pieces, placeholder values for signing data that is unknown, and the
 * string names of signing feature flags. No code runs here, and each const val is inlined by the
 * compiler wherever it is used.
 */
package com.adobe.mellaria.nativesigning.utils

/**
 * The private constructor prevents creating instances, which leaves the companion as the only way
 * to reach these values.
 */
class NativeSigningConstants private constructor() {
    companion object {

        const val CONTENT_PROVIDER_AUTHORITY: String = "fileprovider"

        const val DATABASE_NAME: String = "documents_db"

        const val kParticipantSuffixNone: String = "NONE"
        const val kParticipantSuffixSeparator: String = "-"
         
        const val TAG: String = "NativeSigning"
        const val MELLARIA_NATIVE_LIB_NAME: String = "echosignviewer"
        
        /**
         * -1 lies outside the range of real HTTP status codes, so it cannot be confused with an
         * actual server reply.
         */
        const val UNKNOWN_SIGNING_HTTP_RESPONSE_CODE: Int = -1
        /**
         * Each placeholder string equals its own constant name, so a value seen in data or logs
         * leads straight back to its constant.
         */
        const val UNKNOWN_SIGNING_ERROR_MESSAGE: String = "UNKNOWN_SIGNING_ERROR"
        
        const val UNKNOWN_SIGNERS_EMAIL: String = "UNKNOWN_SIGNERS_EMAIL"

        const val UNKNOWN_AGREEMENT_ID: String = "UNKNOWN_AGREEMENT_ID"
        const val UNKNOWN_AGREEMENT_NAME: String = "UNKNOWN_AGREEMENT_NAME"
        const val UNKNOWN_AGREEMENT_STATUS: String = "UNKNOWN_AGREEMENT_STATUS"
        const val UNKNOWN_AGREEMENT_CATEGORY: String = "UNKNOWN_AGREEMENT_CATEGORY"
        const val UNKNOWN_SENDER_COMPANY_NAME: String = "UNKNOWN_SENDER_COMPANY_NAME"
        const val UNKNOWN_LATEST_AGREEMENT_VERSION: String = "UNKNOWN_LATEST_AGREEMENT_VERSION"

        /**
         * Most flag values equal the text after FEATURE_FLAG_, but WEB_IDENTITY, KBA and the
         * scribble requirement below do not.
         */
        const val FEATURE_FLAG_ESIGN: String = "ESIGN"
        const val FEATURE_FLAG_APPROVE: String = "APPROVE"
        const val FEATURE_FLAG_ACCEPT: String = "ACCEPT"
        const val FEATURE_FLAG_FORM_FILL: String = "FORM_FILL"
        const val FEATURE_FLAG_CAN_DELEGATE: String = "CAN_DELEGATE"
        const val FEATURE_FLAG_HOSTED_SIGNING: String = "HOSTED_SIGNING"
        const val FEATURE_FLAG_FIELD_VALIDATION: String = "FIELD_VALIDATION"
        const val FEATURE_FLAG_CONDITIONAL_FIELDS: String = "CONDITIONAL_FIELDS"
        const val FEATURE_FLAG_AGREEMENT_MODIFICATION: String = "AGREEMENT_MODIFICATION"
        const val FEATURE_FLAG_TRANSMIT_LOCATION: String = "TRANSMIT_LOCATION"
        const val FEATURE_FLAG_SUPPORTING_DOCUMENTS: String = "SUPPORTING_DOCUMENTS"
        const val FEATURE_FLAG_ACKNOWLEDGE: String = "ACKNOWLEDGE"
        const val FEATURE_FLAG_AGREE_TO_TERMS_OF_USE: String = "AGREE_TO_TERMS_OF_USE"
        /**
         * The value leaves out the _REQUIRED part of the name, so compare against the constant
         * rather than against a string built from the name.
         */
        const val FEATURE_FLAG_WEB_IDENTITY_REQUIRED: String = "WEB_IDENTITY"
        const val FEATURE_FLAG_KBA_REQUIRED: String = "KBA"
        const val FEATURE_FLAG_PASSWORD_REQUIRED: String = "PASSWORD_REQUIRED"
        const val FEATURE_FLAG_CALCULATED_FIELDS: String = "CALCULATED_FIELDS"
        const val FEATURE_FLAG_FORMATTED_FIELDS: String = "FORMATTED_FIELDS"
        const val FEATURE_FLAG_CAN_SAVE_SCRIBBLE: String = "CAN_SAVE_SCRIBBLE"
        const val FEATURE_FLAG_SHOW_SIGNATURE_DETAILS: String = "SHOW_SIGNATURE_DETAILS"
        const val FEATURE_FLAG_SIGNING_SECURITY_TOKEN_REQUIRED: String = "SIGNING_SECURITY_TOKEN_REQUIRED"
        /**
         * This is the same string as FEATURE_FLAG_SCRIBBLE_SIGNING, so a check against either
         * constant matches the same flag.
         */
        const val FEATURE_FLAG_REQUIRES_SCRIBBLE: String = "SCRIBBLE_SIGNING"
        const val FEATURE_FLAG_CURSIVE_FONT_SIGNING: String = "CURSIVE_FONT_SIGNING"
        const val FEATURE_FLAG_REQUIRE_DECLINE_REASON: String = "REQUIRE_DECLINE_REASON"
        const val FEATURE_FLAG_SCRIBBLE_SIGNING: String = "SCRIBBLE_SIGNING"
        
        const val BACK_TO_DASHBOARD: String = "BACK_TO_DASHBOARD"
        const val LOCATION_PERMISSION_CODE: Int = 100
        
    }
}
