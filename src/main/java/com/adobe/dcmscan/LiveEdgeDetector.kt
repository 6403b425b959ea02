/*
 * Runs live document-edge detection on camera preview frames, accepting at most one recorded job
 * at a time. detectLiveEdge copies the frame and launches a coroutine on the main dispatcher. That
 * coroutine stores the frame parameters in fields, runs runLiveEdgeDetection on
 * MagicCleanEdgeDetection.cropDispatcher, then passes the result to onPostExecute back on the main
 * dispatcher. start must be called before frames are accepted, and it lazily creates the native
 * shim through reset; cleanup releases the shim. Calls into the shim lock the shim instance and
 * re-check the field, so cleanup cannot release it while a detection is running.
 */
package com.adobe.dcmscan

import android.content.Context
import android.os.SystemClock
import com.adobe.dcmscan.algorithms.MagicCleanEdgeDetection
import com.adobe.dcmscan.util.CaptureTimings
import com.adobe.dcmscan.util.ErrorDialogManager
import com.adobe.dcmscan.util.ScanLog
import com.adobe.magic_clean.CameraCleanLiveEdgeDetectionAndroidShim
import com.adobe.magic_clean.CameraCleanLiveEdgeDetectionAndroidShim.CCameraCleanLiveBoundaryInput
import com.adobe.magic_clean.CameraCleanLiveEdgeDetectionAndroidShim.CCameraCleanLiveBoundaryOutput
import com.adobe.magic_clean.CameraCleanLiveEdgeDetectionAndroidShim.LiveBoundaryHint
import com.adobe.magic_clean.CameraCleanUtils.DocSelectorType
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// This class is used to manage live edge detection background tasks
class LiveEdgeDetector {
    /**
     * Null until reset builds it, and null again after cleanup; every use goes through a null-safe
     * call, so a null shim means no detection happens.
     */
    private var liveEdgeDetectionShim: CameraCleanLiveEdgeDetectionAndroidShim? = null

    @Synchronized
    fun cleanup()
    {
        isStarted = false
        liveEdgeDetectorJob?.cancel()
        liveEdgeDetectorJob = null

        // Nulling the field and releasing the shim under the shim's own lock waits for a detection
        // in runLiveEdgeDetection to finish. Any detection that starts later sees the field no
        // longer matches and skips the call.
        liveEdgeDetectionShim?.let { shim ->
            synchronized(shim) {
                liveEdgeDetectionShim = null
                shim.cleanup()
            }
        }
    }

    var isStarted = false
        private set
    /**
     * Counts consecutive onPostExecute rounds in which successfulDetections was zero; start resets
     * it to 0.
     */
    var failedDetections = 0
        private set
    // number of consecutive successful detections
    var successfulDetections: Long = 0
        private set

    // Data Members used for timing information
    private var taskCreationTime: Long = 0
    /**
     * Each timing field holds only the latest SystemClock.elapsedRealtime stamp; every task
     * overwrites it.
     */
    private var startDoInBackground: Long = 0
    private var endDoInBackground: Long = 0
    private var startEdgeDetection: Long = 0
    private var endEdgeDetection: Long = 0
    private var startCallbackTime: Long = 0
    private var taskCompletedTime: Long = 0


    /**
     * cleanup runs first, which also cancels and forgets any job, before a new shim is built. If
     * the shim constructor throws, the field stays null and the next start calls reset again.
     */
    private fun reset() {
        isStarted = false
        cleanup()

        // Hard code the gauss sigma to 0.1
        try {
            liveEdgeDetectionShim =
                CameraCleanLiveEdgeDetectionAndroidShim(0.1)
            liveEdgeDetectionShim!!.setDisplayedBoundaryUpdateInterval(250)
            liveEdgeDetectionShim!!.setLiveBoundaryHintUpdateInterval(250)
            liveEdgeDetectionShim!!.setLiveBoundaryCaptureEnableInterval(CaptureTimings.instance.magicCleanLatency)
        } catch (e: UnsatisfiedLinkError) {
            // A failed native library load appears as one of these errors, so the install error
            // dialog is shown instead of crashing.
            ErrorDialogManager.showInstallErrorDialog()
        } catch (e: NoClassDefFoundError) {
            ErrorDialogManager.showInstallErrorDialog()
        }
    }

