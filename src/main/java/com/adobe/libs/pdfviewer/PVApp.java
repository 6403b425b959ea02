/*
 * Static holder for host-app settings used by the PDF viewer. The constructor stores a ClientApp
 * in a static field, and most static getters either delegate to it or take the context from it, so
 * a PVApp must be constructed before any of them is called. onCreate then reads the package
 * version and initialises the native layer and the screen DPI. The remaining flags (modal, dynamic
 * view, offline review) are plain static fields changed by their setters and shared by every
 * caller.
 */
package com.adobe.libs.pdfviewer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.adobe.libs.buildingblocks.utils.BBFileUtils;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.buildingblocks.utils.BBUtils;
import com.adobe.libs.pdfviewer.analytics.IPVAnalytics;
import com.adobe.libs.pdfviewer.config.PVConstants;
import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;

import java.io.File;

/**
 * Class containing singleton variables and functionality for the Document Viewer
 *
 */
public class PVApp
{
    /**
     * Implemented by the host app; the default methods supply fallbacks (continuous view mode,
     * native libraries loadable, relinker not asynchronous, the three feature preferences off), so
     * implementers must provide only the abstract ones.
     */
    public interface ClientApp {

        boolean isEMMCopyAllowed();

        String getAppLibraryName();

        boolean getAppNightModePreference();

        default boolean getToolsOnProtectedPDFPreference() { return false; }

        default boolean getEditableRecognizeTextPreference() { return false; }

        default boolean getVoiceNoteSupportPreference() { return false; }

        default int getViewModePreference() { return PVConstants.CONTINUOUS; }

        default boolean canNativeLibrariesBeLoaded() { return true; }

        default boolean shouldUseRelinkerAsynchronously() { return false; }

        boolean shouldUseRelinker();

        File getCacheDir();

        Context getApplicationContext();

        IPVAnalytics getAnalyticsInstance();
    }

    private static final String ATTACHMENTS_DOWNLOAD_SUB_DIR = "attachment_extracted_docs";
    /**
     * Null until the constructor runs; every getter that goes through it throws
     * NullPointerException before then.
     */
    private static ClientApp sClientAppHandler = null;
    /**
     * Stays 0 until onCreate or setDPI assigns it; getDPI widens it to double.
     */
    private static float sDPI;
    private static boolean sIsModal = false;
    /**
     * The version fields keep "" and -1 until onCreate succeeds, and keep them if the package
     * lookup fails.
     */
    private static String sVersionName = "";
    private static int sVersionNumber = -1;
    private static boolean sOfflineReviewEnabled = true;
    private static boolean sIsDynamicViewSettingOn = false;
    private static boolean sIsDynamicViewCommentingSupported = false;

    /**
     * An instance constructor writing a static field: each new PVApp replaces the handler for all
     * static callers.
     */
    public PVApp(ClientApp clientHandler)
    {
        sClientAppHandler = clientHandler;
    }

    /**
     * May be called to perform any application level initialization.
     */
    public void onCreate()
    {
        // Looks up the app's own package; a null versionName is stored as "", so getVersionName
        // never returns null.
        try {
            Context applicationContext = PVApp.getAppContext();
            String packageName = applicationContext.getPackageName();
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo.versionName != null) {
                sVersionName = packageInfo.versionName;
            } else {
                sVersionName = "";
            }
            sVersionNumber = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            BBLogUtils.logException("PVApp.onCreate", e);
        }

