package com.adobe.dcmscan.util

import android.os.SystemClock

/**
 * Simple timer to measure elapsed time
 */
class SimpleTimer {
    private var start = now()

    /**
     * elapsedRealtime is monotonic and keeps counting through deep sleep, so wall-clock changes
     * don't affect the result.
     */
    private fun now() = SystemClock.elapsedRealtime()


    /**
     * Get the elapsed time in milliseconds since construction, start, end, or restart
     */
    fun get(): Long {
        return now() - start
    }

    /**
     * Stop and restart the timer, getting the time in milliseconds as with get
     */
    fun restart(): Long {
        // Identical to end.
        return end()
    }

    /**
     * Start the timer
     */
    fun start() {
        start = now()
    }

    /**
     * Stop the timer, getting the time in milliseconds as with get
     */
    fun end(): Long {
        val elapsed = get()
        start = now()
        return elapsed
    }
}
