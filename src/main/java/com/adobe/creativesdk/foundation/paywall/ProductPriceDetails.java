/*
 * Pairs a product's app store details with its AIS Product record, using Gson names for both
 * fields, and can render the pair as a JSON-style string.
 */
package com.adobe.creativesdk.foundation.paywall;

import com.adobe.creativesdk.foundation.paywall.ais.dao.Product;
import com.adobe.creativesdk.foundation.paywall.appstore.AppStoreProductDetails;
import com.google.gson.annotations.SerializedName;

/**
 * This encapsulates the app store and AIS details for a product.
 */

public class ProductPriceDetails {

    @SerializedName("app_store_product_details")
    private final AppStoreProductDetails appStoreProductDetails;

    @SerializedName("ais_product_details")
    private final Product productDetails;

    ProductPriceDetails(AppStoreProductDetails appStoreProductDetails, Product productDetails) {
        this.appStoreProductDetails = appStoreProductDetails;
        this.productDetails = productDetails;
    }

    @Override
    public String toString() {
        StringBuilder json = new StringBuilder();
        json.append("{");

        // The AIS part is written only inside this branch. If the app store details or their
        // store-specific object is null, the result is just {} even when productDetails is set.
        // When both are present the output is
        // {"app_store_product_details":X,"ais_product_details":Y}, where X and Y are their
        // toString values.
        if (appStoreProductDetails != null && appStoreProductDetails.getAppStoreSpecificObject() != null) {
            json.append("\"app_store_product_details\":");
            json.append(appStoreProductDetails.getAppStoreSpecificObject().toString());

            if (productDetails != null) {
                json.append(",\"ais_product_details\":");
                json.append(productDetails.toString());
            }
        }

        json.append("}");

        return json.toString();
    }

    /**
     * Gets the app store details of this product.
     */
    public AppStoreProductDetails getAppStoreProductDetails() {
        return this.appStoreProductDetails;
    }

    /**
     * Gets the {@link Product} for this product id.
     */
    public Product getProductDetails() {
        return this.productDetails;
    }
}
