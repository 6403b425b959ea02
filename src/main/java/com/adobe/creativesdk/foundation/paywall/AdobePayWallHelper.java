package com.adobe.creativesdk.foundation.paywall;

import android.app.Activity;

import com.adobe.creativesdk.foundation.AdobeCSDKFoundation;
import com.adobe.creativesdk.foundation.IAdobeGenericCompletionCallback;
import com.adobe.creativesdk.foundation.IAdobeGenericErrorCallback;
import com.adobe.creativesdk.foundation.adobeinternal.ngl.AdobeAccessProfileQueryParams;
import com.adobe.creativesdk.foundation.adobeinternal.ngl.AdobeNGLProfileResult;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.paywall.ais.AdobeAppStoreIntegrationSession;
import com.adobe.creativesdk.foundation.paywall.appstore.AdobePayWallAutomationTestCase;
import com.adobe.creativesdk.foundation.paywall.appstore.AppStoreProductDetails;
import com.adobe.creativesdk.foundation.paywall.appstore.PurchaseInfo;
import com.adobe.creativesdk.foundation.paywall.appstore.errors.AppStoreException;
import com.adobe.creativesdk.foundation.paywall.errors.PayWallError;
import com.adobe.creativesdk.foundation.paywall.errors.PayWallException;
import com.adobe.creativesdk.foundation.paywall.listeners.AdobePayWallStateListener;

import java.util.EnumSet;
import java.util.List;

/**
 * Controller for
 * 1. Pre-fetch product details
 * 2. Handling PayWall callbacks
 * 3. Payments
 */
public class AdobePayWallHelper {

    private static final String TAG = AdobePayWallHelper.class.getSimpleName();

    private IAdobeGenericCompletionCallback<ProductDetailsOnDemand> productDetailsCallback;
    private IAdobeGenericErrorCallback<AdobeCSDKException> payWallSetUpErrorCallback;

    private IAdobeGenericCompletionCallback<PayWallData> payWallDataCallback;
    private IAdobeGenericErrorCallback<AdobeCSDKException> paymentErrorCallback;

    /**
     * One eagerly created instance serves the whole process, so every caller shares the same
     * stored callbacks and listeners. A new request replaces the callbacks of an earlier one that
     * may still be pending.
     */
    private static final AdobePayWallHelper instance = new AdobePayWallHelper();
    private boolean automationTestingInProgress;
    private AdobePayWallAutomationTestCase payWallAutomationTestCase;
    private boolean appStoreNotAvailableForAutomation;
    private NGLTriggeredPayWallListener nGLTriggeredPayWallListener;
    private AdobePayWallStateListener payWallStateListener;

    private AdobePayWallHelper() {}

    ///////////////////////////////////////////////////////////////////////////
    // Public APIs
    ///////////////////////////////////////////////////////////////////////////

    /**
     * This API is used to request product details for the specified products.
     * While automation testing is in progress, the test case's product ids are queried instead.
     *
     * @param productIds      - list of product ids whose details are requested
     * @param productDetails  - callback receiving the {@link ProductDetailsOnDemand}
     * @param payWallSetUpErr - error callback will be notified with the error encountered
     *                        during setting up of PayWall.
     */
    public void requestProductData(final List<String> productIds,
                                   final IAdobeGenericCompletionCallback<ProductDetailsOnDemand> productDetails, final IAdobeGenericErrorCallback<AdobeCSDKException> payWallSetUpErr) {
        // While automation testing is on, the caller's list is ignored entirely and the test
        // case's product ids are queried instead.
        List<String> modifiedProductIdsToQuery = productIds;

        if (isAutomationTestingInProgress()) {
            modifiedProductIdsToQuery = getPayWallAutomationTestCase().getTestProductIds();
        }

        // The callbacks are stored on this singleton, where package code reads them through the
        // getters. They are set before the workflow starts so they are already in place when the
        // controller begins work.
        setProductDetailsCallback(productDetails);
        setPayWallSetUpErrorCallback(payWallSetUpErr);

        PayWallController.getInstance().setQueriedProductIds(modifiedProductIdsToQuery);
        PayWallController.getInstance().checkAndProcessWorkFlow(null, true);

    }

