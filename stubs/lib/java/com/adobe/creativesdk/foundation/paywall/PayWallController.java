/*
 * Stand-in for the vendor paywall SDK (not served by any registry). The paywall answers unpaid:
 * there is no billing service behind it, nothing is ever bought or restored.
 */
package com.adobe.creativesdk.foundation.paywall;

public class PayWallController {

    public enum AppStoreName {
        ANDROID,
        SAMSUNG,
        UNKNOWN
    }

    private static final PayWallController INSTANCE = new PayWallController();

    public static PayWallController getInstance() {
        return INSTANCE;
    }
}
