/*
 * Reads only the "creationStatus" key into status; Gson ignores any other keys in the payload by
 * default.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

public class ESParticipantSignatureInfoResponse {

    @SerializedName("creationStatus")
    private String status;

    public String getStatus() {
        return status;
    }
}
