/*
 * Provides type-checked accessors for json-simple objects and arrays. Each one looks up a key or
 * index and returns the value only when it already is an instance of the requested type; otherwise
 * it returns null, except getArray, which returns an empty array. No value is converted, so a
 * number stored as a Long is not returned by getInteger. Null containers, null or missing keys and
 * out-of-range indexes are all tolerated, which lets constructors such as ParticipantInfo chain
 * calls without checks of their own.
 */
package com.adobe.mellaria.rest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public final class JsonHelper {

    /**
     * private constructor to prevent instantiating this utility class
     */
    private JsonHelper() {

    }

    /**
     * A key holding JSON null, a number or an object gives null, just like a missing key, so
     * callers cannot tell these cases apart.
     */
    public static String getString(@Nullable final JSONObject inObj, @Nullable final String inName) {
        String name = null;

        if (inObj != null && inObj.containsKey(inName)) {
            final Object objName = inObj.get(inName);
            if (objName != null && objName instanceof String) {
                name = (String) objName;
            }
        }

        return name;
    }

    public static Boolean getBoolean(@Nullable final JSONObject inObj, @Nullable final String inName) {
        Boolean out = null;

        if (inObj != null && inObj.containsKey(inName)) {
            final Object value = inObj.get(inName);
            if (value != null && value instanceof Boolean) {
                out = (Boolean) value;
            }
        }

        return out;
    }

    public static JSONObject getObject(@Nullable final JSONObject inObj, @Nullable final String inName) {
        JSONObject name = null;

        if (inObj != null && inObj.containsKey(inName)) {
            final Object objName = inObj.get(inName);
            if (objName != null && objName instanceof JSONObject) {
                name = (JSONObject) objName;
            }
        }

        return name;
    }

    /**
     * When present, returns the array stored in inObj itself; the cast makes no copy, so changes
     * to it affect the source object. A missing or non-array value gives a new, detached empty
     * array instead, which lets callers loop over the result directly.
     */
    @NonNull
    public static JSONArray getArray(@Nullable final JSONObject inObj, @Nullable final String inName) {
        JSONArray out = null;

        if (inObj != null && inObj.containsKey(inName)) {
            final Object value = inObj.get(inName);
            if (value != null && value instanceof JSONArray) {
                out = (JSONArray) value;
            }
        }

        if (out == null) {
            out = new JSONArray();
        }

        return out;
    }

    /**
     * Bounds are checked at both ends: index -1 or index size() return null instead of throwing
     * IndexOutOfBoundsException.
     */
    @Nullable
    public static JSONObject getIndexedObject(@Nullable final JSONArray inObj, final int index) {
        JSONObject name = null;

        if (inObj != null && index >= 0 && index < inObj.size()) {
            final Object objName = inObj.get(index);
            if (objName != null && objName instanceof JSONObject) {
                name = (JSONObject) objName;
            }
        }

        return name;
    }

    @Nullable
    public static String getIndexedString(@Nullable final JSONArray inObj, final int index) {
        String objName = null;

        if (inObj != null && index >= 0 && index < inObj.size()) {
            final Object objTemp = inObj.get(index);
            if (objTemp != null && objTemp instanceof String) {
                objName = (String) objTemp;
            }
        }

        return objName;
    }

    /**
     * Only a value that is actually a Float instance is returned; a Double, Long or Integer value
     * gives null.
     */
    public static Float getNumber(@Nullable final JSONObject inObj, @Nullable final String field) {
        Float out = null;

        if (inObj != null && inObj.containsKey(field)) {
            final Object value = inObj.get(field);
            if (value != null && value instanceof Float) {
                out = (Float) value;
            }
        }

        return out;
    }

    /**
     * Only an Integer instance is returned; a Long holding the same number gives null.
     */
    public static Integer getInteger(@Nullable final JSONObject inObj, @Nullable final String field) {
        Integer out = null;

        if (inObj != null && inObj.containsKey(field)) {
            final Object value = inObj.get(field);
            if (value != null && value instanceof Integer) {
                out = (Integer) value;
            }
        }

        return out;
    }

}
