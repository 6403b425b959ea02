/*
 * Gson model for a signing-URL reply. The top-level array holds set infos, and each set info holds
 * a set name and an array of SigningUrl entries pairing an email with a signing URL. Gson fills
 * each field from the JSON key in its @SerializedName. A key missing from the JSON leaves its
 * field null, so callers must null-check each level before walking it.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ESSigningUrlResponse {

    @SerializedName("signingUrlSetInfos")
    private SigningUrlSetInfo[] mSigningUrlSetInfos;

    public ESSigningUrlResponse() {
        //Empty Constructor
    }

    @SuppressWarnings("unused")
    public class SigningUrlSetInfo {
        @SerializedName("signingUrlSetName")
        private String mSigningUrlSetName;

        @SerializedName("signingUrls")
        private SigningUrl[] mSigningUrls;

        public SigningUrlSetInfo() {
            // Empty constructor
        }

        @Override
        public String toString() {
            // Arrays.toString prints "null" for a missing array and otherwise calls each element's
            // own toString. A set with one entry therefore renders as
            // SigningUrlSetInfo{mSigningUrls=[SigningUrl{mEmail='e', mEsignUrl='u'}],
            // mSigningUrlSetName='s'}.
            return "SigningUrlSetInfo{" +
                    "mSigningUrls=" + Arrays.toString(mSigningUrls) +
                    ", mSigningUrlSetName='" + mSigningUrlSetName + '\'' +
                    '}';
        }

        public String getSigningUrlSetName() {
            return mSigningUrlSetName;
        }

        public SigningUrl[] getSigningUrls() {
            // Returns the stored array itself, so writes into it change this object.
            return mSigningUrls;
        }
    }

    @SuppressWarnings("unused")
    public class SigningUrl {
        @SerializedName("email")
        private String mEmail;

        @SerializedName("esignUrl")
        private String mEsignUrl;

        public SigningUrl() {
            // Empty constructor
        }

        @Override
        public String toString() {
            return "SigningUrl{" +
                    "mEmail='" + mEmail + '\'' +
                    ", mEsignUrl='" + mEsignUrl + '\'' +
                    '}';
        }

        public String getEmail() {
            return mEmail;
        }

        public String getEsignUrl() {
            return mEsignUrl;
        }

    }

    @Override
    public String toString() {
        return "ESSigningUrlResponse{" +
                "mSigningUrlSetInfos=" + Arrays.toString(mSigningUrlSetInfos) +
                '}';
    }

    public SigningUrlSetInfo[] getSigningUrlSetInfos() {
        return mSigningUrlSetInfos;
    }
}