    /**
     * Call this API to initiate transaction on a product identified by the AppStore ID.
     * While automation testing is in progress, the test case's product is purchased instead.
     *
     * @param currentActivity - Activity to launch pay wall from.
     * @param appStoreProductId - ProductId using which you want to initiate a purchase.
     * @param isUserInitiated - send true, if this purchase is initiated by the user.
     * @param payWallData     - Contains {@link PayWallData} which holds data
     * @param payWallError    - Error encountered while purchasing a product.
     */
    public void makePaymentFor(final Activity currentActivity, final String appStoreProductId, boolean isUserInitiated,
            final IAdobeGenericCompletionCallback<PayWallData> payWallData, final IAdobeGenericErrorCallback<AdobeCSDKException> payWallError) {
        // While automation testing is on, the caller's product id is replaced by the test case's
        // purchase product.
        String modifiedProductId = appStoreProductId;

        if (isAutomationTestingInProgress()) {
            modifiedProductId = getPayWallAutomationTestCase().getTestProductForPurchase();
        }

        // These overwrite any payment callbacks from an earlier call, so only the latest caller of
        // makePaymentFor or changePlan is notified.
        setPayWallDataCallback(payWallData);
        setPaymentErrorCallback(payWallError);

        PayWallController.getInstance().makePaymentFor(currentActivity, modifiedProductId, isUserInitiated);

    }

    /**
     * Call this API to change plan from user's currently purchased product to a new product.
     *
     * @param currentActivity
     * @param changeToAppStoreProductId
     * @param changeInitiatedBy
     * @param payWallData
     * @param payWallError
     */
    public void changePlan(final Activity currentActivity, final String changeToAppStoreProductId, int changeInitiatedBy,
                                final IAdobeGenericCompletionCallback<PayWallData> payWallData, final IAdobeGenericErrorCallback<AdobeCSDKException> payWallError) {

        // Unlike makePaymentFor, there is no automation override here. The target id is used as
        // given.
        setPayWallDataCallback(payWallData);
        setPaymentErrorCallback(payWallError);

        // The product being changed from is read from the controller at call time, not supplied by
        // the caller.
        String currentPurchasedProductId = PayWallController.getInstance().getCurrentPurchasedProductId();
        PayWallController.getInstance().changePlan(currentActivity, currentPurchasedProductId, changeToAppStoreProductId, changeInitiatedBy);
    }

    /**
     * This API is used to query for the active purchases made by the user from the configured AppStore.
     * App store errors are wrapped into a {@link PayWallException}.
     *
     * @param onCompletion - for the client's custom implementation
     * @param onError      - for on error implementation
     */

    public void requestActiveProductsDetail(final IAdobeGenericCompletionCallback<List<PurchaseInfo>> onCompletion,
                                            final IAdobeGenericErrorCallback<AdobeCSDKException> onError) {
        // Only the app store configured in AdobeCSDKFoundation is queried. Results go straight to
        // onCompletion; only errors pass through the wrapper below.
        PayWallController.getInstance().requestActiveProductsDetail(EnumSet.of(AdobeCSDKFoundation.getAppStoreName()), onCompletion, new IAdobeGenericErrorCallback<AdobeCSDKException>() {
            @Override
            public void onError(AdobeCSDKException error) {
                PayWallException payWallException = null;
                // An AppStoreException becomes a PayWallException with ErrorFromAppStore and the
                // same error code. Its message reads "errorCode : <name> description :
                // <description>". Any other error is passed on unchanged.
                if (error instanceof AppStoreException) {
                    payWallException = new PayWallException(PayWallError.ErrorFromAppStore,
                            ((AppStoreException) error).getErrorCode(),
                            "errorCode : " + ((AppStoreException) error).getErrorCode().name() + " description : " + ((AppStoreException) error).getDescription(), null);
                }
                onError.onError(payWallException != null ? payWallException : error);
            }
        });
    }

    /**
     * This API is used to query for the active purchases made by the user from the given appStoreNames.
     * App store errors are wrapped into a {@link PayWallException}.
     *
     * @param appStoreNames - for which app store products to retrieve active product details.
     * @param onCompletion - for the client's custom implementation
     * @param onError      - for on error implementation
     */

    public void requestActiveProductsDetail(final EnumSet<PayWallController.AppStoreName> appStoreNames,
                                            final IAdobeGenericCompletionCallback<List<PurchaseInfo>> onCompletion,
                                            final IAdobeGenericErrorCallback<AdobeCSDKException> onError) {
        // Same wrapping as the overload above, but the caller chooses which stores to query.
        PayWallController.getInstance().requestActiveProductsDetail(appStoreNames, onCompletion, new IAdobeGenericErrorCallback<AdobeCSDKException>() {
            @Override
            public void onError(AdobeCSDKException error) {
                PayWallException payWallException = null;
                if (error instanceof AppStoreException) {
                    payWallException = new PayWallException(PayWallError.ErrorFromAppStore,
                            ((AppStoreException) error).getErrorCode(),
                            "errorCode : " + ((AppStoreException) error).getErrorCode().name() + " description : " + ((AppStoreException) error).getDescription(), null);
                }
                onError.onError(payWallException != null ? payWallException : error);
            }
        });
    }

