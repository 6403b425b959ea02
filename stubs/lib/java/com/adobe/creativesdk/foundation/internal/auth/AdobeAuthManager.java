/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): holds the application
 * context the sign-in SDK works with.
 */
package com.adobe.creativesdk.foundation.internal.auth;

import android.content.Context;

public class AdobeAuthManager {
    private static final AdobeAuthManager SHARED = new AdobeAuthManager();

    private Context applicationContext;

    public static AdobeAuthManager sharedAuthManager() {
        return SHARED;
    }

    public void initWithApplicationContext(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
