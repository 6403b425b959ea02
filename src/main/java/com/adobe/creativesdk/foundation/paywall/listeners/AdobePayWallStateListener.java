/*
 * Defines the callbacks a paywall flow uses to report each state (price lookup, purchase claim,
 * app-store purchase or plan change, NGL workflow and profile queries) as it starts, succeeds,
 * fails or is cancelled, along with the parameter object passed to every callback. A
 * PayWallStateParameters is created through PayWallStateParametersBuilder.build with its source,
 * state, store name and time. It is then filled by the for... method that matches that state and
 * outcome, and handed to onStart, onSuccess, onError or onCancelled. Each for... method returns
 * the same instance, so the compound ones chain onto the basic ones and set extra fields on the
 * result. Fields the chosen method does not touch stay null or false, and toString prints only the
 * optional ones that are set.
 */
package com.adobe.creativesdk.foundation.paywall.listeners;

import com.adobe.creativesdk.foundation.adobeinternal.ngl.AdobeNGLProfileResult;
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpResponse;
import com.adobe.creativesdk.foundation.internal.ngl.AdobeNextGenerationLicensingErrorCode;
import com.adobe.creativesdk.foundation.internal.ngl.AdobeNextGenerationLicensingException;
import com.adobe.creativesdk.foundation.internal.ngl.DAO.Workflow;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.paywall.PayWallController;
import com.adobe.creativesdk.foundation.paywall.ProductPriceDetails;
import com.adobe.creativesdk.foundation.paywall.ais.dao.AISProductCatalogResponse;
import com.adobe.creativesdk.foundation.paywall.ais.error.AISException;
import com.adobe.creativesdk.foundation.paywall.appstore.PurchaseInfo;
import com.adobe.creativesdk.foundation.paywall.appstore.errors.AppStoreError;
import com.adobe.creativesdk.foundation.paywall.appstore.errors.AppStoreException;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener for any requests initiated via PayWallController
 */

public interface AdobePayWallStateListener
{
    /**
     * Data sources for PayWall workflows states
     */
    enum DataSource
    {
        AIS, APP_STORE, NGL
    }

    /**
     * States of PayWall workflows
     */
    enum PayWallState
    {
        ProductPriceDetails, ClaimPurchase, AppStoreNewPurchase, AppStoreChangePlan, QueryCommerceNGLWorkflow, ReportCommerceNGLWorkflowResult, QueryNGLUserProfile
    }

    enum PayWallStateProgress
    {
        onStart, onSuccess, onError, onCancelled
    }


    /**
     * Captures the parameters of a PayWall workflow state
     */
    public class PayWallStateParameters
    {

        /**
         * Only dataSource, payWallState, appStoreName and currentTimeInMillis are fixed at
         * construction; every other field is filled by the for... methods, so which ones are
         * meaningful depends on the state reported.
         */
        private final PayWallState payWallState;
        private final DataSource dataSource;
        private AppStoreException appStoreException;
        private AISException aisException;
        private AdobeNextGenerationLicensingException nglException;
        private AISProductCatalogResponse productCatalog;
        private String offerGroupId;
        private String previousProductId;
        private String productIdToBePurchased;
        private String aisAppId;
        private PayWallController.AppStoreName appStoreName;
        private long currentTimeInMillis;
        private ProductPriceDetails productPriceDetailsToBePurchased;
        private PurchaseInfo purchaseInfo;
        private boolean isRestore;
        private String nglAppId;
        private JSONObject workflowToBeStartedJSON;
        private JSONObject appStoreParams;
        /**
         * Copied from the caller by forNGLQueryWorkflow; stays false for AIS and app-store states.
         */
        private boolean nglProfileFetchFromNetwork;
        /**
         * Set together with response by the setResponseAndRequestIdFrom overloads or by
         * forNGLQueryDone, so the two normally describe the same network exchange.
         */
        private String requestId;
        private AdobeNetworkHttpResponse response;
        private Workflow workflow;
        private AdobeNGLProfileResult userEntitlement;


