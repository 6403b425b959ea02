/*
 * Gson model of an app store purchase: the product id, the source AIS app id, and which store it
 * came from, one of the StoreId values.
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStoreDetails {
    @SerializedName("product_id")
    private String productId;

    @SerializedName("source_ais_app_id")
    private String sourceAisAppId;

    @SerializedName("store_id")
    private StoreId storeId;

    public String getProductId() {
        return productId;
    }

    public String getSourceAisAppId() {
        return sourceAisAppId;
    }

    public StoreId getStoreId() {
        return storeId;
    }

    public JSONObject getAppStoreDetailsJSONObject() throws JSONException {

        // Builds a default Gson here instead of using the shared helper instance, so the output
        // follows Gson defaults, such as dropping null fields.
        Gson gson = new Gson();
        String jsonString = gson.toJson(this);
        JSONObject appStoreDetailsJSONObject = new JSONObject(jsonString);
        return appStoreDetailsJSONObject;
    }

    public enum StoreId {
        MAS, MSFT, SAMSUNG, IOS, ANDROID
    }
}
