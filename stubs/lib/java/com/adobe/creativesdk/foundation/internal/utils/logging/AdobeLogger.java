/*
 * Stand-in for the vendor SDK's logger (not served by any registry): writes to the Android log.
 */
package com.adobe.creativesdk.foundation.internal.utils.logging;

import android.util.Log;

public final class AdobeLogger {
    private AdobeLogger() {
    }

    public static void log(Level level, String tag, String message) {
        log(level, tag, message, null);
    }

    public static void log(Level level, String tag, String message, Throwable throwable) {
        String text = String.valueOf(message);
        switch (level) {
            case ERROR:
                Log.e(tag, text, throwable);
                break;
            case WARN:
                Log.w(tag, text, throwable);
                break;
            case INFO:
                Log.i(tag, text, throwable);
                break;
            default:
                Log.d(tag, text, throwable);
                break;
        }
    }
}
