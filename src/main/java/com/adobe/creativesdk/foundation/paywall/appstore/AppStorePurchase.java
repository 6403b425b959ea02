/*
 * Carries one store purchase: its raw JSON, token, product id, signature, acknowledgement flag and
 * product type. Instances come only from AppStorePurchaseBuilder: getInstance takes the three
 * required values, the with-methods set the optional ones, and build copies them into a new
 * purchase.
 */
package com.adobe.creativesdk.foundation.paywall.appstore;

public class AppStorePurchase {
    private final String originalJson;
    private final String purchaseToken;
    private final String productId;
    /**
     * Not final, but the class has no setter, so its value comes only from the builder.
     */
    private String productType;

    private final String signature;
    private final boolean acknowledged;

    private AppStorePurchase(AppStorePurchaseBuilder builder) {
        originalJson = builder.originalJson;
        purchaseToken = builder.purchaseToken;
        productId = builder.productId;
        signature = builder.signature;
        acknowledged = builder.acknowledged;
        productType = builder.productType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static class AppStorePurchaseBuilder {
        private final String originalJson;
        private final String purchaseToken;
        private final String productId;
        /**
         * Defaults to "subs" when withProductType is not called, so a purchase built from the
         * three required values alone reports that type.
         */
        private String productType = "subs";
        /**
         * Null signature and false acknowledgement unless the with-methods set them.
         */
        private String signature;
        private boolean acknowledged;

        public static AppStorePurchaseBuilder getInstance(String originalJson, String purchaseToken, String productId) {
            return new AppStorePurchaseBuilder(originalJson, purchaseToken, productId);
        }

        private AppStorePurchaseBuilder(String json, String token, String id) {
            originalJson = json;
            purchaseToken = token;
            productId = id;
        }

        /**
         * Can be called again after further with-calls to make another purchase; earlier purchases
         * keep their values.
         */
        public AppStorePurchase build() {
            return new AppStorePurchase(this);
        }

        public AppStorePurchaseBuilder withAcknowledge(boolean ack) {
            acknowledged = ack;
            return this;
        }

        public AppStorePurchaseBuilder withProductType(String type) {
            productType = type;
            return this;
        }

        public AppStorePurchaseBuilder withSignature(String sig) {
            signature = sig;
            return this;
        }
    }


}