        // Runs even when the version lookup failed, since that exception is caught above.
        PVJNIInitializer.ensureInit();
        setDPI(BBUtils.getScreenDPI(PVApp.getAppContext()));
    }

    public static ActivityManager.MemoryInfo getMemoryInfo()
    {
        ActivityManager.MemoryInfo memoryInfo;
        ActivityManager activityManager =
                (ActivityManager) sClientAppHandler.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static int getAvailableMemoryInMB()
    {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
        // Memory left above the system low-memory threshold, in whole MB; e.g. availMem 600 MB and
        // threshold 216 MB give 384, and the result turns negative once availMem falls below the
        // threshold.
        return (int) ((memoryInfo.availMem - memoryInfo.threshold) / (1024 * 1024));
    }

    /**
     * Implemented in native code, with no Java body.
     */
    public static native void onLowMemory();

    public static final Context getAppContext()
    {
        return sClientAppHandler.getApplicationContext();
    }

    /**
     * Returns true if the app is running on a tablet.
     */
    public static boolean isRunningOnTablet()
    {
        // Reads a boolean resource bundled with the viewer, so the answer comes from whichever
        // resource configuration Android selects for the device.
        return getAppContext().getResources().getBoolean(R.bool.isRunningOnTablet);
    }

    public static boolean getAppNightModePreference()
    {
        return sClientAppHandler.getAppNightModePreference();
    }

    public static boolean getVoiceNoteSupportPreference()
    {
        return sClientAppHandler.getVoiceNoteSupportPreference();
    }

    public static boolean getToolsOnProtectedPDFPreference()
    {
        return sClientAppHandler.getToolsOnProtectedPDFPreference();
    }

    public static boolean getEditableRecognizeTextPreference()
    {
        return sClientAppHandler.getEditableRecognizeTextPreference();
    }

    public static String getLocalizedString(String resourceString)
    {
        Resources resources = getAppContext().getResources();
        // Resolves the string by name at run time in the app's package; getIdentifier returns 0
        // for an unknown name, and getString then throws Resources.NotFoundException.
        return resources.getString(resources.getIdentifier(resourceString, "string", getAppContext().getPackageName()));

    }

    /** Whether or not to use relinker for loading native libraries */
    public static boolean shouldUseRelinker()
    {
        return sClientAppHandler.shouldUseRelinker();
    }

    /** Whether or not native libraries can be loaded */
    public static boolean canNativeLibrariesBeLoaded()
    {
        return sClientAppHandler.canNativeLibrariesBeLoaded();
    }

    /** Whether or not to use relinker asynchronously. Applicable only if shouldUseRelinker is true */
    public static boolean shouldUseRelinkerAsynchronously()
    {
        return sClientAppHandler.shouldUseRelinkerAsynchronously();
    }

    public static long getMaximumMemoryToUseForNativeAllocations()
    {
        // Half the device's total RAM in MB, with integer division at each step; e.g. a totalMem
        // of 4096 MB gives 2048.
        return getMemoryInfo().totalMem / (1024 * 1024) / 2;
    }

    public static String getAttachmentsDir()
    {
        File cacheDir = getAppContext().getCacheDir();
        // A path under the cache dir with a trailing separator; the directory is not created here,
        // and PVDocLoaderManager.createPortfolioViewManager makes subfolders under it.
        return new File(cacheDir, ATTACHMENTS_DOWNLOAD_SUB_DIR)
                .getAbsolutePath() + File.separator;
    }

    public static int getViewModePreference()
    {
        return sClientAppHandler.getViewModePreference();
    }

    public static boolean isCachedAreaFile(final String filePath)
    {
        return BBFileUtils.isCachedAreaFile(PVApp.getAppContext(), filePath);
    }

    public static String getHardwareModel()
    {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSystemVersion()
    {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns current app version name
     * @return String
     */
    public static String getAppVersion()
    {
        return getVersionName();
    }

    public static PVTypes.PVSize getApplicationDisplaySize()
    {
        DisplayMetrics displayMetrics = getAppContext().getResources().getDisplayMetrics();
        return new PVTypes.PVSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public static final ClientApp getClientAppHandler()
    {
        return sClientAppHandler;
    }

    public static double getDPI()
    {
        return sDPI;
    }

    public static boolean getDynamicViewCommentingPreference()
    {
        // Commenting counts as on only when dynamic view is switched on and commenting support has
        // been set; either flag false gives false.
        return sIsDynamicViewSettingOn && sIsDynamicViewCommentingSupported;
    }

    public static boolean getDynamicViewPreference()
    {
        return sIsDynamicViewSettingOn;
    }

    public static boolean getIsModal()
    {
        return sIsModal;
    }

    public static String getVersionName()
    {
        return sVersionName;
    }

    public static int getVersionNumber()
    {
        return sVersionNumber;
    }

    public static boolean isOfflineReviewEnabled()
    {
        return sOfflineReviewEnabled;
    }

    public static void setViewModePreference(int viewMode)
    {
        //TODO: Implement
    }

    /**
     * Sets the flag read back by getIsModal.
     */
    public static void preventExternalOpen(boolean isModal)
    {
        sIsModal = isModal;
    }

    public static void setDPI(float dpi)
    {
        sDPI = dpi;
    }

    /**
     * Unlike the other setters this is an instance method, yet it writes a static field, so it
     * changes the value for all callers.
     */
    public void setDynamicViewCommentingPreference(boolean isDynamicViewCommentingSupported)
    {
        sIsDynamicViewCommentingSupported = isDynamicViewCommentingSupported;
    }

    public static void setDynamicViewPreference(boolean isDynamicViewSettingOn)
    {
        sIsDynamicViewSettingOn = isDynamicViewSettingOn;
    }

    public static void setOfflineReviewEnabled(boolean offlineReviewEnabled)
    {
        sOfflineReviewEnabled = offlineReviewEnabled;
    }

}
