/*
 * Stand-in for the vendor paywall SDK (not served by any registry): answer of a product details
 * query to the app store.
 */
package com.adobe.creativesdk.foundation.paywall.appstore;

import com.adobe.creativesdk.foundation.paywall.appstore.errors.AppStoreBillingResult;

import java.util.List;

public interface AppStoreProductDetailsResponseListener {
    void onProductDetailsResponse(AppStoreBillingResult result, List<AppStoreProductDetails> productDetails);
}
