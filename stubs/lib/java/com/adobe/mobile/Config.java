/*
 * Stand-in for the mobile analytics SDK's configuration (not served by any registry). A plain
 * stand-in: there is no analytics service; it keeps what it is given.
 */
package com.adobe.mobile;

import android.content.Context;

import java.io.InputStream;

public final class Config {
    private static Context sContext;
    private static boolean sDebugLogging;

    private Config() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void setDebugLogging(Boolean debugLogging) {
        sDebugLogging = debugLogging != null && debugLogging;
    }

    /**
     * The configuration would tell the SDK where to report; nothing reports here, so it is only
     * closed.
     */
    public static void overrideConfigStream(InputStream config) {
        if (config != null) {
            try {
                config.close();
            } catch (java.io.IOException ignored) {
                // nothing to release
            }
        }
    }

    public static boolean getDebugLogging() {
        return sDebugLogging;
    }

    public static Context getContext() {
        return sContext;
    }
}
