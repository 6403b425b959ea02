package com.adobe.libs.buildingblocks.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.widget.TooltipCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class stores static utility functions to be shared across the app
 */
public final class BBUtils
{
    private BBUtils()
    {
    }

    /**
     * Buffer size for stream copy operations
     */
    public static final int STREAM_FETCH_BUFFER_SIZE = 8192;

    /**
     *  Allowed error margin for comparing floating point numbers.
     */
    public static final double EPSILON_FOR_DOUBLE_COMPARISON = 0.001;

    /**
     * Writes the data in an {@code InputStream} to a file.
     *
     * @param input - data to be written to a file
     * @param path  - path of the output file
     * @return {@code true} if data is successfully written to the file
     *          {@code false} otherwise
     */
    public static boolean copyInputStream(final InputStream input, String path)
    {
        // A null input or path returns false before any file is created or truncated.
        if (path == null || input == null) {
            return false;
        }

        FileOutputStream fos = null;
        try {
            // Opening the stream creates or truncates the file, so a failure after this point can
            // leave a partial file behind.
            fos = new FileOutputStream(path);

            int readBytes = 0;

            final byte buffer[] = new byte[STREAM_FETCH_BUFFER_SIZE];

            // Reads at most 8191 bytes per pass. The loop ends only when read returns -1.
            readBytes = input.read(buffer, 0, STREAM_FETCH_BUFFER_SIZE - 1);
            buffer[STREAM_FETCH_BUFFER_SIZE - 1] = 0;

            while (-1 != readBytes) {
                fos.write(buffer, 0, readBytes);
                readBytes = input.read(buffer, 0, STREAM_FETCH_BUFFER_SIZE - 1);
            }
        }
        catch (final IOException | IndexOutOfBoundsException e) {
            BBLogUtils.logException("copyInputStream", e);

            return false;
        }
        finally {
            // A failure while closing is only printed and does not change the result.
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Writes the data in an {@code InputStream} to a file. Deletes the output file if write fails
     * @param input - data to be written to a file
     * @param path  - path of the output file
     * @return - {@code true} if data is successfully written to the file
     *           {@code false} otherwise
     */
    public static boolean copyInputStreamDeleteOnFail(InputStream input, final String path)
    {
        if (path == null) {
            return false;
        }

        // copyInputStream also returns false for a null input, so an existing file at path is
        // deleted even though it was never opened.
        boolean succeed = BBUtils.copyInputStream(input, path);

        if (!succeed) {
            File fileToDelete = new File(path);
            // Only a regular file is deleted. A directory at path is left alone.
            if (fileToDelete.exists() && fileToDelete.isFile()) {
                fileToDelete.delete();
            }
        }

        return succeed;
    }

    /**
     * @param value1 - first double value to compare
     * @param value2 - second double value to compare
     * @return Returns a boolean value indicating whether the two double values are equal with some error margin.
     */
    public static boolean compareDoubleValues(double value1, double value2)
    {
        // The comparison is strict. For example, 1.0 and 1.0009 are equal, but 1.0 and 1.002 are
        // not.
        return Math.abs(value1 - value2) < EPSILON_FOR_DOUBLE_COMPARISON;
    }

    /**
     * Cached after the first successful lookup and reused by every later call, whatever context is
     * passed.
     */
    private static String sVersionName = null;

    /**
     * @param currentContext - current {@link Context}
     * @return The version name of this app
     */
    public static String getVersionName(final Context currentContext)
    {
        // Lookup is retried only while the cache is null or empty and a context is given.
        // Otherwise the cached value, possibly null, is returned.
        if ((sVersionName == null || sVersionName.isEmpty()) && (currentContext != null)) {
            try {
                final String packageName = currentContext.getPackageName();
                final PackageManager manager = currentContext.getPackageManager();
                final PackageInfo info = manager.getPackageInfo(packageName, 0);
                if (info.versionName != null) {
                    sVersionName = info.versionName;
                }
            }
            catch (final PackageManager.NameNotFoundException e) {
                BBLogUtils.logException("BBUtils.getVersionName()", e);
            }
        }

        return sVersionName;
    }

    /**
     * @param currentActivity - current {@link Activity}
     * @return Returns hight in pixels of the status bar
     */
    public static int getStatusBarHeight(Activity currentActivity)
    {
        // determine if we are on full screen
        int statusBarHeight = 0;
        // A non-zero result means FLAG_FULLSCREEN is set, and the height then stays 0.
        int visible = currentActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (visible == 0) {
            // The dimension is looked up by name in the android package. If it is absent, the id
            // is 0 and the height stays 0.
            int resourceId = currentActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = currentActivity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * @param context - {@link Context} of this app
     * @return - A SHA-256 32 byte hash value of the device ANDROID_ID. The hash is hexadecimal encoded
     */
    public static String getHashOfAndroidID(Context context)
    {
        String toRet = null;

        // A null ANDROID_ID returns null. Any exception from hashing is printed and also yields
        // null.
        String android_id = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
        if (android_id == null) {
            return null;
        }
        try {
            toRet = generateHash(android_id);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return toRet;
    }

    /**
     * @param stringToBeEndoded - input string to be encoded to hash
     * @return - A SHA-256 32 byte hash value of the input string. The hash is hexadecimal encoded
     */
    public static String generateHash(String stringToBeEndoded) throws NoSuchAlgorithmException
    {
        byte[] hash;
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(stringToBeEndoded.getBytes());

        hash = digest.digest();

        StringBuffer hexString = new StringBuffer();

        for (int i = 0; i < hash.length; i++) {
            // The 0xFF mask keeps negative bytes in 0..255 instead of sign-extending them. For
            // example, byte -1 becomes "ff".
            String convertedCurrentByte = Integer.toHexString(0xFF & hash[i]);

            hexString.append(convertedCurrentByte);
        }
        return hexString.toString();
    }

    /**
     * @param a - first string to be compared
     * @param b - second string to be compared
     * @return - true if both a and b are equal. false otherwise
     */
    public static boolean compareStrings(String a, String b)
    {
        // Two nulls compare equal. A null and a non-null value never do.
        if (a == null) {
            return b == null;
        }

        return a.equals(b);
    }

    /**
     * @param context
     * @param packageName
     * @param defaultFlags
     * @return true if package is installed and enabled on the users device.
     */
    public static boolean isPackageInstalledOnThisDevice(Context context, String packageName, int defaultFlags)
    {
        PackageManager packageManager = context.getPackageManager();
        boolean isPackageInstalledAtThisDevice = false;

        try {
            // The enabled flag of the ApplicationInfo is used as the indication of the app being installed
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, defaultFlags);

            if (applicationInfo != null) {
                isPackageInstalledAtThisDevice = applicationInfo.enabled;
            }
        }
        catch (PackageManager.NameNotFoundException ex) {
            // Ignore since if we are here, NameNotFoundException was thrown and hence app is not found
            // So no need to log also.
        }

        return isPackageInstalledAtThisDevice;
    }

    /**
     * Sets a tooltip with text {@code toolTipText} on the view {@code view}.
     *
     * @param view - the {@link View} on which the tooltip is shown
     * @param toolTipText - text to be shown in the tooltip
     */
    public static void setToolTip(View view, String toolTipText)
    {
        // A null view or null text leaves any existing tooltip unchanged.
        if (view == null || toolTipText == null) {
            return;
        }

        TooltipCompat.setTooltipText(view, toolTipText);
    }

    public static String getInstallerPackageName(Context context)
    {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        String installer = pm.getInstallerPackageName(context.getPackageName());

        return installer;
    }

    /**
     * Used only by the fallback branch of generateViewId. It starts at 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private static final String CHROMEBOOK_FEATURE = "org.chromium.arc.device_management";

    /**
     * Returns 0 for a null context.
     */
    public static float getScreenDPI(Context context)
    {
        float dpi = 0;

        if (context != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            float dpiValues[] = new float[2];

            dpiValues[0] = displayMetrics.xdpi;
            dpiValues[1] = displayMetrics.ydpi;

            // Takes the smaller of xdpi and ydpi.
            float minDPiValue = dpiValues[0];
            if (dpiValues[0] > dpiValues[1]) {
                minDPiValue = dpiValues[1];
            }

            // Use the min of XDpi and YDpi when it falls within the density bucket,
            // and the density otherwise.
            boolean useMinDpi = false;

            // The measured DPI is used only when it fits the reported bucket. For example, at
            // DENSITY_MEDIUM (160) with xdpi 158 and ydpi 155, the result is 155. With ydpi 100 it
            // is 160, because 100 is not above DENSITY_LOW (120). Buckets not listed always use
            // densityDpi.
            switch (displayMetrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    if (minDPiValue > 0 && minDPiValue <= DisplayMetrics.DENSITY_LOW) {
                        useMinDpi = true;
                    }
                    break;

                case DisplayMetrics.DENSITY_MEDIUM:
                    if (minDPiValue > DisplayMetrics.DENSITY_LOW && minDPiValue <= DisplayMetrics.DENSITY_MEDIUM) {
                        useMinDpi = true;
                    }
                    break;

                case DisplayMetrics.DENSITY_HIGH:
                    // This bucket has no upper bound, so any minimum above DENSITY_MEDIUM is
                    // accepted.
                    if (minDPiValue > DisplayMetrics.DENSITY_MEDIUM) {
                        useMinDpi = true;
                    }
                    break;
            }

            dpi = useMinDpi ? minDPiValue : displayMetrics.densityDpi;
        }

        return dpi;
    }

    public Drawable getDrawable(Resources res, int id, Resources.Theme theme)
    {
        return res.getDrawable(id, theme);
    }

    public static boolean isAppRunningInDarkMode(Context context)
    {
        if (context == null) {
            return false;
        }
        // Only the night bits are checked. UI_MODE_NIGHT_UNDEFINED counts as not dark.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isRunningOnJellyBeanAndAbove()
    {
        return true;
    }

    public static boolean isRunningOnSdkVersionAboveJellyBean()
    {
        return true;
    }

    // Generating view ID compatible for Android versions up to JB 4.1
    public static int generateViewId()
    {
        int result;

        // This condition is always true, so the compare-and-set loop below never runs.
        if (BBUtils.isRunningOnSdkVersionAboveJellyBean()) {
            result = View.generateViewId();
        }
        else {
            // The compare-and-set retry keeps concurrent callers from receiving the same id. After
            // 0x00FFFFFF is handed out, the next stored value is 1, never 0.
            for (; ; ) {
                result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero
                int newValue = result + 1;
                // and we have to ensure this does not happen
                if (newValue > 0x00FFFFFF) {
                    newValue = 0x1;
                }
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    break;
                }
            }
        }

        return result;
    }

    public static boolean shareViaContentStreamAllowed()
    {
        return true;
    }

    public static boolean isRunningOnChromebook(Context context)
    {
        if (context == null) {
            return false;
        }

        // Detection relies solely on this system feature name being present.
        return context.getPackageManager().hasSystemFeature(CHROMEBOOK_FEATURE);
    }

    public static boolean isAccessibilityEnabled(Context context)
    {
        if (context == null) {
            return false;
        }

        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        // isEnabled() alone is not enough. Touch exploration must also be on, so services that do
        // not enable it give false.
        boolean isAccessibilityVoiceOverEnabled = accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();

        return isAccessibilityVoiceOverEnabled;
    }

    /***
     * Method checks if hardware keyboard is available
     * @param context
     * @return true if available else false
     */
    public static boolean isHardwareKeyboardAvailable(Context context)
    {
        if(context != null) {
            Configuration config = context.getResources().getConfiguration();
            // Any keyboard type other than KEYBOARD_NOKEYS counts, including a 12-key pad.
            return config.keyboard != Configuration.KEYBOARD_NOKEYS;
        }
        return false;
    }
}
