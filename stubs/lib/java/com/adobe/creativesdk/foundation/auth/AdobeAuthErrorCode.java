/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): error codes of a sign-in
 * attempt, only those the project's code reads.
 */
package com.adobe.creativesdk.foundation.auth;

public enum AdobeAuthErrorCode {
    ADOBE_AUTH_ERROR_CODE_USER_CANCELLED,
    ADOBE_AUTH_ERROR_CODE_NETWORK_ERROR,
    ADOBE_AUTH_ERROR_CODE_USER_INTERACTION_REQUIRED,
    ADOBE_AUTH_ERROR_CODE_AGE_VERIFICATION,
    ADOBE_AUTH_ERROR_CODE_EMAIL_VERIFICATION,
    ADOBE_AUTH_ERROR_CODE_UPDATED_TOU
}