    /**
     * This API is used to restore the previous purchases made by the user using his
     * AppStore account.
     *
     * @param payWallData  - Contains {@link PayWallData} which holds data
     * @param payWallError - Error encountered while restoring a purchase
     */
    public void restorePurchase(final IAdobeGenericCompletionCallback<PayWallData> payWallData, final IAdobeGenericErrorCallback<AdobeCSDKException> payWallError) {
        // The restore callbacks go straight to the controller and are not stored here, so
        // clearCallbacks has no effect on them.
        PayWallController.getInstance().restorePurchases(payWallData, payWallError);
    }

    /**
     * To be invoked when the user cancels changing the Adobe ID.
     */
    public void userCancelledAdobeChangeID() {
        PayWallController.getInstance().userCancelledAdobeChangeID();
    }

    /**
     * To be invoked when the back button is pressed.
     */
    public void onBackPressed() {
        PayWallController.getInstance().onBackPressed();
    }

    /**
     * Mark whether the PayWall is triggered by the user.
     *
     * @param userTriggeredPayWall - flag indicating if the PayWall is user triggered.
     */
    public void markUserTriggeredPayWall(boolean userTriggeredPayWall) {
        PayWallController.getInstance().markUserTriggeredPayWall(userTriggeredPayWall);
    }

    /**
     * This API is used to request app store product details for the specified product ids.
     */
    public void getAppStoreProductDetails(List<String> appStoreProductIds, IAdobeGenericCompletionCallback<List<AppStoreProductDetails>> getAppStoreProductDetails, IAdobeGenericErrorCallback<AdobeCSDKException> error) {
        PayWallController.getInstance().getAppStoreProductDetails(appStoreProductIds, getAppStoreProductDetails, error);
    }

    /**
     * Retrieve the active and inactive app store purchases.
     */
    public void getActiveInactivePurchaseHistory(IAdobeGenericCompletionCallback<List<PurchaseInfo>> purchaseInfoList, IAdobeGenericErrorCallback<AdobeCSDKException> error) {
        PayWallController.getInstance().getActiveInactivePurchaseHistory(purchaseInfoList, error);
    }

    /**
     * Forces a refresh of the user profile without query params.
     */
    public void forceRefreshUserProfile(IAdobeGenericCompletionCallback<AdobeNGLProfileResult> getProfileCallback,
                                        IAdobeGenericErrorCallback<AdobeCSDKException> error) {
        // A null profileQueryParams means the refresh is made without query params.
        forceRefreshUserProfile(null, getProfileCallback, error);
    }

    /**
     * Forces a refresh of the user profile.
     */
    public void forceRefreshUserProfile(AdobeAccessProfileQueryParams profileQueryParams,
                                        IAdobeGenericCompletionCallback<AdobeNGLProfileResult> getProfileCallback,
                                        IAdobeGenericErrorCallback<AdobeCSDKException> error) {
        PayWallController.getInstance().forceRefreshUserProfile(profileQueryParams, getProfileCallback, error);
    }

    /**
     * Forces the AIS claim to fail; meant for testing only.
     */
    public void developerApiToFailAISClaim(boolean forceFailClaim) {
        // This changes the shared AIS session for every caller until it is called again with
        // false.
        AdobeAppStoreIntegrationSession.getSharedSession().setForceFailClaim(forceFailClaim);
    }

    ///////////////////////////////////////////////////////////////////////////
    // APIs for automation testing only.
    ///////////////////////////////////////////////////////////////////////////

    public AdobePayWallAutomationTestCase getPayWallAutomationTestCase() {
        // Created on first use, so the automation paths always get a test case, a default one if
        // none was set.
        if (payWallAutomationTestCase == null) {
            payWallAutomationTestCase = new AdobePayWallAutomationTestCase();
        }
        return payWallAutomationTestCase;
    }

    /**
     * Only the four request callbacks are cleared. Registered NGL and state listeners stay in
     * place.
     */
    void clearCallbacks() {
        setProductDetailsCallback(null);
        setPayWallSetUpErrorCallback(null);
        setPayWallDataCallback(null);
        setPaymentErrorCallback(null);
    }

