/*
 * Gates Android logcat output behind the mutable showLogs flag. Every level except errors returns
 * early while the flag is false, and every method silently drops the call when a required argument
 * is null. event builds a multiline text from its name and optional context map and hands it to v,
 * so that text is logged only when showLogs is true.
 */
package com.adobe.dcmscan.util

import android.util.Log
import java.util.HashMap

object ScanLog {

    private const val SCAN_LOG_TAG = "DCMScan"

    /**
     * Starts false, so only the e overloads produce output until a caller sets this to true; it is
     * a plain var with no synchronization.
     */
    var showLogs = false

    fun log(message: String?){
        if(!showLogs){
            return
        }

        if (message != null) {
            Log.d(SCAN_LOG_TAG, message)
        }
        return
    }


    fun i(tag: String?, msg: String?) {
        if (!showLogs) {
            return
        }
        if (tag != null && msg != null) {
            Log.i(tag, msg)
        }
    }

    fun e(tag: String?, msg: String?) {
        // Errors are logged regardless of showLogs
        if (tag != null && msg != null) {
            Log.e(tag, msg)
        }
    }

    /**
     * Unlike the two-argument overload, this one logs nothing when throwable is null instead of
     * falling back to the message alone.
     */
    fun e(tag: String?, msg: String?, throwable: Throwable?) {
        // Errors are logged regardless of showLogs
        if (tag != null && msg != null && throwable != null) {
            Log.e(tag, msg, throwable)
        }
    }

    fun w(tag: String?, msg: String?, throwable: Throwable?) {
        if (!showLogs) {
            return
        }
        if (tag != null && msg != null && throwable != null) {
            Log.w(tag, msg, throwable)
        }
    }

    fun d(tag: String?, msg: String?) {
        if (!showLogs) {
            return
        }
        if (tag != null && msg != null) {
            Log.d(tag, msg)
        }
    }

    fun v(tag: String?, msg: String?) {
        if (!showLogs) {
            return
        }
        if (tag != null && msg != null) {
            Log.v(tag, msg)
        }
    }

    fun event(tag: String?, eventName: String?, context: HashMap<String?, Any?>?) {
        if (!showLogs) {
            return
        }
        if (tag == null) {
            return
        }
        if (eventName == null) {
            return
        }
        val sb = StringBuilder()
        sb.append("Event Name: $eventName")
        // Each entry ends with a newline and null keys or values print as "null"; for example,
        // name "tap" with {"page" = 2} gives "Event Name: tap\nContext Data: page = 2\n".
        if (context != null && context.isNotEmpty()) {
            sb.append("\nContext Data: ")
            for ((key, value) in context) {
                sb.append(key + " = " + value + "\n")
            }
        }
        v(tag, sb.toString())
    }

    /**
     * Writes to standard error through the Throwable itself, so it ignores showLogs.
     */
    fun printStackTrace(e: Throwable?) {
        if (e != null) {
            e.printStackTrace()
        }
    }

}
