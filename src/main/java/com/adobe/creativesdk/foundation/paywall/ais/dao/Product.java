/*
 * Models one catalog product as Gson decodes it. It carries a tier level, trial and intro-offer
 * flags, an active flag, a store reference and optional purchase details in the nested
 * ProductInfo. Both toString methods render these fields as key-value text for reading.
 */
package com.adobe.creativesdk.foundation.paywall.ais.dao;

import com.adobe.creativesdk.foundation.internal.ngl.DAO.Subscription.SubscriptionStatus;
import com.google.gson.annotations.SerializedName;

public class Product {

    @SerializedName("product_id")
    private String productID;

    /**
     * Package-private and without a getter, unlike the other fields.
     */
    @SerializedName("level")
    int level;

    @SerializedName("free_trial_consumed")
    private boolean freeTrialConsumed;

    @SerializedName("intro_offer_consumed")
    private boolean introOfferConsumed;

    @SerializedName("product_active")
    private boolean productActive;

    @SerializedName("product_store_ref")
    private String productStoreRef;

    /**
     * Stays null when the JSON has no purchase_info key.
     */
    @SerializedName("purchase_info")
    private ProductInfo productInfo;

    /**
     * Purchase details nested under purchase_info. The dates are kept as the raw strings from the
     * JSON and are not parsed into date types.
     */
    public class ProductInfo {

        @SerializedName("subscription_status")
        SubscriptionStatus subscriptionStatus;

        @SerializedName("purchase_date")
        String purchaseDate;

        @SerializedName("expiry_date")
        String expiryDate;

        @Override
        public String toString() {
            return "{\"subscription_status\":" + subscriptionStatus +
                    ",\"purchase_date\":" + purchaseDate +
                    ",\"expiry_date\":" + expiryDate + ",}";
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getPurchaseDate() {
            return purchaseDate;
        }

        public SubscriptionStatus getSubscriptionStatus() {
            return subscriptionStatus;
        }
    }


    @Override
    public String toString() {
        // String values such as productID are concatenated without quotes, so this text is meant
        // for reading rather than for parsing as JSON.
        return "{\"product_id\":" + productID +
                ",\"level\":" + level +
                ",\"free_trial_consumed\":" + freeTrialConsumed +
                ",\"intro_offer_consumed\":" + introOfferConsumed +
                ",\"product_active\":" + productActive +
                ",\"product_store_ref\":" + productStoreRef +
                ",\"purchase_info\":" + (productInfo != null ? productInfo.toString() : "") + "}";
    }

    // Getters
    public String getProductID() {
        return productID;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public String getProductStoreRef() {
        return productStoreRef;
    }

    public boolean isFreeTrialConsumed() {
        return freeTrialConsumed;
    }

    public boolean isIntroOfferConsumed() {
        return introOfferConsumed;
    }

    public boolean isProductActive() {
        return productActive;
    }
}