        /**
         * Package-private, so code outside this package obtains an instance only through
         * PayWallStateParametersBuilder.build.
         */
        PayWallStateParameters(DataSource dataSource, PayWallState payWallState,
                               PayWallController.AppStoreName appStoreName, long currentTimeInMillis)
        {
            this.dataSource = dataSource;
            this.payWallState = payWallState;
            this.currentTimeInMillis = currentTimeInMillis;
            this.appStoreName = appStoreName;
        }

        /**
         * forAISProductPriceDetails stores the ids and returns this instance, so the catalog is
         * assigned onto the same object before the response and its request id are copied in.
         */
        public PayWallStateParameters forAISProductPriceDetailsDone(String productId, String offerGroupId,
                                                                    AISProductCatalogResponse productProductPriceDetailsCatalog, AdobeNetworkHttpResponse response)
        {
            this.forAISProductPriceDetails(productId, offerGroupId)
                .productCatalog = productProductPriceDetailsCatalog;

            this.setResponseAndRequestIdFrom(response);

            return this;
        }

        /**
         * The response and request id come from the exception; if it carries no response, both end
         * up null.
         */
        public PayWallStateParameters forAISProductPriceDetailsError(String productId, String offerGroupId,
                                                                     AISException aisException)
        {
            this.forAISProductPriceDetails(productId, offerGroupId)
                .aisException = aisException;

            this.setResponseAndRequestIdFrom(aisException);

            return this;
        }

        /**
         * Unlike the error variant, nothing extra is stored here beyond purchaseInfo and isRestore
         * (set by forAISClaimPurchase) and the response.
         */
        public PayWallStateParameters forAISClaimPurchaseDone(String productId, PurchaseInfo purchaseInfo, boolean isRestore, AdobeNetworkHttpResponse response)
        {
            this.forAISClaimPurchase(productId, purchaseInfo, isRestore);

            this.setResponseAndRequestIdFrom(response);

            return this;
        }

        public PayWallStateParameters forAISClaimPurchaseError(String productId, PurchaseInfo purchaseInfo, boolean isRestore,
                                                               AISException aisException)
        {
            this.forAISClaimPurchase(productId, purchaseInfo, isRestore)
                .aisException = aisException;

            this.setResponseAndRequestIdFrom(aisException);

            return this;
        }

        /**
         * App-store outcomes carry no network response, so response and requestId stay null for
         * these states.
         */
        public PayWallStateParameters forAppStoreNewPurchaseDone(String newProductIdToBePurchased,
                                                                 ProductPriceDetails productPriceDetailsToBePurchased, PurchaseInfo purchaseInfo)
        {
            this.forAppStoreNewPurchase(newProductIdToBePurchased, productPriceDetailsToBePurchased)
                .purchaseInfo = purchaseInfo;
            return this;
        }

        /**
         * Records the same product fields as the error variant but no exception, so a null
         * getAppStoreException is what separates a cancellation from a failure here.
         */
        public PayWallStateParameters forAppStoreNewPurchaseCancelled(String newProductIdToBePurchased,
                                                                      ProductPriceDetails productPriceDetailsToBePurchased)
        {
            this.forAppStoreNewPurchase(newProductIdToBePurchased, productPriceDetailsToBePurchased);
            return this;
        }

        public PayWallStateParameters forAppStoreNewPurchaseError(String newProductIdToBePurchased,
                                                                  ProductPriceDetails productPriceDetailsToBePurchased, int errorCode)
        {
            this.forAppStoreNewPurchase(newProductIdToBePurchased, productPriceDetailsToBePurchased);
            // The numeric code is turned into a typed exception, e.g. 7 becomes
            // AppStoreItemAlreadyOwned with description " item already owned ".
            this.appStoreException = buildAppStoreException(errorCode);

            return this;
        }


        /**
         * A plan change records both the product being replaced (previousProductId) and the one
         * being bought.
         */
        public PayWallStateParameters forAppStoreChangePlanDone(String productIdToBeChanged, String newProductIdToBePurchased,
                                                                ProductPriceDetails productPriceDetailsToBePurchased, PurchaseInfo purchaseInfo)
        {
            this.forAppStoreChangePlan(productIdToBeChanged, newProductIdToBePurchased, productPriceDetailsToBePurchased)
                .purchaseInfo = purchaseInfo;

            return this;
        }

