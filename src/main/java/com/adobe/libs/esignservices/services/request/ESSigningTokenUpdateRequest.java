/*
 * Builds the JSON body that updates a signing token with the user's consent answers and,
 * optionally, a signing configuration. Callers build an ESUserConsent from a disclosure object and
 * a terms-of-use object, then pass it to ESSigningTokenUpdateBuilder. They may set a configuration
 * and then call build(), which copies both references into the request. Gson serializes them under
 * "userConsent" and "signingConfiguration".
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

public class ESSigningTokenUpdateRequest {

    @SerializedName ("userConsent")
    private ESUserConsent mUserConsent;

    @SerializedName ("signingConfiguration")
    private ESSigningConfiguration mSigningConfiguration;

    /**
     * Package-private, so code outside this package must go through the builder; the fields are
     * copied once, so builder changes made after build() do not reach this request.
     */
    ESSigningTokenUpdateRequest (ESSigningTokenUpdateRequest.ESSigningTokenUpdateBuilder signingTokenUpdateBuilder) {

        this.mUserConsent = signingTokenUpdateBuilder.mUserConsent;
        this.mSigningConfiguration = signingTokenUpdateBuilder.mSigningConfiguration;
    }

    public static class ESSigningTokenUpdateBuilder {

        private ESUserConsent mUserConsent;
        private ESSigningConfiguration mSigningConfiguration;

        /**
         * Consent is the only value the builder needs up front; the configuration stays null
         * unless setmSigningConfiguration is called before build().
         */
        public ESSigningTokenUpdateBuilder (ESUserConsent userConsent) {

            mUserConsent = userConsent;
        }

        public ESSigningTokenUpdateRequest build () {

            return new ESSigningTokenUpdateRequest(this);
        }

        public void setmSigningConfiguration (ESSigningConfiguration mSigningConfiguration) {
            this.mSigningConfiguration = mSigningConfiguration;
        }
    }

    public static class ESUserConsent {

        @SerializedName ("consumerDisclosure")
        private ESConsumerDisclosure consumerDisclosure;

        @SerializedName ("termsOfUses")
        private ESTermsOfUses termsOfUses;

        public ESUserConsent (ESConsumerDisclosure disclosure, ESTermsOfUses uses) {
            this.consumerDisclosure = disclosure;
            this.termsOfUses = uses;
        }
    }

    public static class ESConsumerDisclosure {

        @SerializedName ("accepted")
        private java.lang.Boolean accepted;

        @SerializedName ("url")
        private java.lang.String url;

        public void setAccepted (Boolean accepted) {
            this.accepted = accepted;
        }

        public void setUrl (String url) {
            this.url = url;
        }
    }

    public static class ESTermsOfUses {

        @SerializedName("accepted")
        private Boolean accepted;

        @SerializedName("entity")
        private String entity;

        @SerializedName("url")
        private String url;

        @SerializedName("version")
        private String version;

        /**
         * All four values are fixed here, and the class has no setters, so changing one means
         * building a new instance.
         */
        public ESTermsOfUses (Boolean accepted, String entity, String url, String version) {
            this.accepted = accepted;
            this.entity = entity;
            this.url = url;
            this.version = version;
        }
    }

    /**
     * Declared without static, so every instance needs an enclosing request and is created as
     * request.new ESSigningConfiguration(); the other nested classes are static and have no such
     * need.
     */
    public class ESSigningConfiguration {

        @SerializedName("latestCombinedDocumentUrl")
        private String latestCombinedDocumentUrl;

        // Maximum uploadable scribble image page-count.
        @SerializedName("maximumFileUploadPageCount")
        private String maximumFileUploadPageCount;

        // Maximum uploadable scribble image size in MB.
        @SerializedName("maximumFileUploadSize")
        private String maximumFileUploadSize;

        public void setLatestCombinedDocumentUrl (String latestCombinedDocumentUrl) {
            this.latestCombinedDocumentUrl = latestCombinedDocumentUrl;
        }

        /**
         * Counts and sizes are kept as strings rather than numbers, so callers pass text such as
         * "10".
         */
        public void setMaximumFileUploadPageCount (String maximumFileUploadPageCount) {
            this.maximumFileUploadPageCount = maximumFileUploadPageCount;
        }

        public void setMaximumFileUploadSize (String maximumFileUploadSize) {
            this.maximumFileUploadSize = maximumFileUploadSize;
        }
    }
}
