/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): what a sign-in screen is
 * started from (activity, request code, the continuable error being resumed).
 */
package com.adobe.creativesdk.foundation.auth;

import android.app.Activity;

public class AdobeAuthSessionLauncher {
    private final Activity activity;
    private final int requestCode;
    private final AdobeAuthErrorCode continuableErrorCode;

    protected AdobeAuthSessionLauncher(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        continuableErrorCode = builder.continuableErrorCode;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public AdobeAuthErrorCode getContinuableErrorCode() {
        return continuableErrorCode;
    }

    public static class Builder {
        private Activity activity;
        private int requestCode;
        private AdobeAuthErrorCode continuableErrorCode;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder withRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder withContinuableErrorCode(AdobeAuthErrorCode errorCode) {
            this.continuableErrorCode = errorCode;
            return this;
        }

        public AdobeAuthSessionLauncher build() {
            return new AdobeAuthSessionLauncher(this);
        }
    }
}
