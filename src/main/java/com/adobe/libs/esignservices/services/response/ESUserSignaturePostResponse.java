package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

/**
 * This modal class is to parse the POST response of a user signature
 */
public class ESUserSignaturePostResponse {

    public ESUserSignaturePostResponse() {
        // Empty Constructor
    }

    /**
     * Null when the POST response lacks creationStatus. Otherwise it holds the server's raw
     * string.
     */
    @SerializedName("creationStatus")
    private String mCreationStatus;

    public String getCreationStatus() {
        return mCreationStatus;
    }
}