        public PayWallStateParameters forAppStoreChangePlanCancelled(String productIdToBeChanged, String newProductIdToBePurchased,
                                                                     ProductPriceDetails productPriceDetailsToBePurchased)
        {
            this.forAppStoreChangePlan(productIdToBeChanged, newProductIdToBePurchased, productPriceDetailsToBePurchased);

            return this;
        }

        public PayWallStateParameters forAppStoreChangePlanError(String productIdToBeChanged, String newProductIdToBePurchased,
                                                                 ProductPriceDetails productPriceDetailsToBePurchased, int errorCode)
        {
            this.forAppStoreChangePlan(productIdToBeChanged, newProductIdToBePurchased, productPriceDetailsToBePurchased);
            // Same code mapping as forAppStoreNewPurchaseError.
            this.appStoreException = buildAppStoreException(errorCode);

            return this;
        }

        /**
         * Any AdobeCSDKException is accepted, but only an NGL exception is stored as is; anything
         * else is wrapped so that getNglException always returns an NGL type for this state.
         */
        public PayWallStateParameters forNGLQueryWorkflowError(String nglAppId, JSONObject workflowToBeStartedJSON,
                                                               JSONObject appStoreParams, boolean nglProfileFetchFromNetwork, AdobeCSDKException aisException)
        {
            this.forNGLQueryWorkflow(nglAppId, workflowToBeStartedJSON, appStoreParams, nglProfileFetchFromNetwork);
            if (aisException instanceof AdobeNextGenerationLicensingException) {
                this.nglException = (AdobeNextGenerationLicensingException) aisException;
            } else {
                // The wrapper keeps the original description under UnknownError; the original
                // error code and type are not carried over.
                this.nglException = new AdobeNextGenerationLicensingException(AdobeNextGenerationLicensingErrorCode.UnknownError, aisException.getDescription());
                // Copying the response keeps its request id reachable through the wrapper for the
                // step below.
                if (aisException.getResponse() != null) {
                    this.nglException.setResponse(aisException.getResponse());
                }
            }

            // Reads from the stored NGL exception, not the argument, so a wrapped exception
            // without a response leaves both response and requestId null.
            this.setResponseAndRequestIdFrom(this.nglException);

            return this;
        }

        /**
         * Stores the workflow and uses its result JSON as workflowToBeStartedJSON.
         */
        public PayWallStateParameters forNGLQueryEntitlement(String nglAppId, Workflow workflow,
                                                             JSONObject appStoreParams, boolean nglProfileFetchFromNetwork)
        {
            try {
                // Assigned before the call that can throw, so the workflow is kept even when its
                // result JSON cannot be read.
                this.workflow = workflow;
                this.forNGLQueryWorkflow(nglAppId, workflow.getWorkflowResultJSONObject(), appStoreParams, nglProfileFetchFromNetwork);
            } catch (JSONException e) {
                // On a parse failure, workflowToBeStartedJSON becomes an empty JSONObject rather
                // than null, while the other NGL fields are still recorded.
                this.forNGLQueryWorkflow(nglAppId, new JSONObject(), appStoreParams, nglProfileFetchFromNetwork);
            }
            return this;
        }

        /**
         * Records the workflow fields first through forNGLQueryEntitlement, then applies the same
         * exception wrapping as forNGLQueryWorkflowError.
         */
        public PayWallStateParameters forNGLQueryEntitlementError(String nglAppId, Workflow workflow, JSONObject appStoreParams,
                                                                  boolean nglProfileFetchFromNetwork, AdobeCSDKException aisException)
        {
            this.forNGLQueryEntitlement(nglAppId, workflow, appStoreParams, nglProfileFetchFromNetwork);
            if (aisException instanceof AdobeNextGenerationLicensingException) {
                this.nglException = (AdobeNextGenerationLicensingException) aisException;
            } else {
                this.nglException = new AdobeNextGenerationLicensingException(AdobeNextGenerationLicensingErrorCode.UnknownError, aisException.getDescription());
                if (aisException.getResponse() != null) {
                    this.nglException.setResponse(aisException.getResponse());
                }
            }

            // Called after forNGLQueryEntitlement, which never sets response, so this is the final
            // value.
            this.setResponseAndRequestIdFrom(this.nglException);

            return this;
        }

