/*
 * Shared constants for the e-sign service code: key strings, error-code strings, and named HTTP
 * status numbers.
 */
package com.adobe.libs.esignservices.utils;

public class ESConstants
{
    public static final String X_API_CLIENT_ID_KEY = "x-api-client-id";
    public static final String ACCESS_TOKEN_KEY = "Access-Token";
    public static final String UNSUPPORTED_MEDIA_TYPE = "UNSUPPORTED_MEDIA_TYPE";
    public static final String RESOURCE_MODIFIED = "RESOURCE_MODIFIED";
    public static final String INVALID_ACCESS_TOKEN = "INVALID_ACCESS_TOKEN";
    public static final String INVALID_IMAGE_TYPE = "INVALID_IMAGE_TYPE";
    /**
     * The two NO_*_ASSOCIATED constants differ from their values, which spell
     * NO_DEFAULT_SIGNATURE_ASSOCIATED and NO_DEFAULT_INITIAL_ASSOCIATED, so compare against the
     * value and not the constant name.
     */
    public static final String NO_SIGNATURE_ASSOCIATED = "NO_DEFAULT_SIGNATURE_ASSOCIATED";
    public static final String NO_INITIALS_ASSOCIATED = "NO_DEFAULT_INITIAL_ASSOCIATED";
    public static final String TRANSIENT_RESOURCE_PROCESSING_FAILED = "TRANSIENT_RESOURCE_PROCESSING_FAILED";
    public static final String TRANSIENT_RESOURCE_VIRUS_DETECTED = "TRANSIENT_RESOURCE_VIRUS_DETECTED";
    public static final String NO_MEDIA_TYPE = "NO_MEDIA_TYPE";
    public static final String LARGE_FILE_SIZE = "LARGE_FILE_SIZE";

    /**
     * ESUtils.isAuthenticationFailure tests only this 401 value; the 429 throttle code is not kept
     * here but written inline in ESUtils.isServiceThrottled.
     */
    public static final int STATUS_CODE_401 = 401;
    public static final int STATUS_CODE_403 = 403;
    public static final int STATUS_CODE_404 = 404;
    public static final int STATUS_CODE_400 = 400;
    public static final int STATUS_CODE_415 = 415;
}
