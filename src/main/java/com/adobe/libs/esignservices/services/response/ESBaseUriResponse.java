package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class has various fields of Base URIs response
 */
public class ESBaseUriResponse {

    /**
     * The API access point URI
     */
    @SerializedName("apiAccessPoint")
    @Expose
    private String apiAccessPoint;

    /**
     * The Web access point URI
     */
    @SerializedName("webAccessPoint")
    @Expose
    private String webAccessPoint;

    /**
     * Returned exactly as sent; null when the key is missing, and no URI format check is made
     * here.
     */
    public String getApiAccessPoint() {
        return apiAccessPoint;
    }

    public String getWebAccessPoint() {
        return webAccessPoint;
    }
}
