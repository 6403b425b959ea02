/*
 * Stand-in for the analytics library the app's ESDCMAnalytics extends (not served by any
 * registry). A plain stand-in: there is no analytics service. Events of a user who opted in are
 * written to the log with the common properties the subclass supplies; nothing is sent. The opt-in
 * is kept in the library's own store ("com.adobe.dcmanalytics.useroptinstatus"), which the app's
 * settings also write.
 */
package com.adobe.dcmanalytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

public abstract class DCMAnalytics {
    private static final String TAG = "DCMAnalytics";

    private static final String OPT_IN_STORE = "com.adobe.dcmanalytics.useroptinstatus";
    private static final String OPT_IN_KEY = "useroptinstatus";

    private Context mContext;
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
        mContext = context.getApplicationContext();
        Log.d(TAG, "initialized with " + configFileName);
    }

    private SharedPreferences store() {
        return mContext == null ? null : mContext.getSharedPreferences(OPT_IN_STORE, Context.MODE_PRIVATE);
    }

    public void setUserOptInStatus(boolean optedIn) {
        mOptedIn = optedIn;
        if (store() != null) {
            store().edit().putBoolean(OPT_IN_KEY, optedIn).apply();
        }
    }

    public boolean isUserOptedIn() {
        return store() != null ? store().getBoolean(OPT_IN_KEY, mOptedIn) : mOptedIn;
    }

    public void trackEvent(String eventName, HashMap<String, Object> contextData) {
        if (!isUserOptedIn()) {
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