    /**
     * This method SHOULD NOT be invoked by any apps.
     * Sends callbacks to the paywall state listener.
     *
     * @param source
     * @param payWallState
     * @param payWallStateProgress
     * @param payWallStateParameters
     */
    public final void notifyPayWallStateListenerApiNotForClientApp(AdobePayWallStateListener.DataSource source,
                                                                   AdobePayWallStateListener.PayWallState payWallState,
                                                                   AdobePayWallStateListener.PayWallStateProgress payWallStateProgress,
                                                                   AdobePayWallStateListener.PayWallStateParameters payWallStateParameters) {

        // With no registered listener, the state change is dropped silently.
        if (payWallStateListener != null) {

            // payWallStateProgress must not be null, because switching on a null enum throws
            // NullPointerException. Each progress value calls the listener method of the same
            // name.
            switch (payWallStateProgress) {
                case onStart:
                    payWallStateListener.onStart(source, payWallState, payWallStateParameters);
                    break;
                case onSuccess:
                    payWallStateListener.onSuccess(source, payWallState, payWallStateParameters);
                    break;
                case onError:
                    payWallStateListener.onError(source, payWallState, payWallStateParameters);
                    break;
                case onCancelled:
                    payWallStateListener.onCancelled(source, payWallState, payWallStateParameters);
                    break;
            }
        }
    }

    /**
     * Gets the {@link ProductPriceDetails} for the given product id if it was fetched earlier.
     *
     * @param productId: ProductId for which information is needed.
     * @return ProductPriceDetails if already fetched. Else null.
     */
    public ProductPriceDetails getProductPriceDetailsIfPresentNotForClientApp(String productId) {
        // Returns null when the product's details have not been fetched yet.
        return PayWallController.getInstance().getProductPriceDetailsIfPresent(productId);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters and Setters
    ///////////////////////////////////////////////////////////////////////////
    public static AdobePayWallHelper getInstance() {
        return instance;
    }

    /**
     * This flag is what switches requestProductData and makePaymentFor over to the test case's
     * product ids.
     */
    public void automationTestingInProgress(boolean automationTestingInProgress) {
        this.automationTestingInProgress = automationTestingInProgress;
    }

    NGLTriggeredPayWallListener getNGLTriggeredPayWallListener() {
        return nGLTriggeredPayWallListener;
    }

    IAdobeGenericCompletionCallback<PayWallData> getPayWallDataCallback() {
        return payWallDataCallback;
    }

    IAdobeGenericErrorCallback<AdobeCSDKException> getPayWallSetUpErrorCallback() {
        return payWallSetUpErrorCallback;
    }

    IAdobeGenericErrorCallback<AdobeCSDKException> getPaymentErrorCallback() {
        return paymentErrorCallback;
    }

    IAdobeGenericCompletionCallback<ProductDetailsOnDemand> getProductDetailsCallback() {
        return productDetailsCallback;
    }

    public boolean isAppStoreNotAvailableForAutomation() {
        return appStoreNotAvailableForAutomation;
    }

    public boolean isAutomationTestingInProgress() {
        return automationTestingInProgress;
    }

    /**
     * Only one listener is held; registering replaces the previous one.
     */
    public void registerNGLTriggeredPayWallListener(NGLTriggeredPayWallListener payWallListener) {
        this.nGLTriggeredPayWallListener = payWallListener;
    }

    /**
     * Only one state listener is held; registering replaces the previous one.
     */
    public void registerPayWallStateListener(AdobePayWallStateListener payWallStateListener) {
        this.payWallStateListener = payWallStateListener;
    }

    public void setAppStoreNotAvailableForAutomation(boolean appStoreNotAvailableForAutomation) {
        this.appStoreNotAvailableForAutomation = appStoreNotAvailableForAutomation;
    }

    /**
     * Passing null makes the next getPayWallAutomationTestCase call create a fresh default test
     * case.
     */
    public void setPayWallAutomationTestCase(AdobePayWallAutomationTestCase payWallAutomationTestCase) {
        this.payWallAutomationTestCase = payWallAutomationTestCase;
    }

    void setPayWallDataCallback(final IAdobeGenericCompletionCallback<PayWallData> payWallDataCallback) {
        this.payWallDataCallback = payWallDataCallback;
    }

    void setPayWallSetUpErrorCallback(final IAdobeGenericErrorCallback<AdobeCSDKException> payWallSetUpErrorCallback) {
        this.payWallSetUpErrorCallback = payWallSetUpErrorCallback;
    }

    void setPaymentErrorCallback(final IAdobeGenericErrorCallback<AdobeCSDKException> paymentErrorCallback) {
        this.paymentErrorCallback = paymentErrorCallback;
    }

    void setProductDetailsCallback(final IAdobeGenericCompletionCallback<ProductDetailsOnDemand> productDetailsCallback) {
        this.productDetailsCallback = productDetailsCallback;
    }

    public void unRegisterNGLTriggeredPayWallListener() {
        this.nGLTriggeredPayWallListener = null;
    }

    public void unRegisterPayWallStateListener() {
        this.payWallStateListener = null;
    }

    public interface NGLTriggeredPayWallListener {
        void nglTriggeredPayWall();
    }

    /**
     * Tells which sources contributed to a ProductDetailsOnDemand result.
     */
    public enum ProductDetailsSource {
        AIS,
        APP_STORE
    }
}
