/*
 * Watches the stability detector's state flow in a background coroutine and reports through the
 * callback whether a hint should be shown (true) or dismissed (false). start launches the
 * collector on the IO dispatcher inside a mutex, and stop reports false and cancels that job.
 * Emissions are ignored until captureTimer reaches captureTimeout. After that, the first
 * sufficiently stable state starts a hint timer, the hint is shown once that timer passes timeout
 * while the image is still stable, and it is dismissed when no stable state has arrived for longer
 * than unstableTimeout.
 */
package com.adobe.dcmscan.bulkscan

import com.adobe.dcmscan.stability.StabilityDetector
import com.adobe.dcmscan.util.ScanLog
import com.adobe.dcmscan.util.SimpleTimer
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TimeoutTask(
    private val label: String = UUID.randomUUID().toString(),
    private val stabilityDetector: StabilityDetector,
    private val captureTimer: SimpleTimer,
    private val timeout: Long,
    private val captureTimeout: Long,
    private val stableThreshold: Long,
    private val unstableTimeout: Long,
    private val coroutineScope: CoroutineScope,
    private val callback: (Boolean) -> Unit,
) {
    private var timeoutJob: Job? = null
    /**
     * Held for a whole collection, so if start is called again, the new collector suspends until
     * the earlier one finishes, for example after it is cancelled.
     */
    private val timeoutJobMutex = Mutex()

    fun start() {
        ScanLog.d(TAG, "$label start() called")
        timeoutJob = coroutineScope.launch(Dispatchers.IO) {
            var firstStableDetected = false
            val timer = SimpleTimer()
            val unstableTimer = SimpleTimer()

            timeoutJobMutex.withLock {
                stabilityDetector.isStableFlow.collect {
                    if (captureTimer.get() < captureTimeout) {
                        return@collect
                    }

                    // firstStableDetected is never reset within a job, so the hint timer measures
                    // from the first stable state only, and later stable periods do not restart
                    // it.
                    if (!firstStableDetected && it is StabilityDetector.State.Stable && it.since > stableThreshold) {
                        // The hint timer starts once the image has been stable long enough.
                        firstStableDetected = true
                        timer.restart()
                        ScanLog.d(TAG, "$label: firstStableDetected")
                    }

                    if (firstStableDetected && timer.get() > timeout && it is StabilityDetector.State.Stable && it.since > stableThreshold) {
                        ScanLog.d(TAG, "$label: show hint")
                        // This fires on every qualifying emission, not just once.
                        callback(true)
                    }

                    if (it is StabilityDetector.State.Stable) {
                        // Any Stable state, even one shorter than stableThreshold, restarts this
                        // timer, so it measures the time since the last Stable emission.
                        unstableTimer.restart()
                    }

                    // For example, with unstableTimeout 500 and the last Stable state 600 ago, the
                    // hint is dismissed on each emission until a Stable state arrives.
                    if (unstableTimer.get() > unstableTimeout) {
                        ScanLog.d(TAG, "$label: dismissing hint")
                        callback(false)
                    }
                }
            }
        }
    }

    fun stop() {
        ScanLog.d(TAG, "$label stop() called")
        // Reporting false before cancelling dismisses the hint even if the job never emitted.
        callback(false)
        timeoutJob?.cancel()
    }

    companion object {
        private val TAG = TimeoutTask::class.java.name
    }
}
