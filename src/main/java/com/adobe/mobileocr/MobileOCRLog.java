/*
 * Static logging wrapper over android.util.Log whose methods skip a null message or tag and, apart
 * from e(String, String) and printStackTrace, write only while one shared static flag is on. The
 * flag starts false and is set by enableLogging, so anything logged before it is switched on is
 * dropped.
 */
package com.adobe.mobileocr;

import android.util.Log;

/**
 * Logging wrapper whose output can be switched on and off.
 */
public class MobileOCRLog
{
    private static final String MOBILE_OCR_LOG_TAG = "MobileOCR";
    /**
     * Shared by every caller in the process; it stays false until enableLogging sets it.
     */
    private static boolean showLogs;

    public static void log(String message)
    {
        if (showLogs) if (null != message) Log.d(MOBILE_OCR_LOG_TAG, message);
    }

    public static void i(String message)
    {
        if (showLogs) if (null != message) Log.i(MOBILE_OCR_LOG_TAG, message);
    }

    public static void i(String TAG, String message)
    {
        if (showLogs) if (null != message && null != TAG) Log.i(TAG, message);
    }

    public static void e(String message)
    {
        if (showLogs) if (null != message) Log.e(MOBILE_OCR_LOG_TAG, message);
    }

    public static void e(String TAG, String message)
    {
        // This overload ignores showLogs and writes whenever both the tag and the message are
        // non-null.
        if (null != message && null != TAG) Log.e(TAG, message);
    }

    public static void w(String message)
    {
        if (showLogs) if (null != message) Log.w(MOBILE_OCR_LOG_TAG, message);
    }

    public static void w(String TAG, String message)
    {
        if (showLogs) if (null != message && null != TAG) Log.w(TAG, message);
    }

    public static void d(String message)
    {
        if (showLogs) if (null != message) Log.d(MOBILE_OCR_LOG_TAG, message);
    }

    public static void d(String TAG, String message)
    {
        if (showLogs) if (null != message && null != TAG) Log.d(TAG, message);
    }

    public static void v(String message)
    {
        if (showLogs) if (null != message) Log.v(MOBILE_OCR_LOG_TAG, message);
    }

    public static void v(String TAG, String message)
    {
        if (showLogs) if (null != message && null != TAG) Log.v(TAG, message);
    }

    /**
     * Prints through Throwable.printStackTrace whether or not showLogs is set; a null argument is
     * ignored.
     */
    public static void printStackTrace(Throwable exception)
    {
        if(exception != null)
        {
            exception.printStackTrace();
        }
    }

    public static void enableLogging(boolean enable)
    {
        showLogs = enable;
    }
}
