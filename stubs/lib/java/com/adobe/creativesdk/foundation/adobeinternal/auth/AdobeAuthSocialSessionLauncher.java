/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): what a social sign-in is
 * started from (activity, the provider's token, request code).
 */
package com.adobe.creativesdk.foundation.adobeinternal.auth;

import android.app.Activity;

public class AdobeAuthSocialSessionLauncher {
    private final Activity activity;
    private final AdobeSocialLoginParams socialLoginParams;
    private final int requestCode;

    private AdobeAuthSocialSessionLauncher(Builder builder) {
        activity = builder.activity;
        socialLoginParams = builder.socialLoginParams;
        requestCode = builder.requestCode;
    }

    public Activity getActivity() {
        return activity;
    }

    public AdobeSocialLoginParams getSocialLoginParams() {
        return socialLoginParams;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public static class Builder {
        private Activity activity;
        private AdobeSocialLoginParams socialLoginParams;
        private int requestCode;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder withSocialLoginParams(AdobeSocialLoginParams params) {
            this.socialLoginParams = params;
            return this;
        }

        public Builder withRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AdobeAuthSocialSessionLauncher build() {
            return new AdobeAuthSocialSessionLauncher(this);
        }
    }
}