    /**
     * Start LiveEdgeDetector
     */
    fun start(enableBetaFeatures: Boolean) {
        // Initialization may have failed or been cleaned up on a prior run, so re-init
        // now if needed.
        if (liveEdgeDetectionShim == null) {
            reset()
        }

        // set the flag to enable beta features
        liveEdgeDetectionShim?.setEnableBetaFeatures(enableBetaFeatures)

        // Restarting a running detector goes through stop, so the shim's live boundary is reset
        // before the counters are zeroed.
        if (isStarted) {
            ScanLog.d(LOG_TAG, "LiveEdgeDetector is already running")
            stop()
        }

        successfulDetections = 0
        failedDetections = 0

        isStarted = true
    }

    /**
     * The boundary is reset even when the detector was not running; the log is only informational.
     */
    fun stop() {
        if (!isStarted) {
            ScanLog.d(LOG_TAG, "LiveEdgeDetector is not running")
        }
        isStarted = false
        liveEdgeDetectionShim?.resetLiveBoundary()
    }

    fun resetCropConfidence() {
        liveEdgeDetectionShim?.let {
            it.resetCropConfidenceParams()
        }
    }

    val isStopped: Boolean
        get() = !isStarted

    @Synchronized
    fun inProgress(): Boolean {
        // A cancelled job stays recorded until its coroutine clears it. During that time this
        // returns false, yet detectLiveEdge still rejects frames.
        return liveEdgeDetectorJob != null && liveEdgeDetectorJob!!.isCancelled == false
    }

    interface ILiveEdgeDetector {
        fun onLiveEdgeDetected(detectedEdges: CameraCleanLiveEdgeDetectionAndroidShim.CCameraCleanLiveBoundaryOutput?)
        fun onRecycleByteArray(bytes: ByteArray?)
    }

    /**
     * A direct buffer reused across frames and reallocated only when the frame size changes.
     */
    private var previewImageBuffer = ByteBuffer.allocate(0)
    private var context: Context? = null
    private var data: ByteArray? = null
    private var previewFormat = 0
    private var width = 0
    private var height = 0
    private var sensorOffset = 0
    private var isAutoCaptureEnabled = true
    private var flashMode: String? = null
    private var lightSensorReading = 0f
    private var documentSelectorType: DocSelectorType? = null
    var callback: ILiveEdgeDetector? = null
    private var foundCorners = false

    private var liveEdgeDetectorJob: Job? = null

    /* Schedule live edge detection */
    fun detectLiveEdge(
            context: Context?,
            data: ByteArray,
            imageFormat: Int,
            width: Int,
            height: Int,
            sensorOffset: Int,
            isAutoCaptureEnabled: Boolean,
            flashMode: String?,
            lightSensorReading: Float,
            docType: DocSelectorType?,
            callback: ILiveEdgeDetector
    ): Boolean {
        synchronized(this) {
            // Returning false means the frame was not taken, so no recycle callback will come for
            // this data.
            if (liveEdgeDetectorJob != null || isStopped) {
                ScanLog.d(LOG_TAG, "LiveEdgeDetectorAsyncTask is already running")

                return false
            }

            // Copy data into the preview image buffer
            previewImageBuffer.clear()
            // For example, a 460800-byte frame allocates once, and later frames of the same size
            // reuse that buffer. clear has already rewound the position, so put writes from zero.
            if (previewImageBuffer.capacity() != data.size) {
                previewImageBuffer = ByteBuffer.allocateDirect(data.size)
            }
            previewImageBuffer.put(data)

            // The job is recorded while holding the lock, so a second caller blocks until it can
            // see the job and reject its frame.
            liveEdgeDetectorJob = startLiveEdgeDetectorTask(context,
                    data,
                    imageFormat,
                    width,
                    height,
                    sensorOffset,
                    isAutoCaptureEnabled,
                    flashMode,
                    lightSensorReading,
                    docType,
                    callback)
        }

        return true
    }

