/*
 * Holds the agreement id that Gson reads from the "id" key of a creation reply.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

public class ESAgreementCreationResponse {
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

}
