/*
 * Request body naming a view and carrying an ESCommonViewConfiguration, both set once in the
 * constructor, while the configuration's four boxed fields are filled through setters and any left
 * null are omitted by Gson's default output.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

public class ESAgreementViewRequest {

    @SerializedName("commonViewConfiguration")
    private ESCommonViewConfiguration commonViewConfiguration;

    @SerializedName("name")
    private String name;

    public ESAgreementViewRequest(final String name, final ESCommonViewConfiguration commonViewConfiguration) {
        this.name = name;
        this.commonViewConfiguration = commonViewConfiguration;
    }

    /** Common configuration properties. */
    public static class ESCommonViewConfiguration {

        /**
         * Boxed Boolean fields stay null until set, which lets a caller leave a setting out of the
         * body instead of sending false.
         */
        @SerializedName("autoLoginUser")
        private Boolean autoLoginUser;

        @SerializedName("frameParent")
        private String frameParent;

        @SerializedName("locale")
        private String locale;

        @SerializedName("noChrome")
        private Boolean noChrome;

        public void setAutoLoginUser(final Boolean autoLoginUser) {
            this.autoLoginUser = autoLoginUser;
        }

        public void setFrameParent(final String frameParent) {
            this.frameParent = frameParent;
        }

        public void setLocale(final String locale) {
            this.locale = locale;
        }

        public void setNoChrome(final Boolean noChrome) {
            this.noChrome = noChrome;
        }
    }
}
