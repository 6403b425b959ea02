/*
 * Stand-in for the vendor paywall SDK (not served by any registry): which part of the paywall
 * failed.
 */
package com.adobe.creativesdk.foundation.paywall.errors;

public enum PayWallError {
    ErrorFromAppStore
}
