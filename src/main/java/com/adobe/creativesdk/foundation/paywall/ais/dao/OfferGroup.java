/*
 * Holds one offer group from the catalog reply: its store reference, ID, name and the products
 * offered under it. Gson fills it through the SerializedName keys, and plain getters and setters
 * expose it.
 */
package com.adobe.creativesdk.foundation.paywall.ais.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferGroup {

    @SerializedName("group_store_ref")
    private String groupStoreRef;

    @SerializedName("offer_group_id")
    private String offerGroupID;

    @SerializedName("offer_group_name")
    private String offerGroupName;

    /**
     * Stays null when the JSON has no products key, and AISProductCatalogResponse.getProductList
     * iterates this list without a null check.
     */
    @SerializedName("products")
    private List<Product> products;

    // Getters
    public String getGroupStoreRef() {
        return groupStoreRef;
    }

    public String getOfferGroupID() {
        return offerGroupID;
    }

    public String getOfferGroupName() {
        return offerGroupName;
    }

    public List<Product> getProducts() {
        return products;
    }

    // Setters
    public void setGroupStoreRef(String groupStoreRef) {
        this.groupStoreRef = groupStoreRef;
    }

    public void setOfferGroupID(String offerGroupID) {
        this.offerGroupID = offerGroupID;
    }

    public void setOfferGroupName(String offerGroupName) {
        this.offerGroupName = offerGroupName;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
