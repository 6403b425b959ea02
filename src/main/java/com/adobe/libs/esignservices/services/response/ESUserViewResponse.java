/*
 * Gson model for a user-view reply: a list of entries, each with embedded code, expiration, name
 * and URL as text. Unlike the other response models it has setters, so an instance can be built or
 * changed in code as well as filled from JSON.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ESUserViewResponse {

    @Expose
    @SerializedName("userViewList")
    private List<ESUserViewList> userViewList = null;


    public List<ESUserViewList> getUserViewList() {
        return userViewList;
    }

    /**
     * Stores the given list reference as is, so later changes to the caller's list show through
     * getUserViewList.
     */
    public void setUserViewList(List<ESUserViewList> userViewList) {
        this.userViewList = userViewList;
    }

    public class ESUserViewList {

        @Expose
        @SerializedName("embeddedCode")
        private String embeddedCode;
        /**
         * Kept as the raw string from the reply; this class does not parse or compare it.
         */
        @Expose
        @SerializedName("expiration")
        private String expiration;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("url")
        private String url;

        public String getEmbeddedCode() {
            return embeddedCode;
        }

        public String getExpiration() {
            return expiration;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setEmbeddedCode(String embeddedCode) {
            this.embeddedCode = embeddedCode;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
