/*
 * Stand-in for the vendor paywall SDK (not served by any registry): outcome of a billing client
 * call (0 = OK).
 */
package com.adobe.creativesdk.foundation.paywall.appstore.errors;

public class AppStoreBillingResult {
    private final int responseCode;
    private final String debugMessage;

    public AppStoreBillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
