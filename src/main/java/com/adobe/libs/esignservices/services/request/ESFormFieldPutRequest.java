/*
 * A Gson model for a list of form fields, sent under the key "fields" and also read back from the
 * form-fields response. FormField has getters only, so its values come from Gson.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a form-field update of an agreement; its FormField is also the field type of the
 * form-fields response.
 */
public class ESFormFieldPutRequest {

    @SerializedName("fields")
    private List<FormField> mFields;

    /**
     * The list is held as given, without a copy.
     */
    public ESFormFieldPutRequest(List<FormField> fields) {
        mFields = fields;
    }

    public static class FormField {
        @SerializedName("name")
        private String mName;
        @SerializedName("inputType")
        private String mInputType;
        @SerializedName("defaultValue")
        private String mDefaultValue;
        /**
         * This is a Boolean rather than a boolean, so a response without "required" reads as null
         * instead of false.
         */
        @SerializedName("required")
        private Boolean mRequired;

        public String getName() {
            return mName;
        }

        public String getInputType() {
            return mInputType;
        }

        public String getDefaultValue() {
            return mDefaultValue;
        }

        public Boolean getRequired() {
            return mRequired;
        }
    }
}
