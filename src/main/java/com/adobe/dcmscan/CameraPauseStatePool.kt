/*
 * Tracks how many holders want each camera feature paused, and turns those counts into pause and
 * resume callbacks on registered listeners. Callers acquire a CameraPauseState for a tag, and it
 * stays in a map keyed by its id until it is released. accumulatePauseState sums the per-type
 * counters of every held state into the shared typeDataList, then posts applyStatus on the main
 * looper, replacing any post still pending; flash runs that work at once. applyStatus changes a
 * type's paused flag only when its counter crosses zero, so listeners hear about transitions
 * rather than every change. The map object also serves as the lock for the counters and flags.
 */
package com.adobe.dcmscan

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.adobe.dcmscan.util.ScanLog

class CameraPauseStatePool {
    /* key: CameraPauseState.id, value: CameraPauseState */
    private val mCameraPauseStateMap = HashMap<Int, CameraPauseState>()
    /**
     * Holds one entry per PAUSE_TYPES value, in that order; counter is the summed demand across
     * held states and paused is the last state reported to listeners.
     */
    val typeDataList = arrayListOf<CameraPauseState.TypeDataPair>() // Counter's value will be flashed and paused's value controlled by applyStatus().

    private val mListenerList = arrayListOf<CameraPauseState.CameraPauseStateListener>() // application registers listeners to this list

    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Uses a single Runnable instance so that removeCallbacks can cancel an earlier posted
     * applyStatus before a new one is posted.
     */
    private val mApplyStatusRunnable = Runnable { applyStatus() }

    init {
        synchronized(mCameraPauseStateMap) {
            if (typeDataList.size == 0) {
                for (pt in CameraPauseState.PAUSE_TYPES) {
                    // Each pause type starts with a counter of 0 and not paused.
                    typeDataList.add(CameraPauseState.TypeDataPair(pt, CameraPauseState.CounterStatusPair(0, false)))
                }
            }
        }
    }

    fun addListener(listener: CameraPauseState.CameraPauseStateListener) {
        // Listeners are notified in registration order, and a listener added twice receives each
        // callback twice.
        mListenerList.add(listener)
    }

    fun removeListener(listener: CameraPauseState.CameraPauseStateListener): Boolean {
        return mListenerList.remove(listener)
    }

    /* call this interface to get a CameraPauseState reference */
    fun acquire(callerTag: String): CameraPauseState {
        ScanLog.d(LOG_TAG, "[acquire] $callerTag")

        synchronized(mCameraPauseStateMap) {
            // validate caller tag
            if (TextUtils.isEmpty(callerTag)) {
                throwAndQuitIfDebug("Invalid callerTag", null)
                // A state made for an empty tag is never put in the map, so its counters never
                // count toward the totals and releasing it returns false.
                return CameraPauseState("invalid caller tag", this)
            }

            val aState = CameraPauseState(callerTag, this)
            // Only stored states feed accumulatePauseState; a state with an id already in the map
            // replaces the earlier entry.
            mCameraPauseStateMap[aState.id] = aState

            return aState
        }
    }

    fun get(id: Int): CameraPauseState? {
        // This read takes no lock; null means the id was never stored or was already released.
        val state = mCameraPauseStateMap[id]
        if (state == null) {
            throwAndQuitIfDebug("Possible double release", null)
        }
        return state
    }

    fun release(cameraPauseState: CameraPauseState): Boolean {
        // Release succeeds only when the stored entry equals this object, so a second release
        // finds null and returns false. The global counters keep the released counts until
        // accumulatePauseState runs again.
        return if (cameraPauseState == get(cameraPauseState.id)) {
            synchronized(mCameraPauseStateMap) {
                mCameraPauseStateMap.remove(cameraPauseState.id)
            }
            true
        } else {
            throwAndQuitIfDebug("Cannot release", cameraPauseState)
            false
        }
    }

    fun flash() {
        mHandler.removeCallbacks(mApplyStatusRunnable)
        // Runs applyStatus on the calling thread, so listener callbacks happen before flash
        // returns.
        mApplyStatusRunnable.run()
    }

    /* removes all listeners and states and resets the global pause data */
    fun reset() {
        ScanLog.d(LOG_TAG, "[reset]")

        // Removing the pending post first stops a queued applyStatus from firing after the reset.
        mHandler.removeCallbacks(mApplyStatusRunnable)
        synchronized(mCameraPauseStateMap) {
                mListenerList.clear()

            // Flags are cleared without any callbacks, because the listeners were just removed.
            for (pair in typeDataList) {
                pair.data.counter = 0
                pair.data.paused = false
            }

            // fix states
            if (mCameraPauseStateMap.size > 0) {
                var leftOvers = "reset found leftover "
                for (entry in mCameraPauseStateMap.entries) {
                    val cps = entry.value
                    leftOvers = leftOvers + cps.callerTag + " "
                }
                ScanLog.e(LOG_TAG, leftOvers)

                /* clear all state */
                mCameraPauseStateMap.clear()

                // Leftover states are logged by tag and then dropped instead of being resumed one
                // by one.
                throwAndQuitIfDebug("Some CameraPauseState are not resumed before reset", null)
            }
        }
    }

