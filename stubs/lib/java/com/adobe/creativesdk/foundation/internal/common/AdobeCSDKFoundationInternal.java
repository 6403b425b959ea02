/*
 * Stand-in for the vendor SDK's start-up (not served by any registry): records the application
 * context, the licensing app id, the app store and the sign-in environment the app starts the
 * SDK with.
 */
package com.adobe.creativesdk.foundation.internal.common;

import android.content.Context;

import com.adobe.creativesdk.foundation.AdobeCSDKFoundation;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIMSEnvironment;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;
import com.adobe.creativesdk.foundation.paywall.PayWallController;

public class AdobeCSDKFoundationInternal {

    public static void initializeCSDKFoundation(Context context, String nglAppId, PayWallController.AppStoreName appStoreName,
                                                String clientApplicationId, AdobeAuthIMSEnvironment environment) {
        AdobeAuthManager.sharedAuthManager().initWithApplicationContext(context);
        AdobeCSDKFoundation.initialize(nglAppId, appStoreName);
        AdobeAuthIdentityManagementService.getSharedInstance().setEnvironment(environment);
    }
}
