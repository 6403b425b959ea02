/*
 * Holds the single download "url" string that Gson reads from the reply; toString wraps it in
 * quotes and shows null when it is absent.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

public class ESDocumentUrlResponse {

    /**
     * The URL to download the specified documents
     */
    @SerializedName("url")
    private String url;

    @Override
    public String toString() {
        return "ESDocumentUrlResponse{" +
                "url='" + url + '\'' +
                '}';
    }

    public String getUrl() {
        return url;
    }
}
