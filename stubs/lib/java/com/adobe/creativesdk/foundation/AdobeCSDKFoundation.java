/*
 * Stand-in for the vendor SDK (not served by any registry): the settings the SDK was started
 * with.
 */
package com.adobe.creativesdk.foundation;

import com.adobe.creativesdk.foundation.paywall.PayWallController;

public class AdobeCSDKFoundation {
    private static String sNglAppId;
    private static PayWallController.AppStoreName sAppStoreName = PayWallController.AppStoreName.UNKNOWN;

    public static void initialize(String nglAppId, PayWallController.AppStoreName appStoreName) {
        sNglAppId = nglAppId;
        sAppStoreName = appStoreName;
    }

    public static String getNGLAppId() {
        return sNglAppId;
    }

    public static PayWallController.AppStoreName getAppStoreName() {
        return sAppStoreName;
    }
}
