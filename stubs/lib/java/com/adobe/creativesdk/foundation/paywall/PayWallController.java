/*
 * Stand-in for the vendor paywall SDK's controller (not served by any registry). The paywall
 * answers unpaid: there is no billing or app store service behind it. Nothing can be bought,
 * changed or restored (the caller's error callback gets a billing-unavailable error), the user has
 * no active or past purchases, no product is known, and the licence profile is asked of the
 * licensing stand-in, which refuses it.
 */
package com.adobe.creativesdk.foundation.paywall;

import android.app.Activity;

import com.adobe.creativesdk.foundation.IAdobeGenericCompletionCallback;
import com.adobe.creativesdk.foundation.IAdobeGenericErrorCallback;
import com.adobe.creativesdk.foundation.adobeinternal.ngl.AdobeAccessProfileQueryParams;
import com.adobe.creativesdk.foundation.adobeinternal.ngl.AdobeNGLProfileResult;
import com.adobe.creativesdk.foundation.adobeinternal.ngl.AdobeNextGenerationLicensingManager;
import com.adobe.creativesdk.foundation.internal.ngl.DAO.Workflow;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.paywall.appstore.AppStoreProductDetails;
import com.adobe.creativesdk.foundation.paywall.appstore.PurchaseInfo;
import com.adobe.creativesdk.foundation.paywall.appstore.errors.AppStoreError;
import com.adobe.creativesdk.foundation.paywall.errors.PayWallError;
import com.adobe.creativesdk.foundation.paywall.errors.PayWallException;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class PayWallController {

    public enum AppStoreName {
        ANDROID,
        SAMSUNG,
        SAMSUNG_FORCED_DEBUG,
        UNKNOWN
    }

    private static final PayWallController INSTANCE = new PayWallController();

    private List<String> queriedProductIds = new ArrayList<>();
    private boolean userTriggeredPayWall;

    public static PayWallController getInstance() {
        return INSTANCE;
    }

    private static PayWallException billingUnavailable(String what) {
        return new PayWallException(PayWallError.ErrorFromAppStore, AppStoreError.AppStoreBillingUnavailable,
                what + ": billing is not available", null);
    }

    public void setQueriedProductIds(List<String> productIds) {
        queriedProductIds = productIds != null ? new ArrayList<>(productIds) : new ArrayList<String>();
    }

    /**
     * Setting up the paywall needs the app store: the set-up error callback is told it failed.
     */
    public void checkAndProcessWorkFlow(Workflow workflow, boolean fetchProductDetails) {
        IAdobeGenericErrorCallback<AdobeCSDKException> setUpError = AdobePayWallHelper.getInstance().getPayWallSetUpErrorCallback();
        if (setUpError != null) {
            setUpError.onError(billingUnavailable("product details " + queriedProductIds));
        }
    }

    public void makePaymentFor(Activity activity, String appStoreProductId, boolean isUserInitiated) {
        IAdobeGenericErrorCallback<AdobeCSDKException> paymentError = AdobePayWallHelper.getInstance().getPaymentErrorCallback();
        if (paymentError != null) {
            paymentError.onError(billingUnavailable("purchase of " + appStoreProductId));
        }
    }

    /**
     * Nothing was ever bought.
     */
    public String getCurrentPurchasedProductId() {
        return null;
    }

    public void changePlan(Activity activity, String fromAppStoreProductId, String toAppStoreProductId, int changeInitiatedBy) {
        IAdobeGenericErrorCallback<AdobeCSDKException> paymentError = AdobePayWallHelper.getInstance().getPaymentErrorCallback();
        if (paymentError != null) {
            paymentError.onError(billingUnavailable("plan change to " + toAppStoreProductId));
        }
    }

    /**
     * No active purchase in any store.
     */
    public void requestActiveProductsDetail(EnumSet<AppStoreName> appStoreNames,
                                            IAdobeGenericCompletionCallback<List<PurchaseInfo>> onCompletion,
                                            IAdobeGenericErrorCallback<AdobeCSDKException> onError) {
        onCompletion.onCompletion(new ArrayList<PurchaseInfo>());
    }

    public void restorePurchases(IAdobeGenericCompletionCallback<PayWallData> payWallData,
                                 IAdobeGenericErrorCallback<AdobeCSDKException> payWallError) {
        if (payWallError != null) {
            payWallError.onError(new PayWallException(PayWallError.ErrorFromAppStore, AppStoreError.AppStoreItemNotOwned,
                    "restore: there is no purchase to restore", null));
        }
    }

    public void userCancelledAdobeChangeID() {
    }

    public void onBackPressed() {
    }

    public void markUserTriggeredPayWall(boolean userTriggeredPayWall) {
        this.userTriggeredPayWall = userTriggeredPayWall;
    }

    public void getAppStoreProductDetails(List<String> appStoreProductIds,
                                          IAdobeGenericCompletionCallback<List<AppStoreProductDetails>> onCompletion,
                                          IAdobeGenericErrorCallback<AdobeCSDKException> onError) {
        onError.onError(billingUnavailable("product details " + appStoreProductIds));
    }

    /**
     * No purchase, active or not.
     */
    public void getActiveInactivePurchaseHistory(IAdobeGenericCompletionCallback<List<PurchaseInfo>> onCompletion,
                                                 IAdobeGenericErrorCallback<AdobeCSDKException> onError) {
        onCompletion.onCompletion(new ArrayList<PurchaseInfo>());
    }

    public void forceRefreshUserProfile(AdobeAccessProfileQueryParams profileQueryParams,
                                        IAdobeGenericCompletionCallback<AdobeNGLProfileResult> onCompletion,
                                        IAdobeGenericErrorCallback<AdobeCSDKException> onError) {
        AdobeNextGenerationLicensingManager.getSharedInstance().getProfile(profileQueryParams, onCompletion, onError);
    }

    /**
     * No product details were ever fetched.
     */
    public ProductPriceDetails getProductPriceDetailsIfPresent(String productId) {
        return null;
    }
}
