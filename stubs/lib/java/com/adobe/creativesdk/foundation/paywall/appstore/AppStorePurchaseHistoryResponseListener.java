/*
 * Stand-in for the vendor paywall SDK (not served by any registry): answer of a purchases query
 * to the app store.
 */
package com.adobe.creativesdk.foundation.paywall.appstore;

import com.adobe.creativesdk.foundation.paywall.appstore.errors.AppStoreBillingResult;

import java.util.List;

public interface AppStorePurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(AppStoreBillingResult result, List<AppStorePurchase> purchases);
}
