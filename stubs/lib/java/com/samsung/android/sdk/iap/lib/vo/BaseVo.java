/*
 * Stand-in for the Samsung in-app purchase SDK's value objects (not served by any registry): a
 * record kept as the JSON text it was built from; its fields ("mItemId", ...) are read from it.
 */
package com.samsung.android.sdk.iap.lib.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseVo {
    private final String mJsonString;
    private final JSONObject mJson;

    public BaseVo(String jsonString) {
        mJsonString = jsonString;
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException | NullPointerException e) {
            json = new JSONObject();
        }
        mJson = json;
    }

    public String getJsonString() {
        return mJsonString;
    }

    protected String field(String name) {
        return mJson.optString(name, "");
    }

    public String getItemId() {
        return field("mItemId");
    }

    public String getItemName() {
        return field("mItemName");
    }

    public String getItemDesc() {
        return field("mItemDesc");
    }

    public String getType() {
        return field("mType");
    }

    public double getItemPrice() {
        return mJson.optDouble("mItemPrice", 0);
    }

    public String getItemPriceString() {
        return field("mItemPriceString");
    }

    public String getCurrencyCode() {
        return field("mCurrencyCode");
    }

    public String getCurrencyUnit() {
        return field("mCurrencyUnit");
    }
}
