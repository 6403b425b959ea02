/*
 * Holds shared sign-in constants: request code enums that wrap int values, account, sign-in type
 * and environment enums, preference and result extra key names, and a mapping between local and
 * SDK social providers. The login activity reads the IMS sign-in request code and the result extra
 * keys.
 */
package com.adobe.dcm.libs.utils;

import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeSocialLoginParams;
import com.adobe.libs.buildingblocks.config.BBConfig;

public class SAConstants {

    public static final boolean PRE_RC_ONLY = BBConfig.isPreRC();

    public static final int RC_SIGN_IN = 9001;

    public static enum LoginRequestCode {
        FACEBOOK_SIGN_IN_REQUEST_CODE(2001),
        IMS_SIGN_IN_REQUEST_CODE(2002),
        GOOGLE_SIGN_IN_REQUEST_CODE(2005),
        IMS_SIGN_UP_REQUEST_CODE(2004);

        private final int val;

        LoginRequestCode(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    public static enum DefaultLoginRequestCode {
        DEFAULT_SIGN_IN_REQ_CODE (2100),
        DEFAULT_FB_REQ_CODE (2101),
        DEFAULT_GOOGLE_REQ_CODE (2102),
        DEFAULT_SIGN_UP_REQ_CODE (2103);

        private final int val;
        DefaultLoginRequestCode(int val) {
            this.val = val;
        }

        /**
         * Scans all four values one by one. For example, 2101 returns true, while 2002 returns
         * false because it belongs only to LoginRequestCode.
         */
        public static boolean contains(int val) {
            for (DefaultLoginRequestCode requestCode : DefaultLoginRequestCode.values()) {
                if (requestCode.val == val) {
                    return true;
                }
            }
            return false;
        }

        public int getVal() {
            return val;
        }
    }


    static public enum ACCOUNTTYPE {
        ADOBEID,
        ENTERPRISE,
        FEDERATED,
        UNKNOWN;
    }

    static public enum SIGNINTYPE {
        IMS, IMS_SIGNUP, FACEBOOK, GOOGLE, UNKNOWN
    }

    static public enum SAEnvironment {
        ENV_STAGE("Stage"),
        ENV_PROD("Prod"),
        ENV_TEST("Test");

        // Environment name
        private final String name;

        private SAEnvironment(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }
    }

    /**
     *  Service level constants
     */
    static public final String SERVICES_CLOUD_PREFERENCES = "com.adobe.libs.services.auth.SVServicesAccount.cloud";
    static public final String CLOUD_SECRET_KEY_PREFERENCES = "com.adobe.libs.services.auth.SVServicesAccount.SVBlueHeronTokensCryptor";
    static public final String SOCIAL_SIGN_IN_PREFERENCES = "com.adobe.dcm.libs.auth.SAAuthManager.socialSignEnabled";

    /**
     * Extra keys for the error intent that the login activity returns: RESULT_STR holds the
     * SAAuthError and RESULT_MSG an optional message.
     */
    static public final String RESULT_STR = "result";
    static public final String SIGN_IN_REQUEST_CODE_STR = "request_code";
    static public final String RESULT_MSG = "result_msg";

    public static enum SASocialProvider {
        GOOGLE, FACEBOOK;

        public static AdobeSocialLoginParams.SocialProvider convertSASocialProviderToCSDKSocialProvider(SASocialProvider socialProvider){
            // Maps by ordinal, so both enums must list providers in the same order: GOOGLE,
            // ordinal 0, maps to the SDK value at index 0. In the reverse direction, an SDK
            // provider with ordinal 2 or more throws ArrayIndexOutOfBoundsException.
            return AdobeSocialLoginParams.SocialProvider.values()[socialProvider.ordinal()];
        }

        public static SASocialProvider convertCSDKSocialProviderToSASocialProvider(AdobeSocialLoginParams.SocialProvider socialProvider){
            return SASocialProvider.values()[socialProvider.ordinal()];
        }
    }
}
