/*
 * Gson model of where an accessible item comes from: its id, its owner and parent ids, and a Type
 * enum such as LICENSE or FREE_ENTITLEMENT.
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Source {

    @SerializedName("id")
    private String id;

    @SerializedName("owner_id")
    private String ownerID;

    @SerializedName("parent_id")
    private String parentID;

    public String getId() {
        return id;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public String getParentID() {
        return parentID;
    }

    @SerializedName("type")
    private Type type;

    public Type getType() {
        return type;
    }

    /**
     * Nothing here turns a type string that matches none of these names into OTHER.
     */
    public enum Type {
        LICENSE, ACQUIRED_OFFER, CONFIGURED_LICENSE, PURCHASED_ENTITLEMENT, TEMPORARY_ENTITLEMENT, OUTAGE_TEMPORARY_ENTITLEMENT, FREE_ENTITLEMENT, OTHER
    }

    public JSONObject getSourceJSONObject() throws JSONException {

        // Uses a plain Gson from GsonBuilder rather than the shared helper instance, so only Gson
        // defaults apply, such as leaving out null ids.
        Gson gson = new GsonBuilder().create();
        String jsonString = gson.toJson(this);
        JSONObject sourceJSONObject = new JSONObject(jsonString);
        return sourceJSONObject;
    }
}
