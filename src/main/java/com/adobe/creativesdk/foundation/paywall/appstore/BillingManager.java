/*
 * Shared base for store billing clients. Subclasses build the store client, query products and
 * purchases, and launch purchase and plan-change flows. This class keeps the connection flags and
 * two purchase maps keyed by product id, and turns purchase events into pay-wall state
 * notifications. Requests go through executeServiceRequest, which runs them at once when a client
 * exists and is connected; otherwise setUpBillingClientConnection builds the client if needed and
 * passes the request to startConnection as its callback. The payWallState set by the no-argument
 * flow methods decides which branch handlePurchase's notification takes.
 */
package com.adobe.creativesdk.foundation.paywall.appstore;

import android.app.Activity;
import android.content.Context;

import com.adobe.creativesdk.foundation.IAdobeGenericCompletionCallback;
import com.adobe.creativesdk.foundation.internal.common.AdobeCommonApplicationContextHolder;
import com.adobe.creativesdk.foundation.paywall.AdobePayWallHelper;
import com.adobe.creativesdk.foundation.paywall.PayWallController;
import com.adobe.creativesdk.foundation.paywall.ProductPriceDetails;
import com.adobe.creativesdk.foundation.paywall.appstore.errors.AppStoreBillingResult;
import com.adobe.creativesdk.foundation.paywall.listeners.AdobePayWallStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public abstract class BillingManager {
    protected static final String TAG = "BillingManager";
    /**
     * Set true by startConnection in automation mode and cleared by destroy; connectionInProgress
     * is only reset to false in this class.
     */
    protected boolean isServiceConnected;
    protected boolean connectionInProgress;
    protected final Context context;
    protected final BillingUpdatesListener billingUpdateListener;
    /**
     * State stamped on notifications sent from handlePurchase; it starts as a new purchase and is
     * switched by the two no-argument flow methods.
     */
    protected AdobePayWallStateListener.PayWallState payWallState = AdobePayWallStateListener.PayWallState.AppStoreNewPurchase;
    protected PayWallController.AppStoreName appStoreName = PayWallController.AppStoreName.UNKNOWN;
    protected String appStoreNameForAis;
    protected String nglSource;

    /**
     * Current purchases keyed by product id, so a second purchase of the same product replaces the
     * first.
     */
    private final HashMap<String, PurchaseInfo> purchases = new HashMap<>();
    /**
     * Every purchase reported since the last destroy, keyed by product id; unlike purchases,
     * refreshing the list does not clear it.
     */
    private final HashMap<String, PurchaseInfo> activeInactivePurchases = new HashMap<>();

    protected BillingManager(BillingUpdatesListener updatesListener) {
        context = AdobeCommonApplicationContextHolder.getSharedApplicationContextHolder().getApplicationContext();
        billingUpdateListener = updatesListener;
        appStoreNameForAis = "ANDROID";
        this.nglSource = "ANDROID_APP_STORE";
    }

    /**
     * Scans a copy of the current purchases and returns the token of the first one with this
     * product id, or null when none matches.
     */
    protected String getPurchaseTokenForProduct(String productId) {
        for (PurchaseInfo purchaseInfo : getPurchases()) {
            if (purchaseInfo.getProductId().equals(productId)) {
                return purchaseInfo.getPurchaseToken();
            }
        }
        return null;
    }

    protected abstract void buildBillingClient();

    /**
     * Builds a client only when none exists, so an existing client is reused. The callback runs
     * only if startConnection succeeds.
     */
    void setUpBillingClientConnection(Runnable callback) {
        if (isBillingClientNull())
            buildBillingClient();
        startConnection(callback);
    }

    protected abstract void updatePurchaseHistory(IAdobeGenericCompletionCallback<Boolean> callback);

    protected abstract boolean isBillingClientNull();

    protected abstract void queryProductDetailsAsync(List<String> skuList, AppStoreProductDetailsResponseListener listener);

    protected abstract void queryPurchases(AppStorePurchaseHistoryResponseListener listener);

    /**
     * Rebuilds the client before the check, then refreshes purchase history only when a client
     * exists and the code is 0. For example, code 3 leads to onBillingClientError(3) and then
     * onCompletion(false).
     */
    void onQueryPurchasesFinished(AppStoreBillingResult result, IAdobeGenericCompletionCallback<Boolean> completionCallback) {
        buildBillingClient();
        if (!isBillingClientNull() && result.getResponseCode() == 0) {
            updatePurchaseHistory(completionCallback);
        } else {
            billingUpdateListener.onBillingClientError(result.getResponseCode());
            completionCallback.onCompletion(false);
        }
    }

    /**
     * For each token, scans every current purchase. The output follows the token order, a token
     * with no match adds nothing, and a repeated token adds its purchase again.
     */
    List<PurchaseInfo> getPurchaseInfoFor(final List<String> purchaseTokenList) {
        List<PurchaseInfo> purchaseInfoList = new ArrayList<>();
        for (String purchaseToken : purchaseTokenList) {
            for (PurchaseInfo pi : purchases.values()) {
                if (pi.getPurchaseToken().equals(purchaseToken)) {
                    purchaseInfoList.add(pi);
                }
            }
        }
        return purchaseInfoList;
    }

    /**
     * Returns a new list, so callers can change it without touching the map; the order follows the
     * HashMap and is not defined.
     */
    List<PurchaseInfo> getPurchases() {
        return new ArrayList<>(purchases.values());
    }

    ArrayList<PurchaseInfo> getActiveInactivePurchases() {
        return new ArrayList<>(activeInactivePurchases.values());
    }

    /**
     * Adds or replaces entries without clearing the map; each entry is stored without product
     * details.
     */
    protected void updateActiveInactivePurchases(List<AppStorePurchase> appStorePurchases) {
        for (AppStorePurchase p : appStorePurchases) {
            activeInactivePurchases.put(p.getProductId(), new PurchaseInfo(p,null));
        }
    }

    protected void executeServiceRequest(Runnable runnable) {
        if (!isBillingClientNull() && isServiceConnected) {
            runnable.run();
        } else {
            // Not connected: set up the connection and run the request once it is done.
            setUpBillingClientConnection(runnable);
        }
    }

    /**
     * Replaces the current purchases with the given list and also adds each one to the
     * active-and-inactive map, with no product details. When no client exists, both maps are left
     * as they are and error 2 is reported.
     */
    protected void updatePurchaseList(List<AppStorePurchase> appStorePurchases){
        if (!isBillingClientNull()) {
            purchases.clear();
            for (AppStorePurchase purchase : appStorePurchases) {
                purchases.put(purchase.getProductId(), new PurchaseInfo(purchase,null));
                activeInactivePurchases.put(purchase.getProductId(), new PurchaseInfo(purchase,null));
            }
        } else {
            billingUpdateListener.onBillingClientError(2);
        }
    }

    /**
     * Outside automation testing this base version changes nothing, returns false and does not run
     * the callback.
     */
    protected boolean startConnection(Runnable executeOnSuccess) {
        // In automation mode, we avoid connecting to the actual app store and report the connection as done.
        if (AdobePayWallHelper.getInstance().isAutomationTestingInProgress()) {
            isServiceConnected = true;
            if (executeOnSuccess != null) {
                executeOnSuccess.run();
            }
            connectionInProgress = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops the connection flag and both maps; the result is true only during automation testing.
     */
    protected boolean destroy() {
        isServiceConnected = false;
        purchases.clear();
        activeInactivePurchases.clear();
        return AdobePayWallHelper.getInstance().isAutomationTestingInProgress();
    }


    protected void initiatePurchaseFlow(){
        this.payWallState = AdobePayWallStateListener.PayWallState.AppStoreNewPurchase;
    }

    protected void initiateChangePlanFlow(){
        this.payWallState = AdobePayWallStateListener.PayWallState.AppStoreChangePlan;
    }

    /**
     * A product id not already held triggers an onSuccess state notification and
     * onPurchasesUpdated, both before the put, so listeners reading getPurchases do not yet see
     * this entry. In every case the map ends holding this PurchaseInfo.
     */
    protected void handlePurchase(PurchaseInfo purchaseInfo){
        if (!purchases.containsKey(purchaseInfo.getProductId())) {
            // Purchase is new, notify.
            notifyPayWallStateListener(payWallState, AdobePayWallStateListener.PayWallStateProgress.onSuccess, null, purchaseInfo.getProductId(), purchaseInfo, 0);
            billingUpdateListener.onPurchasesUpdated(purchaseInfo);
        } else {
            // Existing entries are replaced without notifying.
            purchases.remove(purchaseInfo.getProductId());
        }
        purchases.put(purchaseInfo.getProductId(), purchaseInfo);

    }

    public abstract <T> void initiatePurchaseFlow(Activity activity, AppStoreProductDetails<T> productDetails);

    public abstract <T> void initiateChangePlanFlow(Activity activity, String oldPlanId, AppStoreProductDetails<T> productDetails, int planVal);

    /**
     * Sends nothing when the helper has no price details for newProduct. Otherwise it builds base
     * parameters from the current time and the AIS store name, fills them in for the two flow
     * states, and forwards them. Any other state forwards the base parameters unchanged.
     */
    protected void notifyPayWallStateListener(AdobePayWallStateListener.PayWallState payWallState, AdobePayWallStateListener.PayWallStateProgress progress, String oldProduct, String newProduct, PurchaseInfo purchaseInfo, int errorCode) {
        ProductPriceDetails productPriceDetails = AdobePayWallHelper.getInstance().getProductPriceDetailsIfPresentNotForClientApp(newProduct);
        if (productPriceDetails != null) {
            long timeInMilli = System.currentTimeMillis();
            AdobePayWallStateListener.PayWallStateParameters payWallStateParameters = AdobePayWallStateListener.PayWallStateParametersBuilder.build(AdobePayWallStateListener.DataSource.APP_STORE, payWallState, getAppStoreNameForAIS(), timeInMilli);
            switch (payWallState) {
                case AppStoreNewPurchase:
                    payWallStateParameters = newPurchasePayWallStateParams(payWallStateParameters, progress, newProduct, productPriceDetails, purchaseInfo, errorCode);
                    break;
                case AppStoreChangePlan:
                    payWallStateParameters = changePlanPayWallStateParams(payWallStateParameters, progress, newProduct, oldProduct, productPriceDetails, purchaseInfo, errorCode);
                    break;
            }
            AdobePayWallHelper.getInstance().notifyPayWallStateListenerApiNotForClientApp(AdobePayWallStateListener.DataSource.APP_STORE, payWallState, progress, payWallStateParameters);
        }
    }

    /**
     * Handles onStart, onSuccess with a non-null purchaseInfo, onCancelled and onError. Any other
     * combination, such as onSuccess with null purchaseInfo, returns the parameters unchanged.
     */
    private AdobePayWallStateListener.PayWallStateParameters newPurchasePayWallStateParams(AdobePayWallStateListener.PayWallStateParameters payWallStateParameters, AdobePayWallStateListener.PayWallStateProgress progress, String productId, ProductPriceDetails preparedPriceDetails, PurchaseInfo purchaseInfo, int errorCode) {
        if (progress == AdobePayWallStateListener.PayWallStateProgress.onStart) {
            payWallStateParameters = payWallStateParameters.forAppStoreNewPurchase(productId, preparedPriceDetails);
        } else if (purchaseInfo != null && progress == AdobePayWallStateListener.PayWallStateProgress.onSuccess) {
            payWallStateParameters = payWallStateParameters.forAppStoreNewPurchaseDone(productId, preparedPriceDetails, purchaseInfo);
        } else if (progress == AdobePayWallStateListener.PayWallStateProgress.onCancelled) {
            payWallStateParameters = payWallStateParameters.forAppStoreNewPurchaseCancelled(productId, preparedPriceDetails);
        } else if (progress == AdobePayWallStateListener.PayWallStateProgress.onError) {
            payWallStateParameters = payWallStateParameters.forAppStoreNewPurchaseError(productId, preparedPriceDetails, errorCode);
        }
        return payWallStateParameters;
    }

    /**
     * Same choice as for a new purchase, but every branch also needs a non-null newProduct;
     * oldProduct is passed through and may be null.
     */
    private AdobePayWallStateListener.PayWallStateParameters changePlanPayWallStateParams(AdobePayWallStateListener.PayWallStateParameters payWallStateParameters, AdobePayWallStateListener.PayWallStateProgress progress, String newProduct, String oldProduct, ProductPriceDetails newPriceDetails, PurchaseInfo purchaseInfo, int errorCode) {
        if (newProduct != null && progress == AdobePayWallStateListener.PayWallStateProgress.onStart) {
            payWallStateParameters = payWallStateParameters.forAppStoreChangePlan(newProduct, oldProduct, newPriceDetails);
        } else if (purchaseInfo != null && newProduct != null && progress == AdobePayWallStateListener.PayWallStateProgress.onSuccess) {
            payWallStateParameters = payWallStateParameters.forAppStoreChangePlanDone(newProduct, oldProduct, newPriceDetails, purchaseInfo);
        } else if (newProduct != null && progress == AdobePayWallStateListener.PayWallStateProgress.onCancelled) {
            payWallStateParameters = payWallStateParameters.forAppStoreChangePlanCancelled(newProduct, oldProduct, newPriceDetails);
        } else if (newProduct != null && progress == AdobePayWallStateListener.PayWallStateProgress.onError) {
            payWallStateParameters = payWallStateParameters.forAppStoreChangePlanError(newProduct, oldProduct, newPriceDetails, errorCode);
        }
        return payWallStateParameters;
    }

    PayWallController.AppStoreName getAppStoreName() {
        return appStoreName;
    }

    protected String getAppStoreNameForAIS() {
        return appStoreNameForAis;
    }

    public Context getContext() {
        return this.context;
    }

    protected String getNGLSource() {
        return this.nglSource;
    }

    boolean isServiceConnected() {
        return isServiceConnected;
    }

    /**
     * Callbacks to the manager's owner; onBillingClientError receives store response codes, such
     * as the 2 sent by updatePurchaseList.
     */
    public interface BillingUpdatesListener {
        void onBillingClientError(int error);

        void onBillingClientSetupFinished(Set<PayWallController.AppStoreName> attemptedAppStores, List<IAdobeGenericCompletionCallback<AppStoreSetUpResult>> successAppStoreCallbacks);

        void onPurchaseError(int error, String errorMessage);

        void onPurchaseCancelled();

        void onPurchasesUpdated(PurchaseInfo purchaseInfo);
    }

}