        /**
         * Also keeps the profile result itself, returned by getUserEntitlement.
         */
        public PayWallStateParameters forNGLQueryDone(String nglAppId, AdobeNGLProfileResult entitlement, JSONObject appStoreParams, boolean nglProfileFetchFromNetwork)
        {
            this.userEntitlement = entitlement;

            // Build a successful response from the profile JSON
            response = new AdobeNetworkHttpResponse();
            // Status 200 and a body holding the profile JSON text (encoded by getBytes with the
            // platform default charset) let listeners read this result the same way as a network
            // response.
            response.setStatusCode(200);
            response.setData(ByteBuffer.wrap(entitlement.getProfileJSONObject().toString().getBytes()));
            // If the profile JSON has no "x-request-id" key, requestId becomes the literal
            // "unknown" rather than null.
            requestId = entitlement.getProfileJSONObject().optString("x-request-id", "unknown");

            Workflow workflow = entitlement.getWorkflow();
            // Neither branch touches response or requestId, so the values built above survive.
            // Without a workflow, workflowToBeStartedJSON is left null.
            if (workflow != null) {
                this.forNGLQueryEntitlement(nglAppId, workflow, appStoreParams, nglProfileFetchFromNetwork);
            } else {
                this.workflow = null;
                this.forNGLQueryWorkflow(nglAppId, null, appStoreParams, nglProfileFetchFromNetwork);
            }

            return this;
        }

        @Override
        public String toString()
        {
            // Builds a JSON-like summary, appending each optional section only when its field is
            // non-null, each followed by ", ".
            String jsonString = "";

            jsonString += "{ \"source\" : " + dataSource + ", \"state\" : " + payWallState + ", ";

            jsonString += (appStoreException != null ? "\"appStoreException\" : \"" +
                appStoreException.getErrorCode().name() + " " + appStoreException.getDescription() + "\", " : "");

            jsonString += (aisException != null ? "\"aisException\" : \"" +
                aisException.getErrorCode().name() + " " + aisException.getDescription() + "\", " : "");

            jsonString += (nglException != null ? "\"nglException\" : \"" +
                nglException.getErrorCode().name() + " " + nglException.getDescription() + "\", " : "");

            jsonString += (offerGroupId != null ? "\"offerGroupId\" : " + offerGroupId + ", " : "");
            jsonString += (previousProductId != null ? "\"previousProductId\" : " + previousProductId + ", " : "");
            jsonString += (productIdToBePurchased != null ? "\"productIdToBePurchased\" : " + productIdToBePurchased + ", " : "");
            jsonString += (aisAppId != null ? "\"aisAppId\" : " + aisAppId + ", " : "");

            // Always printed; this assumes appStoreName is non-null, which the builder's valueOf
            // lookup ensures.
            jsonString += "\"appStoreName\" : " + appStoreName.name() + ", ";

            jsonString += "\"currentTimeInMillis\" : " + currentTimeInMillis + ", ";

            jsonString += (purchaseInfo != null ? "\"purchaseInfo\" : " + purchaseInfo.toString() + ", " : "");
            jsonString += (productPriceDetailsToBePurchased != null ? "\"productPriceDetailsToBePurchased\" : " + productPriceDetailsToBePurchased.toString() +
                ", " : "");

            jsonString += "\"isRestore\" : " + isRestore + ", ";

            jsonString += (nglAppId != null ? "\"nglAppId\" : " + nglAppId + ", " : "");
            jsonString += (workflowToBeStartedJSON != null ? "\"workflowToBeStartedJSON\" : " + workflowToBeStartedJSON.toString() +
                ", " : "");
            jsonString += (appStoreParams != null ? "\"appStoreParams\" : " + appStoreParams.toString() + ", " : "");

            // The separator now moves in front of the following optional entries.
            jsonString += "\"nglProfileFetchFromNetwork\" : " + nglProfileFetchFromNetwork;

            jsonString += (requestId != null ? ",\"requestId\" : " + requestId : "");

            // With no response the text ends with "}"; with one, the response body text (or
            // nothing if it has none) is appended in place of the brace.
            jsonString += (response != null ? ",\"response\" : " + (response.getDataString() != null ? response.getDataString() : "") + ", " : "}");

            return jsonString;

        }

