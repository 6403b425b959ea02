/*
 * Holds one parsed search hit: its ids, name, type strings, the hit's raw JSON text and its
 * "_links" object. The deserializer in this package fills it through the setters, most of which
 * are package-private, and callers read it through public getters. The href getters do not store
 * hrefs. They walk the links object on each call and return null, after logging, when the link or
 * its href is absent.
 */
package com.adobe.creativesdk.foundation.internal.UniversalSearch.ParseModule;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class SearchResultItem {
    /**
     * Log tag, taken from the class's simple name.
     */
    private static final String T;
    /**
     * The hit's "_links" object as parsed. It stays null when the hit had no "_links" member.
     */
    private JsonObject links;
    private String mAssetId;
    private String mAssetName;
    private String mAssetSubType;
    private String mCreativeCloudAssetType;
    /**
     * The whole hit written back out as JSON text, kept so callers can re-read fields this class
     * does not copy.
     */
    private String mItemJsonString;
    private String mParentId;
    private String mRegion;
    private String mSearchResultType;
    private String mType;

    static {
        T = SearchResultItem.class.getSimpleName();
    }

    /**
     * Only "asset" and "collection" hits (case-insensitive) have a rendition link; any other type
     * gets null, as does a hit whose links lack that link. Needs the creative cloud asset type to be
     * set before the call.
     */
    public String getRenditionHref() {
        if (this.mCreativeCloudAssetType.equalsIgnoreCase("asset") || this.mCreativeCloudAssetType.equalsIgnoreCase("collection")) {
            try {
                // A missing "rendition" member makes getAsJsonObject return null, so the chained
                // get throws NullPointerException. That exception lands in the catch below, as it
                // also does when links itself is null.
                return this.links.getAsJsonObject("rendition").get("href").getAsString();
            } catch (JsonParseException | NullPointerException jsonException) {
                Log.e(T, "getRenditionHref: " + jsonException.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Uses the same asset/collection gate as getRenditionHref but reads the "original" link's
     * href. Any other type, or a missing link, gives null.
     */
    public String getOriginalHref() {
        if (this.mCreativeCloudAssetType.equalsIgnoreCase("asset") || this.mCreativeCloudAssetType.equalsIgnoreCase("collection")) {
            try {
                return this.links.getAsJsonObject("original").get("href").getAsString();
            } catch (JsonParseException | NullPointerException jsonException) {
                Log.e(T, "getOriginalHref" + jsonException.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Has no type check: it reads the "source" link's href from any hit, and gives null when links
     * or that link is missing.
     */
    public String getSourceHrefForLR() {
        try {
            return this.links.getAsJsonObject("source").get("href").getAsString();
        } catch (JsonParseException | NullPointerException jsonException) {
            Log.e(T, "getSourceHrefForLR" + jsonException.getMessage());
            return null;
        }
    }

    public String getAssetId() {
        return this.mAssetId;
    }

    public String getAssetName() {
        return this.mAssetName;
    }

    public String getAssetSubType() {
        return this.mAssetSubType;
    }

    public String getCreativeCloudAssetType() {
        return this.mCreativeCloudAssetType;
    }

    public String getItemJsonString() {
        return this.mItemJsonString;
    }

    /**
     * Returns the stored JsonObject itself, so changes made through it show up in this item.
     */
    public JsonObject getLinks() {
        return this.links;
    }

    public String getParentId() {
        return this.mParentId;
    }

    public String getRegion() {
        return this.mRegion;
    }

    public String getSearchResultType() {
        return this.mSearchResultType;
    }

    public String getType() {
        return this.mType;
    }

    void setAssetId(String id) {
        this.mAssetId = id;
    }

    public void setAssetName(String mAssetName) {
        this.mAssetName = mAssetName;
    }

    void setAssetSubType(String subType) {
        this.mAssetSubType = subType;
    }

    void setCreativeCloudAssetType(String type) {
        this.mCreativeCloudAssetType = type;
    }

    void setItemJsonString(String itemJsonString) {
        this.mItemJsonString = itemJsonString;
    }

    void setLinks(JsonObject links) {
        this.links = links;
    }

    void setParentId(String parentId) {
        this.mParentId = parentId;
    }

    void setRegion(String region) {
        this.mRegion = region;
    }

    public void setSearchResultType(String mSearchResultType) {
        this.mSearchResultType = mSearchResultType;
    }

    public void setType(String type) {
        this.mType = type;
    }
}
