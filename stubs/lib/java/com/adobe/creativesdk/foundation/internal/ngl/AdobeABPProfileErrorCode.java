/*
 * Stand-in for the vendor licensing SDK (not served by any registry): why an ABP profile query
 * failed, by HTTP outcome.
 */
package com.adobe.creativesdk.foundation.internal.ngl;

public enum AdobeABPProfileErrorCode {
    BAD_REQUEST,
    TOO_MANY_REQUESTS,
    INTERNAL_SERVER_ERROR,
    SERVICE_UNAVAILABLE,
    GATEWAY_TIMEOUT,
    UNKNOWN_ERROR
}