    @Synchronized
    fun cancel() {
        liveEdgeDetectorJob?.cancel()
    }

    private fun startLiveEdgeDetectorTask(
        context: Context?,
        data: ByteArray?,
        previewFormat: Int,
        width: Int,
        height: Int,
        sensorOffset: Int,
        isAutoCaptureEnabled: Boolean,
        flashMode: String?,
        lightSensorReading: Float,
        documentSelectorType: DocSelectorType?,
        callback: ILiveEdgeDetector?
    ): Job {
        // With Main.immediate, a call from the main thread runs the body right away up to the
        // first suspension inside withContext.
        return GlobalScope.launch(Dispatchers.Main.immediate) {
            try {
                // set up requested parameters
                this@LiveEdgeDetector.context = context
                // runLiveEdgeDetection reads its inputs from these fields, not from arguments, so
                // each task overwrites the previous task's values. A null flash mode becomes
                // "off", and a null selector type becomes the document type.
                this@LiveEdgeDetector.data = data
                this@LiveEdgeDetector.previewFormat = previewFormat
                this@LiveEdgeDetector.width = width
                this@LiveEdgeDetector.height = height
                this@LiveEdgeDetector.sensorOffset = sensorOffset
                this@LiveEdgeDetector.isAutoCaptureEnabled = isAutoCaptureEnabled
                this@LiveEdgeDetector.flashMode = flashMode ?: "off"
                this@LiveEdgeDetector.lightSensorReading = lightSensorReading
                this@LiveEdgeDetector.documentSelectorType =
                    documentSelectorType ?: DocSelectorType.kDocSelectorTypeDocument
                this@LiveEdgeDetector.callback = callback

                taskCreationTime = SystemClock.elapsedRealtime()

                // TODO Make sure we are not accessing the same UI buffer in camera at the same time.
                // This is the part that does all the work, it runs as a task and doesn't affect UI
                val leDetectOutput: CCameraCleanLiveBoundaryOutput? =
                    withContext(MagicCleanEdgeDetection.cropDispatcher) {
                        // withContext moves the work off the main thread. If the job is cancelled,
                        // it throws CancellationException, which sends control to the catch below.
                        runLiveEdgeDetection(this)
                    }

                // this handles marshalling things back into the UI thread
                onPostExecute(this, leDetectOutput)
            } catch (cancellationException: CancellationException) {
                synchronized(this@LiveEdgeDetector) {
                    // recycle the frame buffer even though leDetection didn't happen
                    callback?.onRecycleByteArray(data)
                    // State is cleared only when no job is recorded or the recorded job is this
                    // one. That way a stale cancelled coroutine cannot erase a newer job started
                    // after cleanup.
                    if (liveEdgeDetectorJob == null || liveEdgeDetectorJob === coroutineContext[Job]) {
                        this@LiveEdgeDetector.data = null
                        liveEdgeDetectorJob = null
                    }
                }
            }
        }
    }

