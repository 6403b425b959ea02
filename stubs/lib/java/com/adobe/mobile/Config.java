package com.adobe.mobile;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the vendor mobile analytics SDK's Config (the service can't be had here): keeps
 * the context, the debug flag and the configuration text it is given, and the lifecycle state.
 * Nothing is sent anywhere.
 */
public final class Config {

    private static Context sContext;
    private static boolean sDebugLogging;
    private static String sConfig;
    private static Activity sLifecycleActivity;

    private Config() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void setDebugLogging(Boolean debug) {
        sDebugLogging = debug != null && debug;
    }

    public static void overrideConfigStream(InputStream stream) {
        if (stream == null) {
            return;
        }
        try (InputStream in = stream) {
            StringBuilder sb = new StringBuilder();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, read, "UTF-8"));
            }
            sConfig = sb.toString();
        } catch (IOException e) {
            sConfig = null;
        }
    }

    public static void collectLifecycleData(Activity activity) {
        sLifecycleActivity = activity;
    }

    public static void pauseCollectingLifecycleData() {
        sLifecycleActivity = null;
    }
}
