/*
 * Gson model of one accessible item: a map of fulfillable items keyed by their JSON keys, the
 * source the item came from, and an active or inactive status.
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

import com.adobe.creativesdk.foundation.internal.ngl.Util.NGLProfileHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessibleItem {


    @SerializedName("fulfillable_items")
    private Map<String, FulfillableItem> fulfillableItems;

    @SerializedName("source")
    private Source source;

    @SerializedName("status")
    private Status status;

    public Map<String, FulfillableItem> getFulfillableItems() {
        return fulfillableItems;
    }

    public Source getSource() {
        return source;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Serializes this object with the shared helper's Gson and parses the text into a new org.json
     * object. Nested items come out as plain JSON, and edits to the result do not touch this
     * model.
     */
    public JSONObject getAccessibleItemJSONObject() throws JSONException {

        Gson gson = NGLProfileHelper.getSharedInstance().getGson();
        String jsonString = gson.toJson(this);
        JSONObject accessibleItemJSONObject = new JSONObject(jsonString);
        return accessibleItemJSONObject;
    }

    public enum Status {
        ACTIVE, INACTIVE
    }
}
