/*
 * Holds the data-field and identity-field values a participant submits for a form, with
 * annotation-mapped names for JSON. The request's constructor is package-private, so code outside
 * this package creates one through ESParticipantFormFieldValuesUpdateBuilder. Identity fields are
 * passed to the builder's constructor, data fields are optional through setDataFields, and build
 * copies both lists. ESDataField pairs a name with an ESValue, which holds text and/or an
 * ESFileInfo pointing to a transient document or URL, while ESIdentityField pairs one value with a
 * list of names.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ESParticipantFormFieldValuesUpdateRequest
{
    @SerializedName("dataFields")
    private List<ESDataField> mDataFields = null;
    @SerializedName("identityFields")
    private List<ESIdentityField> mIdentityFields = null;

    ESParticipantFormFieldValuesUpdateRequest(ESParticipantFormFieldValuesUpdateBuilder participantFormFieldValuesUpdateBuilder)
    {
        // Both lists are shared with the builder by reference, not copied.
        this.mDataFields = participantFormFieldValuesUpdateBuilder.mDataFields;
        this.mIdentityFields = participantFormFieldValuesUpdateBuilder.mIdentityFields;
    }

    public static class ESParticipantFormFieldValuesUpdateBuilder
    {
        private List<ESDataField> mDataFields = null;
        private List<ESIdentityField> mIdentityFields;

        public ESParticipantFormFieldValuesUpdateRequest build()
        {
            return new ESParticipantFormFieldValuesUpdateRequest(this);
        }

        /**
         * The identity list is the one value a builder starts with; passing null leaves identity
         * fields null in the built request.
         */
        public ESParticipantFormFieldValuesUpdateBuilder(List<ESIdentityField> mIdentityFields)
        {
            this.mIdentityFields = mIdentityFields;
        }

        /**
         * Returns void, so it cannot be chained with build and must be called as its own
         * statement.
         */
        public void setDataFields(List<ESDataField> mDataFields)
        {
            this.mDataFields = mDataFields;
        }
    }

    public static class ESDataField
    {
        @SerializedName("name")
        private String name;
        @SerializedName("value")
        private ESValue value;

        public String getName()
        {
            return name;
        }


        public ESValue getValue()
        {
            return value;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setValue(ESValue value)
        {
            this.value = value;
        }
    }
    /**
     * Nothing here stops both text and file info being set at once; each setter only assigns its
     * own field.
     */
    public static class ESValue
    {

        @SerializedName("fileInfo")
        private ESFileInfo fileInfo;
        @SerializedName("text")
        private String text;

        public void setFileInfo(ESFileInfo fileInfo)
        {
            this.fileInfo = fileInfo;
        }

        public void setText(String text)
        {
            this.text = text;
        }
    }

    public static class ESFileInfo
    {

        @SerializedName("transientDocumentId")
        private String transientDocumentId;
        @SerializedName("url")
        private String url;

        public void setTransientDocumentId(String transientDocumentId)
        {
            this.transientDocumentId = transientDocumentId;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }
    }

    public static class ESIdentityField
    {

        @SerializedName("value")
        private String value;
        /**
         * Starts null, not empty, until setNames runs.
         */
        @SerializedName("names")
        private List<String> names = null;

        public List<String> getNames()
        {
            return names;
        }

        public String getValue()
        {
            return value;
        }

        public void setNames(List<String> names)
        {
            this.names = names;
        }

        public void setValue(String value)
        {
            this.value = value;
        }
    }
}
