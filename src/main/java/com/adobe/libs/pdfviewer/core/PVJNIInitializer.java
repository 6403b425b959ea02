/*
 * Loads the viewer's native library when this class is first initialized and checks that its
 * version matches the app's. The library name comes from the client app handler, with "pdfviewer"
 * used when none is given. Depending on app settings it loads through ReLinker, either
 * synchronously or in the background with a local broadcast on success or failure, or through
 * System.load from the app's native library directory with System.loadLibrary as a fallback. Other
 * classes call the empty ensureInit just to trigger this initialization.
 */
package com.adobe.libs.pdfviewer.core;

import android.content.Intent;
import android.content.pm.ApplicationInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.config.PVConfig;
import com.getkeepsafe.relinker.ReLinker;

import java.io.File;

public class PVJNIInitializer {
    private static final String LOG_TAG = "ARJNIInitializer";
    /**
     * Intent actions broadcast locally when an asynchronous ReLinker load succeeds or fails.
     */
    public static final String NATIVE_LIBRARY_LOAD_COMPLETE = "NativeLibraryLoadComplete";
    public static final String NATIVE_LIBRARY_LOAD_FAILED = "NativeLibraryLoadFailed";
    private static String sLibraryName;

    /**
     * Thrown when neither load attempt yields an accepted library; its message carries a code from
     * each attempt.
     */
    private static class LibraryVersionMismatchException extends RuntimeException {
        private static final long serialVersionUID = 6574996475186027478L;

        LibraryVersionMismatchException(String message) {
            super(message);
        }
    }

    static {
        init();
    }

    /**
     * Runs once from the static block; the default name applies when the client app handler
     * returns null.
     */
    private static void init() {
        ApplicationInfo appInfo = PVApp.getAppContext().getApplicationInfo();
        sLibraryName = PVApp.getClientAppHandler().getAppLibraryName();
        if (sLibraryName == null) {
            sLibraryName = "pdfviewer";
        }
        if (PVApp.shouldUseRelinker()) {
            loadLibraryFromPathUsingRelinker(sLibraryName);
        } else {
            String libraryPath = appInfo.nativeLibraryDir + File.separator + getFullAppLibraryName();
            loadLibraryFromPath(libraryPath);
        }
    }

    private static void loadLibraryFromPathUsingRelinker(String libraryName) {
        // The asynchronous path returns without waiting, and the outcome arrives only as one of
        // the two broadcasts.
        if (PVApp.shouldUseRelinkerAsynchronously()) {
            ReLinker.log(message -> BBLogUtils.logFlow("relinker:" + message))
                    .recursively()
                    .loadLibrary(PVApp.getAppContext(), libraryName, PVApp.getVersionName(), new ReLinker.LoadListener() {
                        @Override
                        public void success() {
                            Intent intent = new Intent(NATIVE_LIBRARY_LOAD_COMPLETE);
                            LocalBroadcastManager.getInstance(PVApp.getAppContext()).sendBroadcast(intent);
                        }

                        @Override
                        public void failure(Throwable t) {
                            Intent intent = new Intent(NATIVE_LIBRARY_LOAD_FAILED);
                            LocalBroadcastManager.getInstance(PVApp.getAppContext()).sendBroadcast(intent);
                        }
                    });
        } else {
            // On a synchronous failure the exception is logged, then rethrown only when PVApp
            // reports that native libraries can be loaded; otherwise it is dropped.
            try {
                ReLinker.log(message -> BBLogUtils.logFlow("relinker:" + message))
                        .recursively()
                        .loadLibrary(PVApp.getAppContext(), libraryName, PVApp.getVersionName());
            } catch (Exception e) {
                BBLogUtils.logException("Exception in loading libraries",e);
                if (PVApp.canNativeLibrariesBeLoaded())
                    throw e;
            }
        }
    }

    /**
     * Tries System.load on the full path, then System.loadLibrary by name; an attempt counts only
     * if the version check passes. Each failed attempt appends a distinct code, so the final
     * exception records how both attempts failed.
     */
    private static void loadLibraryFromPath(String libraryPath) {
        String logMessage = getFullAppLibraryName() + " could not be loaded - ";
        try {
            System.load(libraryPath);
            if (libraryLoadedSuccessfully())
                return;
            else {
                BBLogUtils.logFlow("loadLibraryFromPath: path " + libraryPath);
                logMessage += "103";
            }
        } catch (UnsatisfiedLinkError e) {
            BBLogUtils.logError("loadLibraryFromPath: path " + libraryPath, e);
            logMessage += "101";
        } catch (SecurityException e) {
            BBLogUtils.logException("loadLibraryFromPath: path " + libraryPath, e);
            logMessage += "102";
        }

        try {
            System.loadLibrary(sLibraryName);
            if (libraryLoadedSuccessfully())
                return;
            else {
                BBLogUtils.logFlow("loadLibraryFromPath: path " + libraryPath);
                logMessage += "203";
            }
        } catch (UnsatisfiedLinkError e) {
            BBLogUtils.logError("loadLibraryFromPath: path " + libraryPath, e);
            logMessage += "201";
        } catch (SecurityException e) {
            BBLogUtils.logException("loadLibraryFromPath: path " + libraryPath, e);
            logMessage += "202";
        }
        BBLogUtils.logError(getFullAppLibraryName() + " could not be loaded");

        throw new LibraryVersionMismatchException(logMessage);
    }

    /**
     * Accepts the library when its native version is 0, the app version is -1, the two are equal,
     * or PVConfig.PRE_RC_ONLY is set. Example: app version 120 with library 119 fails unless
     * PRE_RC_ONLY is true. Calls a native method, so it runs only after a load call has returned.
     */
    private static boolean libraryLoadedSuccessfully() {
        int libraryVersionNumber = getLibraryVersion();
        int appVersionNumber = PVApp.getVersionNumber();
        boolean libraryLoaded;
        if (libraryVersionNumber == 0 || appVersionNumber == -1 || appVersionNumber == libraryVersionNumber || PVConfig.PRE_RC_ONLY) {
            BBLogUtils.logFlow(LOG_TAG + getFullAppLibraryName() + " loaded successfully");
            libraryLoaded = true;
        }
        else {
            BBLogUtils.logFlow(LOG_TAG + " Expecting library version (appVersionNumber) " + appVersionNumber
                    + " got version (libraryVersionNumber) " + libraryVersionNumber);
            libraryLoaded = false;
        }

        return libraryLoaded;
    }

    /**
     * With the default name this yields libpdfviewer.so.
     */
    private static String getFullAppLibraryName() {
        return "lib" + sLibraryName + ".so";
    }

    /**
     * Has no body; calling it forces the static block above to run if it has not yet.
     */
    public static void ensureInit() {
    }

    private static native int getLibraryVersion();

}
