/*
 * Stand-in for the vendor SDK's helpers (not served by any registry).
 */
package com.adobe.creativesdk.foundation.internal.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
    private Util() {
    }

    /**
     * The JSON object the text holds, or null when it holds none.
     */
    public static JSONObject JSONObjectWithData(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }
}
