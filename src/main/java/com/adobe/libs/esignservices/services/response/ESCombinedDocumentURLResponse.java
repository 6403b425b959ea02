package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

/**
 * This class has various fields of combined document response
 */

public class ESCombinedDocumentURLResponse {

    /**
     * The temporary URL from where the combined document can be downloaded.
     */
    @SerializedName("url")
    private String url;

    /**
     * Raw string from the response; null when the url key is absent.
     */
    public String getUrl() {
        return url;
    }
}
