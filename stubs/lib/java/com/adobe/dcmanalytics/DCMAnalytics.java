package com.adobe.dcmanalytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.mobile.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the vendor analytics base class (the analytics service can't be had here). It
 * keeps the user's opt-in in the preference file the app mirrors it to, and records the events
 * of an opted-in user in memory; nothing is sent.
 */
public abstract class DCMAnalytics {

    private static final String OPT_IN_PREFS = "com.adobe.dcmanalytics.useroptinstatus";
    private static final String OPT_IN_KEY = "useroptinstatus";

    private Context mContext;
    private String mConfigName;
    private final List<String> mTrackedEvents = Collections.synchronizedList(new ArrayList<String>());

    protected abstract String getBuildVariant();

    protected abstract String getCurrentLocale();

    protected abstract String getProductVersion();

    protected abstract String getAdobeGUID();

    protected abstract String getAuthenticationStatus();

    protected abstract String getNetworkStatus();

    protected abstract String getNightModeStatus();

    protected abstract String getSplitViewStatus();

    protected void initialize(Context context, String configFileName) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mConfigName = configFileName;
    }

    public void setUserOptInStatus(boolean optIn) {
        if (mContext != null) {
            mContext.getSharedPreferences(OPT_IN_PREFS, Context.MODE_PRIVATE).edit().putBoolean(OPT_IN_KEY, optIn).apply();
        }
    }

    private boolean getUserOptInStatus() {
        if (mContext == null) {
            return false;
        }
        SharedPreferences prefs = mContext.getSharedPreferences(OPT_IN_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(OPT_IN_KEY, true);
    }

    protected void trackEvent(String eventName, HashMap<String, Object> contextData) {
        if (getUserOptInStatus()) {
            mTrackedEvents.add(eventName);
        }
    }

    public void collectLifecycleData(Activity activity) {
        Config.collectLifecycleData(activity);
    }

    public void pauseCollectingLifecycleData() {
        Config.pauseCollectingLifecycleData();
    }
}
