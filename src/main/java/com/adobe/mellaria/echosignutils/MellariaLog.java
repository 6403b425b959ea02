/*
 * Gates calls to android.util.Log: log and automationLog write debug entries only while
 * MellariaConfig.PRE_RC is true, read on each call, while the tagged methods and printStackTrace
 * depend on showLogs and skip null arguments.
 */
package com.adobe.mellaria.echosignutils;

import android.util.Log;

public class MellariaLog {

	
	/**
	 * Copied once at class load; later changes to MellariaConfig.SHOW_LOGS are not seen.
	 */
	private static boolean showLogs = MellariaConfig.SHOW_LOGS;
	private static String ADOBE_SIGN_LOG_TAG = "AdobeSign";
	private static String EXCEPTION = "Exception";
	private static String AUTOMATION = "Automation";


	/**
	 * Uses the fixed AdobeSign tag and, unlike the tagged methods, does no null check on value.
	 */
	public static void log (String value) {
		if(MellariaConfig.PRE_RC) {
			Log.d(ADOBE_SIGN_LOG_TAG, value);
		}
	}

	public static void i (String tag, String value) {
		if(showLogs && tag != null && value != null) {
			Log.i(tag, value);
		}
	}

	public static void logException (String value) {
	}

	public static void e (String tag, String value) {
		if(showLogs && tag != null && value != null) {
			Log.e(tag, value);
		}
	}

	/**
	 * A null throwable drops the message entirely instead of logging it without a stack trace.
	 */
	public static void e (String tag, String value, Throwable throwable) {
		if(showLogs && tag != null && value != null && throwable != null) {
			Log.e(tag, value, throwable);
		}
	}

	public static void w (String tag, String value, Throwable throwable) {
		if(showLogs && tag != null && value != null && throwable != null) {
			Log.w(tag, value, throwable);
		}
	}

	public static void d (String tag, String value) {
		if(showLogs && tag != null && value != null) {
			Log.d(tag, value);
		}
	}

    public static void printStackTrace(Throwable ex) {
        if(showLogs && ex != null) {
            ex.printStackTrace();
        }
    }

    /**
     * The tag becomes AdobeSignAutomation by concatenation.
     */
    public static void automationLog (String value) {
        if(MellariaConfig.PRE_RC) {
            Log.d(ADOBE_SIGN_LOG_TAG + AUTOMATION, value);
        }
    }
}
