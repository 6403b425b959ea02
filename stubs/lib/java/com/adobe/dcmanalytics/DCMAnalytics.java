/*
 * Stand-in for the analytics library the app's ESDCMAnalytics extends (not served by any
 * registry). A plain stand-in: there is no analytics service. Events of a user who opted in are
 * written to the log with the common properties the subclass supplies; nothing is sent.
 */
package com.adobe.dcmanalytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public abstract class DCMAnalytics {
    private static final String TAG = "DCMAnalytics";

    private boolean mOptedIn;
    private boolean mCollectingLifecycleData;

    protected abstract String getBuildVariant();

    protected abstract String getCurrentLocale();

    protected abstract String getProductVersion();

    protected abstract String getAdobeGUID();

    protected abstract String getAuthenticationStatus();

    protected abstract String getNetworkStatus();

    protected abstract String getNightModeStatus();

    protected abstract String getSplitViewStatus();

    public void initialize(Context context, String configFileName) {
        Log.d(TAG, "initialized with " + configFileName);
    }

    public void setUserOptInStatus(boolean optedIn) {
        mOptedIn = optedIn;
    }

    public boolean isUserOptedIn() {
        return mOptedIn;
    }

    public void trackEvent(String eventName, HashMap<String, Object> contextData) {
        if (!mOptedIn) {
            return;
        }
        Log.d(TAG, eventName + " " + contextData + " version=" + getProductVersion()
                + " variant=" + getBuildVariant() + " locale=" + getCurrentLocale()
                + " network=" + getNetworkStatus());
    }

    public void collectLifecycleData(Activity activity) {
        mCollectingLifecycleData = true;
    }

    public void pauseCollectingLifecycleData() {
        mCollectingLifecycleData = false;
    }
}
