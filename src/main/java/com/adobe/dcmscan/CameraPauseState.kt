package com.adobe.dcmscan

import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.ScanLog
import java.util.concurrent.atomic.AtomicInteger

/**
 * The class maintains the number of times an object has requested to pause and resume a component in
 * the camera screen. A typical use scenario is like this:
 *
 *   pauseState.pause(AUTO_CAPTURE).flash()
 *   ...
 *   pauseState.resume(AUTO_CAPTURE).release()
 */
class CameraPauseState(val callerTag: String?, val pool: CameraPauseStatePool) {
    interface CameraPauseStateListener {
        fun onPauseAutoCapture()
        fun onResumeAutoCapture()
        fun onPauseLiveEdgeDetection()
        fun onResumeLiveEdgeDetection()
        fun onPauseShutterButton()
        fun onResumeShutterButton()
        fun onPauseFocusAnimation()
        fun onResumeFocusAnimation()
        fun onPauseCameraPreview()
        fun onResumeCameraPreview()
    }

    var id = -1

    companion object {
        /**
         * Each type is a separate bit so callers can OR several into one pause or resume call.
         */
        const val AUTO_CAPTURE = 1
        const val LIVE_EDGE_DETECTION = 2
        const val SHUTTER_BUTTON = 4
        const val FOCUS_ANIMATION = 8
        const val CAMERA_PREVIEW = 16
        const val AUTO_CAPTURE_AND_LIVE_EDGE = AUTO_CAPTURE or LIVE_EDGE_DETECTION
        /**
         * Value is 1 or 2 or 8 = 11.
         */
        const val AUTO_CAPTURE_AND_FOCUS = AUTO_CAPTURE or LIVE_EDGE_DETECTION or FOCUS_ANIMATION
        const val ALL = AUTO_CAPTURE or LIVE_EDGE_DETECTION or SHUTTER_BUTTON or FOCUS_ANIMATION or CAMERA_PREVIEW
        const val ALL_BUT_CAMERA_PREVIEW = AUTO_CAPTURE or LIVE_EDGE_DETECTION or SHUTTER_BUTTON or FOCUS_ANIMATION
        private const val LOG_TAG = "CameraPauseState"

        val PAUSE_TYPES = intArrayOf(
            AUTO_CAPTURE,
            LIVE_EDGE_DETECTION,
            SHUTTER_BUTTON,
            FOCUS_ANIMATION,
            CAMERA_PREVIEW
        )

        private val sIdIssuer = AtomicInteger()
    }

    private val callerTagAndId: String
        get() = "$callerTag($id)"

    class TypeCounter(var type: Int, var counter: Int = 0)
    val typeCounterList = ArrayList<TypeCounter>()

    private var acquired = 0

    init {
        // Ids start at 1 and are unique across all instances.
        id = sIdIssuer.incrementAndGet()
        acquired++

        for (pauseType in PAUSE_TYPES) {
            // One counter per type, so the lookups in pause and resume always find a match.
            typeCounterList.add(TypeCounter(pauseType, 0))
        }
    }

    /**
     * Release an object of this instance
     */
    fun release() {
        ScanLog.d(LOG_TAG, "[release] $callerTagAndId")
        // acquired starts at 1 in init, so the first release returns this instance to the pool.
        if (--acquired == 0) {
            pool.release(this)

            // Any pause still not resumed at release is reported, since its count would stay held
            // by this instance.
            var counterLeft = 0
            synchronized(typeCounterList, {
                for (e in typeCounterList) {
                    counterLeft += e.counter
                }

                if (counterLeft > 0)
                    CameraPauseStatePool.throwAndQuitIfDebug("Releasing without resuming", this)
            })
        }
    }

    private fun breakDownOfPauseState(): String {
        val sb = StringBuilder()

        // This reports the pool-wide counts, not only this instance's.
        for (typeData in pool.typeDataList) {
            when (typeData.type) {
                AUTO_CAPTURE -> sb.append("AUTO_CAPTURE(${typeData.data.counter}) ")
                LIVE_EDGE_DETECTION -> sb.append("LIVE_EDGE_DETECTION(${typeData.data.counter}) ")
                SHUTTER_BUTTON -> sb.append("SHUTTER_BUTTON(${typeData.data.counter}) ")
                FOCUS_ANIMATION -> sb.append("FOCUS_ANIMATION(${typeData.data.counter}) ")
                CAMERA_PREVIEW -> sb.append("CAMERA_PREVIEW(${typeData.data.counter}) ")
                else -> {} // Do nothing
            }
        }

        return sb.toString()
    }

    /**
     * Increase the number of pauses by one. This must be paired with [resume()].
     * @param what  things to pause. can be OR'ed ones, e.g., AUTO_CAPTURE or LIVE_EDGE_DETECTION
     * @return      this
     */
    fun pause(what: Int): CameraPauseState {
        ScanLog.d(LOG_TAG, "...pausing $callerTagAndId[$what]...")
        CoreHelper.checkIfMainThread()

        synchronized(typeCounterList, {
            for (pauseType in PAUSE_TYPES) {
                // Only types whose bit is fully set in what are counted, so what = 3 pauses
                // AUTO_CAPTURE and LIVE_EDGE_DETECTION, and bits outside PAUSE_TYPES are ignored.
                if (pauseType != (what and pauseType))
                    continue

                for (it in typeCounterList) {
                    if (pauseType == it.type) {
                        it.counter++
                        break
                    }
                }
            }

            // The pool recomputes the combined state while this instance's lock is still held, so
            // it sees the counts just changed.
            pool.accumulatePauseState()
        })

        ScanLog.d(LOG_TAG, "[pause] $callerTagAndId - ${breakDownOfPauseState()}")

        // Returns this so calls can chain, e.g. pause(AUTO_CAPTURE).flash().
        return this
    }

    /**
     * Decrease the number of pauses by one. This must be paired with a call of [pause()].
     * @param what  things to resume. can be OR'ed ones, e.g., AUTO_CAPTURE or LIVE_EDGE_DETECTION
     * @return      this
     */
    fun resume(what: Int): CameraPauseState {
        ScanLog.d(LOG_TAG, "...resuming $callerTagAndId[$what]...")
        CoreHelper.checkIfMainThread()

        synchronized(typeCounterList, {
            for (pauseType in PAUSE_TYPES) {
                if (pauseType != (what and pauseType))
                    continue

                for (it in typeCounterList) {
                    if (pauseType == it.type) {
                        it.counter--

                        if (it.counter < 0)
                            // A negative count means a resume without a matching pause on this
                            // instance.
                            CameraPauseStatePool.throwAndQuitIfDebug("more resume than pause", this)

                        break
                    }
                }
            }

            pool.accumulatePauseState()
        })

        ScanLog.d(LOG_TAG, "[resume] $callerTagAndId - ${breakDownOfPauseState()}")

        return this
    }

    /**
     * Clear the number of pause and/or resume requests
     */
    fun clear() {
        for (it in typeCounterList) {
            it.counter = 0
        }
    }

    /**
     * Logs the current pause state and forwards a flash request to the pool.
     */
    fun flash(): CameraPauseState {
        CoreHelper.checkIfMainThread()
        ScanLog.d(LOG_TAG, "[flash] $callerTagAndId - ${breakDownOfPauseState()}")
        pool.flash()

        return this
    }

    class CounterStatusPair(var counter: Int, var paused: Boolean)
    class TypeDataPair(var type: Int, var data: CounterStatusPair)
}
