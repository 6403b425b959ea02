/*
 * Holds library-wide state in static fields that register fills once, and a lazily created
 * singleton whose getters read those statics. register must run before the first getInstance,
 * because the private constructor throws while no app context is stored. Sign-out clears the
 * library's stored preferences through ESUtils.
 */
package com.adobe.mellaria.nativesigning.signformfields;

import android.content.Context;

import com.adobe.dcmanalytics.DCMAnalytics;
import com.adobe.mellaria.nativesigning.signformfields.utils.ESUtils;

// Class holding the Global state for the entire application.
public class ESLibContext {

    // This is a singleton
    private static ESLibContext sSGContext = null;

    // Application context levelized for this library.
    private static android.content.Context sGlobalAppContext;
    private static DCMAnalytics sAnalyticsHelper;
    /**
     * Set only by the five-argument register overload, so it stays null when the four-argument one
     * is used.
     */
    private static String sFileProvider;
    private static String sAppName;

    /**
     * Interface implemented by host activities interested in obtaining the authentication error.
     */
    public interface ClientHandler {
        void onAuthenticationFailure();

        void onNetworkFailure();
    }

    private static ClientHandler sClientHandler;

    /**
     * Synchronized so that concurrent first calls create a single instance. If the constructor
     * throws, sSGContext stays null, so a later call made after register still succeeds.
     */
    synchronized public static ESLibContext getInstance() {
        if (sSGContext == null) {
            sSGContext = new ESLibContext();
        }

        return sSGContext;
    }

    private ESLibContext() {
        // Enforces the register-before-getInstance order; every getter is reached only through an
        // instance built after this check.
        if (null == sGlobalAppContext) {
            throw new RuntimeException("Library not registered.");
        }
    }

    public static void register(Context globalAppContext, DCMAnalytics analyticsHelper, String appName, ClientHandler clientHandler) {
        // The "already registered" check tests only the app context, so a register call with a
        // null context leaves the library open to another register.
        if (null != sGlobalAppContext) {
            throw new RuntimeException("Library already registered");
        }
        sGlobalAppContext = globalAppContext;
        sAnalyticsHelper = analyticsHelper;
        sAppName = appName;
        sClientHandler = clientHandler;
    }

    /**
     * Same as the other overload, but it also stores the file provider string that getFileProvider
     * returns.
     */
    public static void register(Context globalAppContext, DCMAnalytics analyticsHelper, String appName, String fileProvider, ClientHandler clientHandler) {
        if (null != sGlobalAppContext) {
            throw new RuntimeException("Library already registered");
        }
        sGlobalAppContext = globalAppContext;
        sAnalyticsHelper = analyticsHelper;
        sAppName = appName;
        sFileProvider = fileProvider;
        sClientHandler = clientHandler;
    }

    public static void notifyUserSignedOut() {
        // Clears every ES preference through ESUtils, so state saved for the signed-out user does
        // not carry over to the next one.
        ESUtils.removeAllESPreferences();
    }

    public static void notifyUserSignedIn() {

    }

    public DCMAnalytics getAnalyticsHelper() {
        return sAnalyticsHelper;
    }

    public Context getAppContext() {
        return sGlobalAppContext;
    }

    public String getAppName() {
        return sAppName;
    }

    public ClientHandler getClientHandler() {
        return sClientHandler;
    }

    public String getFileProvider() {
        return sFileProvider;
    }
}
