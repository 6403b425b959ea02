/*
 * Pairs a store purchase with the product details it was bought under, and answers price and store
 * questions from them. Purchase fields are read from the AppStorePurchase. Price, currency,
 * introductory terms and store name are read from the product details. BillingManager creates
 * instances with null details, and setAppStoreProductDetails can fill them in later.
 */
package com.adobe.creativesdk.foundation.paywall.appstore;

import com.adobe.creativesdk.foundation.paywall.PayWallController;
import com.android.billingclient.api.SkuDetails;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;

public class PurchaseInfo {
    private final AppStorePurchase purchase;
    /**
     * Raw type, so details from any store fit; it may be null until setAppStoreProductDetails is
     * called, and the price, currency, introductory and store-name getters need it to be set.
     */
    private AppStoreProductDetails appStoreProductDetails;

    public PurchaseInfo(AppStorePurchase purchase, AppStoreProductDetails appStoreProductDetailsList) {
        this.purchase = purchase;
        this.appStoreProductDetails = appStoreProductDetailsList;
    }

    public String getPurchaseOriginalJson() {
        return purchase.getOriginalJson();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    /**
     * Like the other purchase getters, this needs a non-null purchase; only toString handles a
     * null one.
     */
    public String getProductId() {
        return purchase.getProductId();

    }

    public String getSignature() {
        return purchase.getSignature();
    }

    public String getPriceCurrency() {
        return appStoreProductDetails.getPriceCurrencyCode();
    }

    public double getRegularPrice() {
        return appStoreProductDetails.getPriceAmount();
    }

    public double getIntroductoryPrice() {
        return appStoreProductDetails.getIntroductoryPriceAmount();
    }

    public String getIntroductoryPriceCycles() {
        return appStoreProductDetails.getIntroductoryPriceCycles();
    }

    public String getIntroductoryPricePeriod() {
        return appStoreProductDetails.getIntroductoryPricePeriod();
    }

    /**
     * Decides the store from the runtime class of the raw object: Google Play Billing SkuDetails
     * gives ANDROID and Samsung IAP ProductVo gives SAMSUNG. A null raw object or any other class
     * gives UNKNOWN.
     */
    public PayWallController.AppStoreName getAppStoreName() {
        if (appStoreProductDetails.getAppStoreSpecificObject() != null) {
            if (appStoreProductDetails.getAppStoreSpecificObject() instanceof SkuDetails) {
                return PayWallController.AppStoreName.ANDROID;
            } else if (appStoreProductDetails.getAppStoreSpecificObject() instanceof ProductVo) {
                return PayWallController.AppStoreName.SAMSUNG;
            }
        }
        return PayWallController.AppStoreName.UNKNOWN;
    }

    public String getProductType() {
        return purchase.getProductType();
    }

    /**
     * Prefers the purchase's raw JSON, then the raw product object's text, then the default Object
     * text.
     */
    @Override
    public String toString() {
        if (purchase != null) {
            return purchase.getOriginalJson();
        } else if (appStoreProductDetails != null && appStoreProductDetails.getAppStoreSpecificObject() != null) {
            return appStoreProductDetails.getAppStoreSpecificObject().toString();
        }
        return super.toString();
    }

    public AppStorePurchase getPurchase() {
        return purchase;
    }

    void setAppStoreProductDetails(AppStoreProductDetails appStoreProductDetailsList) {
        this.appStoreProductDetails = appStoreProductDetailsList;
    }
}
