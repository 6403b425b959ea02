package com.adobe.magic_clean;

import android.util.Log;

/**
 * Debug logging for the MagicClean Java shims.
 */
public class MagicCleanLog {

    public static void d(String TAG, String message) {
        if (null != message && null != TAG) Log.d(TAG, message);
    }
}
