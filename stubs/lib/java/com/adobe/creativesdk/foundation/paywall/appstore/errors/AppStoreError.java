/*
 * Stand-in for the vendor paywall SDK (not served by any registry): errors of the app store
 * (billing) client.
 */
package com.adobe.creativesdk.foundation.paywall.appstore.errors;

public enum AppStoreError {
    AppStoreFeatureNotSupported,
    AppStoreServiceDisconnected,
    AppStoreServiceUnavailable,
    AppStoreBillingUnavailable,
    AppStoreItemUnavailable,
    AppStoreDeveloperError,
    AppStoreError,
    AppStoreItemAlreadyOwned,
    AppStoreItemNotOwned,
    AppStoreAccountNotAvailable,
    AppStoreNetworkError,
    AppStoreUnknown
}