        /**
         * Maps a numeric app-store result code to an AppStoreException with a matching
         * AppStoreError and short description. Any code not listed, such as 0, 1, 10 or 11, falls
         * to the default case; for example 1 gives AppStoreUnknown with "unknown error code : 1".
         */
        private AppStoreException buildAppStoreException(int errorCode)
        {
            switch (errorCode) {
                case -2:
                    return new AppStoreException(AppStoreError.AppStoreFeatureNotSupported, " feature not supported ");
                case -1:
                    return new AppStoreException(AppStoreError.AppStoreServiceDisconnected, " service disconnected ");
                case 2:
                    return new AppStoreException(AppStoreError.AppStoreServiceUnavailable, " service unavailable ");
                case 3:
                    return new AppStoreException(AppStoreError.AppStoreBillingUnavailable, " billing unavailable ");
                case 4:
                    return new AppStoreException(AppStoreError.AppStoreItemUnavailable, " item unavailable ");
                case 5:
                    return new AppStoreException(AppStoreError.AppStoreDeveloperError, " developer error ");
                case 6:
                    return new AppStoreException(AppStoreError.AppStoreError, " error ");
                case 7:
                    return new AppStoreException(AppStoreError.AppStoreItemAlreadyOwned, " item already owned ");
                case 8:
                    return new AppStoreException(AppStoreError.AppStoreItemNotOwned, " item not owned ");
                case 9:
                    return new AppStoreException(AppStoreError.AppStoreAccountNotAvailable, " no app store account, check if get_accounts permission is missing");
                case 12:
                    return new AppStoreException(AppStoreError.AppStoreNetworkError, " network error ");
                default:
                    return new AppStoreException(AppStoreError.AppStoreUnknown, "unknown error code : " + errorCode);
            }
        }

        /**
         * Unlike the response overload, this always overwrites requestId, setting it to null when
         * the exception has no response.
         */
        private void setResponseAndRequestIdFrom(AdobeCSDKException aisException)
        {
            this.response = aisException.getResponse();
            this.requestId = (response != null ? response.getRequestId() : null);
        }

        /**
         * Expects a non-null response, since getRequestId is called on it directly. If that id is
         * null, the previously held requestId is kept.
         */
        private void setResponseAndRequestIdFrom(AdobeNetworkHttpResponse response)
        {
            this.response = response;
            this.requestId = (response.getRequestId() != null ? response.getRequestId() : requestId);
        }

        /**
         * The product id is stored in aisAppId, so getAisAppId returns it for claim-purchase
         * states.
         */
        public PayWallStateParameters forAISClaimPurchase(String productId, PurchaseInfo purchaseInfo, boolean isRestore)
        {
            this.aisAppId = productId;
            this.purchaseInfo = purchaseInfo;
            this.isRestore = isRestore;

            return this;
        }

        /**
         * As in forAISClaimPurchase, the product id goes into aisAppId.
         */
        public PayWallStateParameters forAISProductPriceDetails(String productId, String offerGroupId)
        {
            this.aisAppId = productId;
            this.offerGroupId = offerGroupId;
            return this;

        }

        public PayWallStateParameters forAppStoreChangePlan(String oldProductIdToBeChanged, String newProductIdToBePurchased,
                                                            ProductPriceDetails productPriceDetailsToBePurchased)
        {
            this.previousProductId = oldProductIdToBeChanged;
            this.productIdToBePurchased = newProductIdToBePurchased;
            this.productPriceDetailsToBePurchased = productPriceDetailsToBePurchased;
            return this;
        }

        /**
         * previousProductId is left as is; only forAppStoreChangePlan sets it.
         */
        public PayWallStateParameters forAppStoreNewPurchase(String newProductIdToBePurchased, ProductPriceDetails productPriceDetailsToBePurchased)
        {
            this.productIdToBePurchased = newProductIdToBePurchased;
            this.productPriceDetailsToBePurchased = productPriceDetailsToBePurchased;
            return this;
        }

