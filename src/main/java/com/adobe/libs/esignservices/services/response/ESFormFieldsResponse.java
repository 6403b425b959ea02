/*
 * Gson reads the "fields" array into ESFormFieldPutRequest.FormField objects, so this response
 * shares one field shape with that request type.
 */
package com.adobe.libs.esignservices.services.response;

import com.adobe.libs.esignservices.services.request.ESFormFieldPutRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ESFormFieldsResponse {
    @SerializedName("fields")
    @Expose
    private List<ESFormFieldPutRequest.FormField> mFormFields = null;

    public List<ESFormFieldPutRequest.FormField> getFormFields() {
        return mFormFields;
    }
}
