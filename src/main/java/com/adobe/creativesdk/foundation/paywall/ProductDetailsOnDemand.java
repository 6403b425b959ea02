/*
 * Holds the result of a product-details request: which sources supplied data, price details keyed
 * by product id, and the ids reported invalid. Only this package can build one, and its getters
 * hand back the stored collections themselves.
 */
package com.adobe.creativesdk.foundation.paywall;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Contains the product details requested through
 * {@link AdobePayWallHelper#requestProductData}.
 */
public class ProductDetailsOnDemand {

    private EnumSet<AdobePayWallHelper.ProductDetailsSource> productDetailsSources;

    /**
     * Product details keyed by product id.
     */
    private Map<String, ProductPriceDetails> productDetails;
    /**
     * Product ids reported as invalid.
     */
    private List<String> invalidProductIds;

    /**
     * Arguments are stored as given, with no null checks or copies, so a null map or list comes
     * back as null from its getter.
     */
    ProductDetailsOnDemand(EnumSet<AdobePayWallHelper.ProductDetailsSource> source, Map<String, ProductPriceDetails> productDetails, List<String> invalidProductIds) {
        this.productDetailsSources = source;
        this.productDetails = productDetails;
        this.invalidProductIds = invalidProductIds;
    }

    public List<String> getInvalidProductIds() {
        return invalidProductIds;
    }

    public EnumSet<AdobePayWallHelper.ProductDetailsSource> getProductDetailsSources() {
        return productDetailsSources;
    }

    public Map<String, ProductPriceDetails> getProductPriceDetailsMap() {
        return productDetails;
    }
}
