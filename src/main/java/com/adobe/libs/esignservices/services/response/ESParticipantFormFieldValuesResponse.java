/*
 * Carries the identity-field and data-field values of a participant's form. It reuses the
 * ESIdentityField and ESDataField types from the update request, so the same element types are
 * used for reading and for writing. Both lists stay null when their key is absent. @Expose has an
 * effect only if Gson is built with excludeFieldsWithoutExposeAnnotation.
 */
package com.adobe.libs.esignservices.services.response;

import com.adobe.libs.esignservices.services.request.ESParticipantFormFieldValuesUpdateRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ESParticipantFormFieldValuesResponse {
    @SerializedName("identityFields")
    @Expose
    private List<ESParticipantFormFieldValuesUpdateRequest.ESIdentityField> identityFields = null;
    @SerializedName("dataFields")
    @Expose
    private List<ESParticipantFormFieldValuesUpdateRequest.ESDataField> dataFields = null;

    public List<ESParticipantFormFieldValuesUpdateRequest.ESIdentityField> getIdentityFields() {
        return identityFields;
    }

    public List<ESParticipantFormFieldValuesUpdateRequest.ESDataField> getDataFields() {
        return dataFields;
    }
}
