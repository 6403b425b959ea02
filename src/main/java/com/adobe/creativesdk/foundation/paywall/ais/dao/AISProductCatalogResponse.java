/*
 * Holds a product catalog reply that Gson decodes from JSON. parseJSON fills the app ID and its
 * offer groups, each of which carries Product entries, and getProductList flattens those groups
 * into one list.
 */
package com.adobe.creativesdk.foundation.paywall.ais.dao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AISProductCatalogResponse {

    @SerializedName("app_id")
    private String appID;

    @SerializedName("offer_groups")
    private List<OfferGroup> offerGroups;

    public static AISProductCatalogResponse parseJSON(String productCatalogResponse) {
        GsonBuilder gsonBuilder = new GsonBuilder();

        Gson gson = gsonBuilder.create();

        // Gson maps JSON keys to fields through their SerializedName annotations, and any field
        // whose key is absent stays null.
        return gson.fromJson(productCatalogResponse, AISProductCatalogResponse.class);
    }

    public List<Product> getProductList() {
        List<Product> products = new ArrayList<>();
        for (OfferGroup offerGroup : offerGroups) {

            for (Product product : offerGroup.getProducts()) {

                // Products with an empty ID are dropped. offerGroups, each group's product list
                // and each product ID must be non-null here, since none of them is checked.
                if (!product.getProductID().isEmpty()) {
                    products.add(product);

                }
            }
        }
        return products;
    }

    // Getters
    public String getAppID() {
        return appID;
    }

    public List<OfferGroup> getOfferGroups() {
        return offerGroups;
    }

    // Setters
    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setOfferGroups(List<OfferGroup> offerGroups) {
        this.offerGroups = offerGroups;
    }

}
