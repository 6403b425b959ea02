/*
 * Models a signing-token info response: the URL of the latest combined document and a userConsent
 * object. That object groups a consumer disclosure (accepted flag and URL) and terms of use
 * (accepted flag, entity, URL and version). A further nested type carries upload limits and a
 * combined-document URL. Gson fills each nested class from the @SerializedName keys, and nothing
 * here is validated.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

public class ESSigningTokenInfoResponse {

    public class ESConsumerDisclosure{
        /**
         * A Boolean wrapper: null means acceptance was not reported, which is different from
         * false; unboxing it needs a null check.
         */
        @SerializedName("accepted")
        private Boolean accepted;

        @SerializedName("url")
        private String url;

        public Boolean getAccepted() {
            return accepted;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Decoded from a single JSON object rather than an array, so it holds exactly one terms
     * record.
     */
    public class ESTermsOfUses{
        @SerializedName("accepted")
        private Boolean accepted;

        @SerializedName("entity")
        private String entity;

        @SerializedName("url")
        private String url;

        /**
         * Kept as a string, so version values are compared as text, with no numeric ordering.
         */
        @SerializedName("version")
        private String version;

        public Boolean getAccepted() {
            return accepted;
        }

        public String getEntity() {
            return entity;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }
    }

    public class ESUserConsent{
        @SerializedName("consumerDisclosure")
        private ESConsumerDisclosure consumerDisclosure;

        @SerializedName("termsOfUses")
        private ESTermsOfUses termsOfUses;

        public ESConsumerDisclosure getConsumerDisclosure() {
            return consumerDisclosure;
        }

        public ESTermsOfUses getTermsOfUses() {
            return termsOfUses;
        }
    }

    public class ESSigningConfiguration{
        @SerializedName("latestCombinedDocumentUrl")
        private String latestCombinedDocumentUrl;

        /**
         * Primitives, so an absent limit decodes as 0 and cannot be told apart from a reported
         * limit of 0.
         */
        @SerializedName("maximumFileUploadPageCount")
        private int maximumFileUploadPageCount;

        /**
         * A long rather than an int, so sizes above the int range, roughly 2.1 billion, decode
         * without overflow.
         */
        @SerializedName("maximumFileUploadSize")
        private long maximumFileUploadSize;

        public String getLatestCombinedDocumentUrl() {
            return latestCombinedDocumentUrl;
        }

        public int getMaximumFileUploadPageCount() {
            return maximumFileUploadPageCount;
        }

        public long getMaximumFileUploadSize() {
            return maximumFileUploadSize;
        }
    }

    @SerializedName("latestCombinedDocumentUrl")
    private String latestCombinedDocumentUrl;

    @SerializedName("userConsent")
    private ESUserConsent userConsent;


    public String getLatestCombinedDocumentUrl() {
        return latestCombinedDocumentUrl;
    }

    public ESUserConsent getUserConsent() {
        return userConsent;
    }
}
