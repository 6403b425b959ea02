/*
 * Routes all logging through one private log method, which hands each message to every registered
 * LoggingListener and writes it to Logcat only when BBConfig.isPreRC() is true. Tags are the
 * settable prefix plus a Flow, Error or Exception suffix, so with the default prefix, flow
 * messages appear under BuildingBlocksFlow. The listener list and the prefix are static and shared
 * by the whole process.
 */
package com.adobe.libs.buildingblocks.utils;

import android.text.TextUtils;
import android.util.Log;

import com.adobe.libs.buildingblocks.config.BBConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Centralized logging class
 */

public class BBLogUtils {
    private static String sMyLogTag = "BuildingBlocks";
    private static final String LOG_FLOW = "Flow";
    private static final String LOG_ERROR = "Error";
    private static final String LOG_EXCEPTION = "Exception";

    public static void setLogTag(String tag) {
        // Affects only messages logged after this call.
        sMyLogTag = tag;
    }

    public interface LoggingListener {
        void onTextLogged(String tag, String log, LogLevel logLevel);

        void onExceptionLogged(String exceptionPrefix, Throwable exception, LogLevel logLevel);
    }

    /**
     * Created lazily on the first add; null means no listener has ever been registered.
     */
    private static List<LoggingListener> sLoggingListenersList;

    public static void addLoggingListener(LoggingListener loggingListener) {
        if (sLoggingListenersList == null) {
            sLoggingListenersList = new ArrayList<LoggingListener>();
        }

        // Adding the same listener twice makes it receive each message twice; each remove call
        // drops one occurrence.
        sLoggingListenersList.add(loggingListener);

    }

    public static void removeLoggingListener(LoggingListener loggingListener) {
        if (sLoggingListenersList != null) {
            sLoggingListenersList.remove(loggingListener);
        }
    }

    public enum LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    public static void logFlow(String log) {
        logFlow(log, LogLevel.VERBOSE);
    }

    public static void logFlow(String log, LogLevel logLevel) {
        log(sMyLogTag + LOG_FLOW, log, logLevel);
    }

    public static void logError(String error) {
        log(sMyLogTag + LOG_ERROR, error, LogLevel.ERROR);
    }

    public static void logException(String errorMessagePrefix, Throwable throwable, LogLevel logLevel) {
        // Listeners see each exception twice: first the Throwable here, then its text form through
        // log below.
        if (sLoggingListenersList != null) {

            for (LoggingListener listener : sLoggingListenersList) {
                listener.onExceptionLogged(errorMessagePrefix, throwable, logLevel);
            }
        }
        // throwable must be non-null, since toString is called on it.
        log(sMyLogTag + LOG_EXCEPTION, errorMessagePrefix + ": " + throwable.toString(), logLevel);
    }

    public static void logException(String errorMessagePrefix, Throwable throwable) {
        logException(errorMessagePrefix, throwable, LogLevel.VERBOSE);
    }

    public static void logError(String error, Error errorObject) {
        log(sMyLogTag + LOG_ERROR, error + ": " + errorObject.toString(), LogLevel.ERROR);
    }

    public static void logWithTag(String tag, String log) {
        logWithTag(tag, log, LogLevel.VERBOSE);
    }

    public static void logWithTag(String tag, String log, LogLevel logLevel) {
        log(tag, log, logLevel);
    }

    private static void log(String tag, String log, LogLevel logLevel) {
        if (sLoggingListenersList != null) {

            for (LoggingListener listener : sLoggingListenersList) {
                listener.onTextLogged(tag, log, logLevel);
            }
        }
        // Logcat output is always at debug level, whatever the LogLevel; empty messages still
        // reach listeners but never reach Logcat.
        if (BBConfig.isPreRC() && !TextUtils.isEmpty(log)) {
            Log.d(tag, log);
        }

    }

}