    /* check status from the global */
    private fun isPausedPrimitive(what: Int): Boolean {
        for (pair in typeDataList) {
            if (what == pair.type) {
                return pair.data.paused
            }
        }
        return false
    }

    /* true if any of the pause types set in what is currently paused */
    fun isPaused(what: Int): Boolean {
        // Applying pending counter changes first can fire listener callbacks, and it makes the
        // answer match the latest accumulated counts.
        applyStatus()

        var isPaused = false
        for (pt in CameraPauseState.PAUSE_TYPES) {
            // When what combines AUTO_CAPTURE and SHUTTER_BUTTON, the result is true as soon as
            // either one is paused; bits outside PAUSE_TYPES are ignored.
            if (what and pt == pt) {
                isPaused = isPausedPrimitive(pt)
                if (isPaused) {
                    break
                }
            }
        }

        return isPaused
    }

    // primitive operation, could be invoked later; what is a single pause type bit
    private fun callbackPrimitive(what: Int, pause: Boolean) {
        for (listener in mListenerList) {
            // A value that matches no branch notifies nobody.
            when (what) {
                CameraPauseState.AUTO_CAPTURE -> {
                    if (pause) {
                        listener.onPauseAutoCapture()
                    } else {
                        listener.onResumeAutoCapture()
                    }
                }
                CameraPauseState.LIVE_EDGE_DETECTION -> {
                    if (pause) {
                        listener.onPauseLiveEdgeDetection()
                    } else {
                        listener.onResumeLiveEdgeDetection()
                    }
                }
                CameraPauseState.SHUTTER_BUTTON -> {
                    if (pause) {
                        listener.onPauseShutterButton()
                    } else {
                        listener.onResumeShutterButton()
                    }
                }
                CameraPauseState.FOCUS_ANIMATION -> {
                    if (pause) {
                        listener.onPauseFocusAnimation()
                    } else {
                        listener.onResumeFocusAnimation()
                    }
                }
                CameraPauseState.CAMERA_PREVIEW -> {
                    if (pause) {
                        listener.onPauseCameraPreview()
                    } else {
                        listener.onResumeCameraPreview()
                    }
                }
            }
        }
    }

    // accumulate state
    fun accumulatePauseState() {
        synchronized(mCameraPauseStateMap) {
            for (pair in typeDataList) {
                // Counters are rebuilt from zero on every call instead of being adjusted, so a
                // released state's counts disappear on the next call.
                pair.data.counter = 0
            }

            for (entry in mCameraPauseStateMap.entries) {
                val cps = entry.value
                for (pt in CameraPauseState.PAUSE_TYPES) { // for current CameraPauseState, find every pause type
                    // A state with no entry for this type contributes 0.
                    var counterVal = 0
                    for (pair in cps.typeCounterList) { // for current CameraPauseState, find the counter of current PauseType
                        if (pt == pair.type) {
                            counterVal = pair.counter
                            break
                        }
                    }

                    for (pair in typeDataList) {
                        if (pt == pair.type) { // for the global counter
                            // Two held states with AUTO_CAPTURE counters of 1 and 2 give a global
                            // counter of 3.
                            pair.data.counter = pair.data.counter + counterVal
                            break
                        }
                    }
                }
            }
        }

        // Dropping the queued runnable before posting means several calls in one main-loop turn
        // lead to a single applyStatus.
        mHandler.removeCallbacks(mApplyStatusRunnable)
        mHandler.post(mApplyStatusRunnable)
    }

    private fun applyStatus() {
        synchronized(mCameraPauseStateMap) {
            for (pair in typeDataList) {
                // A counter going from 0 to 2 sends one pause, going from 2 to 1 sends nothing,
                // and going from 1 to 0 sends one resume.
                if (pair.data.counter > 0) {
                    if (pair.data.paused == false) {
                        pair.data.paused = true

                        // Listener callbacks run while the map lock is held.
                        callbackPrimitive(pair.type, pair.data.paused) // apply the status
                    }
                } else {
                    if (pair.data.paused == true) {
                        pair.data.paused = false

                        callbackPrimitive(pair.type, pair.data.paused) // apply the status
                    }
                }
            }
        }
    }

    /**
     * throwAndQuitIfDebug has an empty body, so each error path carries on to its fallback return
     * value.
     */
    companion object {
        // data
        private const val LOG_TAG = "CameraPauseStatePool"

        // no-op
        fun throwAndQuitIfDebug(message: String, troubled: CameraPauseState?, id: Int = 0) {
        }
    }

}
