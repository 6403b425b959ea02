package com.example.acrobatandroidlib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The document-cloud library's hold on the app: its context (set by the library's activities) and
 * the cloud cache location preference ("internal" or "external").
 */
public class ARApp {

    private static final String PREFERENCES = "com.adobe.reader.preferences";
    private static final String CLOUD_CACHE_LOCATION_KEY = "cloudCacheLocation";
    private static ARApp sInstance;

    private Context mAppContext;

    public static synchronized ARApp getSingletonInstance() {
        if (sInstance == null) {
            sInstance = new ARApp();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public String getCloudCacheLocationPreference() {
        SharedPreferences preferences = mAppContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(CLOUD_CACHE_LOCATION_KEY, "internal");
    }
}
