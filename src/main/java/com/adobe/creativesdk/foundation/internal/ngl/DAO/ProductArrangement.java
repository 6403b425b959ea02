/*
 * Gson model of a product arrangement: its code and name, how many licenses it holds, and a map of
 * fulfillable items keyed by the item keys in the JSON.
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

import com.adobe.creativesdk.foundation.internal.ngl.Util.NGLProfileHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductArrangement {
    @SerializedName("code")
    private String code;

    @SerializedName("fulfillable_items")
    private Map<String, FulfillableItem> fulfillableItems;

    @SerializedName("name")
    private String name;

    /**
     * A primitive int, so a missing number_of_licenses reads as 0.
     */
    @SerializedName("number_of_licenses")
    private int numberOfLicenses;

    public String getCode() {
        return code;
    }

    public Map<String, FulfillableItem> getFulfillableItems() {
        return fulfillableItems;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfLicenses() {
        return numberOfLicenses;
    }

    /**
     * Serializes the arrangement, including every fulfillable item in the map, through the shared
     * helper's Gson into a new org.json object.
     */
    public JSONObject getProductArrangementJSONObject() throws JSONException {

        Gson gson = NGLProfileHelper.getSharedInstance().getGson();
        String jsonString = gson.toJson(this);
        JSONObject productArrangementJSONObject = new JSONObject(jsonString);
        return productArrangementJSONObject;
    }
}
