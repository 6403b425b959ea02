/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): a failed sign-in step.
 */
package com.adobe.creativesdk.foundation.auth;

public class AdobeAuthException extends Exception {
    private final AdobeAuthErrorCode errorCode;
    private final String description;

    public AdobeAuthException(AdobeAuthErrorCode errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public AdobeAuthErrorCode getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }
}
