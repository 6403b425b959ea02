package com.box.androidsdk.content.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Box SDK's JSON map: string keys to values (nested Box objects are written as
 * their JSON text).
 */
public class BoxMapJsonObject implements Serializable {

    private final HashMap<String, Object> mProperties = new HashMap<String, Object>();

    public BoxMapJsonObject() {
    }

    public BoxMapJsonObject(Map<String, Object> map) {
        mProperties.putAll(map);
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : mProperties.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof BoxAuthenticationInfoJson) {
                    value = ((BoxAuthenticationInfoJson) value).toJson();
                }
                json.put(entry.getKey(), value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    public void createFromJson(String json) {
        mProperties.clear();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is stored as its toString text, so nested objects and numbers come
                // back as strings, where the Box SDK keeps parsed values typed.
                mProperties.put(key, object.get(key).toString());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public HashMap<String, Object> getPropertiesAsHashMap() {
        return new HashMap<String, Object>(mProperties);
    }

    /** A Box object that writes itself as JSON text. */
    public interface BoxAuthenticationInfoJson {
        String toJson();
    }
}
