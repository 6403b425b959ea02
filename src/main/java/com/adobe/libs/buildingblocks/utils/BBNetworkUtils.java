/*
 * Answers whether the device currently has a connected network. It returns false whenever the
 * context, the connectivity service or the active network is missing.
 */
package com.adobe.libs.buildingblocks.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers.
 */
public final class BBNetworkUtils
{
    private BBNetworkUtils()
    {
    }

    /**
     * @return {@code true} if the device has a connected network
     */
    public static boolean isNetworkAvailable(Context context)
    {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // With no active network this is null, so false is returned without asking isConnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
