/*
 * Stand-in for the vendor SDK (not served by any registry): the application context the SDK was
 * started with.
 */
package com.adobe.creativesdk.foundation.internal.common;

import android.content.Context;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;

public class AdobeCommonApplicationContextHolder {
    private static final AdobeCommonApplicationContextHolder SHARED = new AdobeCommonApplicationContextHolder();

    public static AdobeCommonApplicationContextHolder getSharedApplicationContextHolder() {
        return SHARED;
    }

    public Context getApplicationContext() {
        return AdobeAuthManager.sharedAuthManager().getApplicationContext();
    }
}
