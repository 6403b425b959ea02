package com.adobe.mellaria.rest;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * This JSONObject subclass overrides the "put" method to prevent null values, empty strings, empty arrays or other empty JSON objects from being added to the
 * JSONObject. The goal is to remove these extraneous "empty" properties from our JSON results, since they are unnecessary
 */
public class JSONObjectNonEmpty extends JSONObject {

    /**
     * A skipped value leaves any existing entry for the key in place and returns null. Only
     * JSONObjectNonEmpty values are checked for emptiness, so an empty plain JSONObject is still
     * stored.
     */
    public Object put(String key, Object value) {
        if (value == null) {
            return null;
        }

        if (value instanceof String) {
            if (((String) value).isEmpty()) {
                return null;
            }
        } else if (value instanceof JSONArray) {
            if (((JSONArray) value).isEmpty()) {
                return null;
            }
        } else if (value instanceof JSONObjectNonEmpty) {
            if (((JSONObjectNonEmpty) value).isEmpty()) {
                return null;
            }
        }

        return super.put(key, value);
    }

}
