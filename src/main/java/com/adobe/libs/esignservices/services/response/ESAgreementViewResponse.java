package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class has various fields of Get View Agreement response
 */
public class ESAgreementViewResponse {

    /**
     * Null when the key is absent; replaced wholesale by setUserViewList.
     */
    @SerializedName("agreementViewList")
    @Expose
    private List<ESAgreementViewList> agreementViewList = null;

    public List<ESAgreementViewList> getAgreementViewList() {
        return agreementViewList;
    }

    /**
     * Stores the given list reference as is; later changes to that list show through
     * getAgreementViewList.
     */
    public void setUserViewList(List<ESAgreementViewList> agreementViewList) {
        this.agreementViewList = agreementViewList;
    }

    /**
     * Non-static inner class: code outside the response creates it as response.new
     * ESAgreementViewList(), then fills it through the setters.
     */
    public class ESAgreementViewList {

        @SerializedName("embeddedCode")
        @Expose
        private String embeddedCode;
        @SerializedName("expiration")
        @Expose
        private String expiration;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("url")
        @Expose
        private String url;

        /**
         * To get embeddedCode
         * @return embeddedCode
         */
        public String getEmbeddedCode() {
            // Null when the entry has no embeddedCode key; no content check is made.
            return embeddedCode;
        }

        /**
         * To get expiration
         * @return expiration
         */
        public String getExpiration() {
            return expiration;
        }

        /**
         * To get name
         * @return name
         */
        public String getName() {
            return name;
        }

        /**
         * To get URL
         * @return URL
         */
        public String getUrl() {
            return url;
        }

        /**
         * To set embeddedCode
         * @param embeddedCode embeddedCode
         */
        public void setEmbeddedCode(String embeddedCode) {
            this.embeddedCode = embeddedCode;
        }

        /**
         * To set expiration
         * @param expiration expiration
         */
        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        /**
         * To set name
         * @param name name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * To set URL
         * @param url URL
         */
        public void setUrl(String url) {
            this.url = url;
        }
    }
}