        /**
         * clientQueryParams is stored as workflowToBeStartedJSON; callers pass null or an empty
         * object when no workflow JSON is available.
         */
        public PayWallStateParameters forNGLQueryWorkflow(String nglAppId, JSONObject clientQueryParams, JSONObject appStoreParams, boolean nglProfileFetchFromNetwork)
        {
            this.nglAppId = nglAppId;
            this.workflowToBeStartedJSON = clientQueryParams;
            this.appStoreParams = appStoreParams;
            this.nglProfileFetchFromNetwork = nglProfileFetchFromNetwork;
            return this;
        }

        public String getAisAppId()
        {
            return aisAppId;
        }

        public AISException getAisException()
        {
            return aisException;
        }

        /**
         * Returns the AppStore exception, if any.
         */
        public AppStoreException getAppStoreException()
        {
            return appStoreException;
        }

        public PayWallController.AppStoreName getAppStoreName()
        {
            return appStoreName;
        }

        public JSONObject getAppStoreParams()
        {
            return appStoreParams;
        }

        public long getCurrentTimeInMillis()
        {
            return currentTimeInMillis;
        }

        public DataSource getDataSource()
        {
            return dataSource;
        }

        /**
         * Set only by the NGL methods; null for AIS and app-store states.
         */
        public String getNglAppId()
        {
            return nglAppId;
        }

        /**
         * Either the exception passed to an NGL error method or the UnknownError wrapper built
         * from it.
         */
        public AdobeNextGenerationLicensingException getNglException()
        {
            return nglException;
        }

        public String getOfferGroupId()
        {
            return offerGroupId;
        }

        public PayWallState getPayWallState()
        {
            return payWallState;
        }

        public String getPreviousProductId()
        {
            return previousProductId;
        }

        public AISProductCatalogResponse getProductCatalog()
        {
            return productCatalog;
        }

        public String getProductIdToBePurchased()
        {
            return productIdToBePurchased;
        }

        public ProductPriceDetails getProductPriceDetailsToBePurchased()
        {
            return productPriceDetailsToBePurchased;
        }

        public PurchaseInfo getPurchaseInfo()
        {
            return purchaseInfo;
        }

        /**
         * Null when no response was recorded, or "unknown" after forNGLQueryDone when the profile
         * lacks the id.
         */
        public String getRequestId()
        {
            return requestId;
        }

        /**
         * For forNGLQueryDone this is the response built locally from the profile JSON, not one
         * received from the network.
         */
        public AdobeNetworkHttpResponse getResponse()
        {
            return response;
        }

        public AdobeNGLProfileResult getUserEntitlement()
        {
            return userEntitlement;
        }

        /**
         * Non-null only after forNGLQueryEntitlement or forNGLQueryDone with a profile that has a
         * workflow.
         */
        public Workflow getWorkflow()
        {
            return workflow;
        }

        public JSONObject getWorkflowToBeStartedJSON()
        {
            return workflowToBeStartedJSON;
        }

        public boolean isNglProfileFetchFromNetwork()
        {
            return nglProfileFetchFromNetwork;
        }

        /**
         * True only if a claim-purchase method was called with isRestore set.
         */
        public boolean isRestore()
        {
            return isRestore;
        }
    }

    public static class PayWallStateParametersBuilder
    {
        /**
         * Public entry point for creating parameters; the store name arrives as a string and is
         * converted to the enum.
         */
        public static PayWallStateParameters build(DataSource dataSource, PayWallState payWallState,
                                                   String appStoreName, long currentTimeInMillis)
        {
            // Enum.valueOf throws IllegalArgumentException for a name that matches no constant,
            // and NullPointerException for null, so a bad name fails here rather than later in
            // toString.
            return new PayWallStateParameters(dataSource, payWallState, PayWallController.AppStoreName.valueOf(appStoreName), currentTimeInMillis);
        }

    }

    /**
     * Each callback receives the source and state both as arguments and inside the parameter
     * object, which also holds whatever the matching for... method stored.
     */
    void onCancelled(DataSource source, PayWallState state, PayWallStateParameters payWallStateParameters);

    void onError(DataSource source, PayWallState state, PayWallStateParameters payWallStateParameters);

    void onStart(DataSource source, PayWallState state, PayWallStateParameters payWallStateParameters);

    void onSuccess(DataSource source, PayWallState state, PayWallStateParameters payWallStateParameters);
}
