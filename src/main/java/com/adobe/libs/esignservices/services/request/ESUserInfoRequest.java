/*
 * Builds a user-info request body: a name plus an optional ESCommonViewConfiguration, which Gson
 * writes under "commonViewConfiguration". Both are set once through the constructor. The
 * configuration's three values are set through its own setters and may be left null.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

public class ESUserInfoRequest {

    @SerializedName("name")
    private String name;

    @SerializedName("commonViewConfiguration")
    private ESCommonViewConfiguration commonViewConfiguration;

    public ESUserInfoRequest(String name, ESCommonViewConfiguration configuration) {

        this.name = name;
        this.commonViewConfiguration = configuration;
    }

    public static class ESCommonViewConfiguration {

        @SerializedName("autoLoginUser")
        private Boolean autoLoginUser;

        @SerializedName("frameParent")
        private String frameParent;

        /**
         * The flags are Boolean wrappers rather than boolean, so an unset flag stays null instead
         * of becoming false.
         */
        @SerializedName("noChrome")
        private Boolean noChrome;

        public void setAutoLoginUser(Boolean autoLoginUser) {
            this.autoLoginUser = autoLoginUser;
        }

        public void setFrameParent(String frameParent) {
            this.frameParent = frameParent;
        }

        public void setNoChrome(Boolean noChrome) {
            this.noChrome = noChrome;
        }
    }
}
