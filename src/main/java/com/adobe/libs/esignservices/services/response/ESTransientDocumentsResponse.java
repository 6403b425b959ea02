/*
 * Gson model that carries only the transientDocumentId key of a reply; the getter returns null
 * when that key is absent.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ESTransientDocumentsResponse {
    @Expose
    @SerializedName("transientDocumentId")
    private String transientDocumentId;

    public String getTransientDocumentId(){
        return transientDocumentId;
    }
}
