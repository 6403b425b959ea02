/*
 * Cipher error that keeps its own message and passes null to the superclass.
 */
package com.adobe.creativesdk.foundation.internal.utils;

public class AdobeCipherException extends AdobeCSDKException {
    private final String message;

    public AdobeCipherException(String message) {
        super(null);
        this.message = message;
    }

    public AdobeCipherException(String message, Exception e) {
        super(null, e);
        this.message = message;
    }

    @Override
    public String getMessage() {
        // With a null message, for example from the cause constructor, falls back to the
        // superclass message.
        return this.message == null ? super.getMessage() : this.message;
    }

    @Override
    public String getDescription() {
        return this.message;
    }
}
