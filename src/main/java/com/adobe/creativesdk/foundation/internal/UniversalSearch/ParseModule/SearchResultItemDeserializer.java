/*
 * Gson deserializer that turns one search-hit JSON object into a SearchResultItem. It reads
 * asset_id, type and asset_name on every call, while region, creative_cloud_asset_type, the parent
 * id and asset_sub_type are copied only when present. Library and library-element hits take their
 * parent id from creative_cloud_composite_id, all others from parent_id. The hit's full JSON text
 * and its "_links" object are stored for later link lookups.
 */
package com.adobe.creativesdk.foundation.internal.UniversalSearch.ParseModule;

import android.util.Log;

import com.adobe.creativesdk.foundation.internal.UniversalSearch.Utils.SearchResultTypeUtil;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SearchResultItemDeserializer implements JsonDeserializer<SearchResultItem> {
    private static final String T;

    static {
        T = SearchResultItemDeserializer.class.getSimpleName();
    }

    @Override // com.google.gson.JsonDeserializer
    public SearchResultItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject item = json.getAsJsonObject();
        SearchResultItem searchResultItem = new SearchResultItem();
        // A hit without asset_id makes get return null, so getAsString throws and the whole item
        // fails to deserialize. The same holds for type and asset_name below.
        searchResultItem.setAssetId(item.get("asset_id").getAsString());
        if (item.get("region") != null) {
            searchResultItem.setRegion(item.get("region").getAsString());
        } else {
            searchResultItem.setRegion(null);
        }
        // When absent, the creative cloud asset type stays null, which SearchResultItem's href
        // getters compare against.
        if (item.get("creative_cloud_asset_type") != null) {
            searchResultItem.setCreativeCloudAssetType(item.get("creative_cloud_asset_type").getAsString());
        }
        String type = item.get("type").getAsString();
        searchResultItem.setType(type);
        // Library hits link to their parent through the composite id rather than parent_id.
        if (SearchResultTypeUtil.isTypeLibrary(type) || SearchResultTypeUtil.isTypeLibraryElement(type)) {
            JsonElement composite_id = item.get("creative_cloud_composite_id");
            if (composite_id != null) {
                searchResultItem.setParentId(composite_id.getAsString());
            }
        } else {
            JsonElement parent_id = item.get("parent_id");
            if (parent_id != null) {
                searchResultItem.setParentId(parent_id.getAsString());
            }
        }
        JsonElement asset_sub_type = item.get("asset_sub_type");
        if (asset_sub_type != null) {
            searchResultItem.setAssetSubType(asset_sub_type.getAsString());
        }
        searchResultItem.setAssetName(item.get("asset_name").getAsString());
        // toString re-serializes the JSON object, so the stored text is compact JSON rather than
        // the exact input bytes.
        searchResultItem.setItemJsonString(item.toString());
        try {
            // getAsJsonObject returns null for a missing member, so a hit without "_links" leaves
            // links null.
            searchResultItem.setLinks(item.getAsJsonObject("_links"));
        } catch (JsonParseException jsonException) {
            Log.e(T, "error: " + jsonException.getMessage());
        }
        return searchResultItem;
    }
}
