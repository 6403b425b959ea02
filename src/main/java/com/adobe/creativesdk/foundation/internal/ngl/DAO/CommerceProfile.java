/*
 * Root Gson model of a commerce profile, holding the user's subscriptions. The list is null when
 * the JSON has no subscriptions key.
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

import com.adobe.creativesdk.foundation.internal.ngl.Util.NGLProfileHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommerceProfile {

    @SerializedName("subscriptions")
    private List<Subscription> subscriptions;

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    /**
     * Serializes the whole tree, nested subscriptions included, through the shared helper's Gson
     * and parses it back as an org.json object.
     */
    public JSONObject getCommerceProfileJSONObject() throws JSONException {

        Gson gson = NGLProfileHelper.getSharedInstance().getGson();
        String jsonString = gson.toJson(this);
        JSONObject commerceProfileJSONObject = new JSONObject(jsonString);
        return commerceProfileJSONObject;
    }
}