    /**
     * Returns the shim's boundary output only when corners were found. It returns null when the
     * job is inactive, the frame or shim is missing, the shim was swapped, or the shim threw.
     * successfulDetections goes up on success and returns to 0 on failure, and stays unchanged
     * when detection is skipped.
     */
    fun runLiveEdgeDetection(job: CoroutineScope): CCameraCleanLiveBoundaryOutput? {
        // this is what happens in the worker thread
        var output: CCameraCleanLiveBoundaryOutput? = null

        startDoInBackground = SystemClock.elapsedRealtime()

        if (job.isActive) {
            // The raised priority lasts only for the shim call; exceptions from the shim are
            // caught inside, so the reset below is reached.
            Thread.currentThread().priority = Thread.MAX_PRIORITY
            val input = CCameraCleanLiveBoundaryInput(
                    data,
                    width,
                    height,
                    sensorOffset,
                    false,
                    isAutoCaptureEnabled,
                    flashMode,
                    lightSensorReading.toDouble(),
                    documentSelectorType
            )

            if (data != null && liveEdgeDetectionShim != null) {
                val boundaryOutput = CCameraCleanLiveBoundaryOutput()
                startEdgeDetection = SystemClock.elapsedRealtime()

                foundCorners = try {
                    liveEdgeDetectionShim?.let { shim ->
                        synchronized(shim) {
                            // cleanup may have replaced the field between reading it and taking
                            // the lock. The identity check skips a released shim, and a null
                            // result becomes false.
                            if (liveEdgeDetectionShim === shim) shim.getLiveCornersGray(input, boundaryOutput) else null
                        }
                    }?.let { foundCorners -> foundCorners } ?: false
                } catch (ex: Exception) {
                    ScanLog.e(LOG_TAG, "CameraCleanLiveEdgeDetectionAndroidShim.getLiveCornersGray threw exception", ex)
                    false
                }

                endEdgeDetection = SystemClock.elapsedRealtime()

                if (foundCorners) {
                    successfulDetections++
                    output = boundaryOutput
                } else {
                    successfulDetections = 0
                }

            }

            Thread.currentThread().priority = Thread.NORM_PRIORITY
        }

        endDoInBackground = SystemClock.elapsedRealtime()

        return output
    }

    fun onPostExecute(job: CoroutineScope, boundaryOutput: CCameraCleanLiveBoundaryOutput?) {
        // synchronize so we can guarantee a complete execution of post execute even after cancellation
        synchronized(this) {
            // Because a skipped run leaves successfulDetections unchanged, it repeats the previous
            // outcome here. For example, three failed detections in a row give failedDetections 3,
            // and one success brings it back to 0.
            if (successfulDetections > 0) {
                failedDetections = 0
            }
            else {
                failedDetections++
            }

            // The frame is always recycled when a callback is set. The result, which may be null,
            // is delivered only if the job is still active and the detector has not been stopped.
            callback?.let {
                it.onRecycleByteArray(data)
                data = null

                // this is the part where big success or big disappointment can happen
                if (job.isActive && !isStopped) {
                    startCallbackTime = SystemClock.elapsedRealtime()

                    // send (possibly null) boundaryOutput to consumer to be displayed/used
                    callback?.onLiveEdgeDetected(boundaryOutput)
                }
            }

            taskCompletedTime = SystemClock.elapsedRealtime()
            // Clearing the job lets the next detectLiveEdge call accept a frame.
            liveEdgeDetectorJob = null
        }
    }

    fun logTimingInfo() {
        ScanLog.d("LIVE_EDGE", "Averages - " +
                "Task: " + timeElapsed(taskCreationTime, taskCompletedTime) + ", " +
                "BG: " + timeElapsed(startDoInBackground, endDoInBackground) + ", " +
                "Edge Detect: " + timeElapsed(startEdgeDetection, endEdgeDetection) + ", BG overhead: " +
                timeElapsed(startDoInBackground, startEdgeDetection) + ", Callbacks: " +
                timeElapsed(startCallbackTime, taskCompletedTime)
        )
    }

    companion object {
        private val LOG_TAG = LiveEdgeDetector::class.java.name
        const val NUMBER_OF_EDGES = 4 // number of corner edges expected to be passed in
    }

    private fun isCaptureHint(hint: LiveBoundaryHint?): Boolean {
        return hint == LiveBoundaryHint.kLiveBoundaryHintReadyForCapture ||
                hint == LiveBoundaryHint.kLiveBoundaryHintHoldForCapture
    }

    private fun timeElapsed(startTime: Long, endTime: Long): Long {
        // Returns 0 unless the start stamp is set and strictly before the end stamp. For example,
        // (100, 350) gives 250, (0, 350) gives 0 because the start was never set, and (350, 350)
        // gives 0.
        return if (startTime in 1..(endTime - 1)) endTime - startTime else 0
    }
}
