/*
 * Drives automatic page capture for bulk scanning by running each camera frame through a series of
 * checks and requesting a picture when they all pass. Frames enter through onRawFrameAvailable, go
 * onto a queue, and a loop on the coroutine scope runs analyzeFrame on each one. That step runs
 * page-turn inference and then, in order, checks for a pending capture, a page turn, the minimum
 * interval, device stability and the quality checks. Each check publishes its outcome into the
 * state flow. A collector watches that flow to start or stop two timeout tasks, which raise or
 * clear user hints. pause, resume and onDestroy gate the pipeline through the Paused and
 * Uninitialized states.
 */
package com.adobe.dcmscan.bulkscan

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import androidx.camera.core.ImageProxy
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.YUV420Buffer
import com.adobe.dcmscan.algorithms.IEdgeDetection
import com.adobe.dcmscan.bulkscan.BulkScan.CaptureRequestState
import com.adobe.dcmscan.bulkscan.BulkScan.UserHint
import com.adobe.dcmscan.bulkscan.debug.BulkScanDebugger
import com.adobe.dcmscan.dependencyinjection.ApplicationModule
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.document.Crop
import com.adobe.dcmscan.featuremanager.FeatureArguments
import com.adobe.dcmscan.featuremanager.FeatureManager
import com.adobe.dcmscan.stability.StabilityDetector
import com.adobe.dcmscan.util.ByteArrayCache
import com.adobe.dcmscan.util.ScanLog
import com.adobe.dcmscan.util.SimpleTimer
import com.adobe.magic_clean.CameraCleanUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import java.util.concurrent.TimeUnit

internal class BulkScanImpl(
    private val context: Context =
        ApplicationModule.run {
            requireInitialized()
            applicationContextFactory.get().applicationContext
        },
    private val featureManager: FeatureManager =
        ApplicationModule.run {
            requireInitialized()
            featureManagerFactory.get()
        },
    private val edgeDetector: IEdgeDetection = IEdgeDetection.build(),
    private val stabilityDetector: StabilityDetector =
        SingletonModule.Instances.stabilityDetector,
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) : BulkScan {

    // Built on first access, which is the first frame or the first pause; the manager comes from
    // the feature manager for the hybrid bulk-scan configuration.
    private val mlModelManager: BulkScanMlModelManager by lazy {
        featureManager.getFeature<FeatureArguments.BulkScan, BulkScanMlModelManager>(FeatureArguments.BulkScan(context, ScanConfiguration.BULK_SCAN_HYBRID))
    }
    private val mlModel: BulkScanMlModel?
        get() = mlModelManager.model

    // Fixed at true, so frames are queued and analyzed by the processImageQueue loop rather than
    // on the thread that delivers them.
    private val useQueue = true
    private val imageQueue = BulkScanImageQueue()
    private val _state = MutableStateFlow<BulkScan.State>(BulkScan.State.Uninitialized)
    private val _captureRequestState = MutableStateFlow<BulkScan.CaptureRequestState>(BulkScan.CaptureRequestState.Idle)
    private val _userHintState = MutableStateFlow<BulkScan.UserHint>(BulkScan.UserHint.Idle)
    // Starts at 0x0 so the first frame always differs in size and triggers model initialization.
    private var mlModelConfig = BulkScanMlModelManager.Config(width = 0, height = 0)
    // Handed to each new YUV420Buffer and replaced by it; reset sets it to null so the next buffer
    // after a pause starts without it.
    private var previousBuffer: YUV420Buffer? = null

    private val byteCache by lazy { ByteArrayCache() }
    // Lazy so that it is built only when the hint monitor first starts or stops it. By then
    // captureTimer, which is declared further down, has been assigned.
    private val pageTurnDetectionTimeoutTask by lazy {
        TimeoutTask(
            label = "PageTurnDetectionTimeoutTask",
            stabilityDetector = stabilityDetector,
            captureTimer = captureTimer,
            timeout = TimeUnit.SECONDS.toMillis(1),
            captureTimeout = TimeUnit.SECONDS.toMillis(3),
            unstableTimeout = TimeUnit.SECONDS.toMillis(1),
            stableThreshold = TimeUnit.SECONDS.toMillis(1),
            coroutineScope = coroutineScope,
            callback = {
                if (it && !captureRequestState.isCapturing) {
                    // compareAndSet from Idle only, so a hint already showing is not replaced. The
                    // else branch clears only this task's own hint.
                    _userHintState.compareAndSet(BulkScan.UserHint.Idle, BulkScan.UserHint.MissedPageTurn)
                } else {
                    _userHintState.compareAndSet(
                        BulkScan.UserHint.MissedPageTurn,
                        BulkScan.UserHint.Idle
                    )
                }
            },
        )
    }
    // Same timings as the page-turn task except a two-second stableThreshold; it raises
    // QualityChecksTimedOut while the state stays in CheckingQuality.
    private val qualityChecksTimeoutTask by lazy {
        TimeoutTask(
            label = "QualityChecksTimeoutTask",
            stabilityDetector = stabilityDetector,
            captureTimer = captureTimer,
            timeout = TimeUnit.SECONDS.toMillis(1),
            captureTimeout = TimeUnit.SECONDS.toMillis(3),
            unstableTimeout = TimeUnit.SECONDS.toMillis(1),
            stableThreshold = TimeUnit.SECONDS.toMillis(2),
            coroutineScope = coroutineScope,
            callback = {
                if (it && !captureRequestState.isCapturing) {
                    _userHintState.compareAndSet(
                        BulkScan.UserHint.Idle,
                        BulkScan.UserHint.QualityChecksTimedOut
                    )
                } else {
                    _userHintState.compareAndSet(
                        BulkScan.UserHint.QualityChecksTimedOut,
                        BulkScan.UserHint.Idle
                    )
                }
            },
        )
    }
    private var captureTimer = SimpleTimer()

    override val state: StateFlow<BulkScan.State> = _state.asStateFlow()
    override val captureRequestState: StateFlow<CaptureRequestState> = _captureRequestState.asStateFlow()
    override val userHintState: StateFlow<UserHint> = _userHintState.asStateFlow()

    // Each IntegralError gets its timeout and bounds, and its getThresholdMultiplier result, given
    // the stability detector, scales the threshold of one check: init quality, ML quality and
    // points-near-edge tolerance.
    private val integralErrorInitQuality =
        IntegralError(
            INIT_QUALITY_CHECK_TIMEOUT,
            lowestAcceptableValue = 0.15f,
            normalValue = 1.0f,
        )
    private val integralErrorMlQuality =
        IntegralError(
            FINAL_ML_QUALITY_CHECK_TIMEOUT,
            lowestAcceptableValue = 0.2f,
            normalValue = 1.0f,
        )
    private val integralErrorPointsNearEdge =
        IntegralError(
            POINTS_NEAR_EDGE_TIMEOUT,
            lowestAcceptableValue = 0.98f,
            normalValue = 1.0f,
        )

    init {
        // Blocks the constructor until the stability detector is initialized, before the monitor
        // and queue loops are launched.
        runBlocking {
            stabilityDetector.initialize(context)
        }
        monitorStateForHints()
        processImageQueue()
    }

    override fun isAvailable() =
        _state.value != BulkScan.State.Unavailable

    // Reduces every state to two flags and drops repeats, so the timeout tasks start or stop only
    // on transitions. Moving between different CheckingQuality checks keeps the same flag and does
    // not restart the quality timer.
    private fun monitorStateForHints() {
        coroutineScope.launch(Dispatchers.IO) {
            state
                .map {
                    Pair(
                        it == BulkScan.State.WaitingForPageTurn,
                        it is BulkScan.State.CheckingQuality,
                    )
                }
                .distinctUntilChangedBy { it }
                .collect { (waitingForPageTurn, checkingQuality) ->
                    if (waitingForPageTurn) {
                        pageTurnDetectionTimeoutTask.start()
                    } else {
                        pageTurnDetectionTimeoutTask.stop()
                    }
                    if (checkingQuality) {
                        qualityChecksTimeoutTask.start()
                    } else {
                        qualityChecksTimeoutTask.stop()
                    }
                }
        }
    }

    override fun pause() {
        ScanLog.d(TAG, "pause() called")
        val lastState = state.value
        // Uses the default skipIfPaused, so a second pause while already paused leaves the first
        // Paused and its saved state in place.
        updateState(BulkScan.State.Paused(lastState))
            .also { ScanLog.d(TAG, "paused from $lastState: $it") }
        stabilityDetector.stop()

        pageTurnDetectionTimeoutTask.stop()
        qualityChecksTimeoutTask.stop()

        // Runs after the timeout tasks stop, so neither can raise a hint again right after it is
        // cleared.
        reset()

        BulkScanDebugger.paused()
    }

    // Clears per-session data: model state, any pending capture request, the reused YUV buffer,
    // cached byte arrays and the current hint.
    private fun reset() {
        mlModelManager.reset()
        _captureRequestState.value = BulkScan.CaptureRequestState.Idle
        previousBuffer = null
        byteCache.clear()
        _userHintState.value = BulkScan.UserHint.Idle
    }

    override fun resume() {
        val pausedState = state.value
        if (pausedState is BulkScan.State.Paused) {
            // skipIfPaused must be false here, or updateState would keep the Paused state and
            // resume would have no effect.
            updateState(pausedState.lastState, skipIfPaused = false)
                .also { ScanLog.d(TAG, "resumed to ${pausedState.lastState} state: $it") }
        } else {
            ScanLog.e(TAG, "resume: was not in paused state! $pausedState.")
            // Without a saved state to return to, it falls back to Uninitialized.
            updateState(BulkScan.State.Uninitialized, skipIfPaused = false)
        }
        stabilityDetector.start()

        BulkScanDebugger.resumed()

        // Restarting the timer makes minTimeBetweenCapturesElapsed wait at least one second after
        // resuming before any automatic capture.
        captureTimer.restart()
    }

    override fun onRawFrameAvailable(imageProxy: ImageProxy) {
        // Frames delivered while paused are closed right away so the camera can reuse their
        // buffers.
        if (isPaused) {
            imageProxy.close()
            return
        }

        // Runs on the delivering thread before queuing, so a resolution change reconfigures the
        // model before its frames are analyzed.
        initMlModelIfRequired(imageProxy)

        if (useQueue) {
            imageQueue.offer(imageProxy)
        } else {
            analyzeFrame(imageProxy)
            imageProxy.close()
        }
    }

    override fun onPictureTaken() {
        // Restarted on every picture, requested or not, so the one-second minimum interval counts
        // from the last actual capture.
        captureTimer.restart()

        // Only a pending Requested state returns to Idle; the lag from request to capture is
        // logged from its requestTime.
        _captureRequestState.update { state ->
            if (state is CaptureRequestState.Requested) {
                val timeSinceRequestToCapture =
                    SystemClock.elapsedRealtime() - state.requestTime

                ScanLog.d(TAG, "onPictureTaken: lag = $timeSinceRequestToCapture")
                BulkScanDebugger.end(BulkScanDebugger.Stage.Capture)

                CaptureRequestState.Idle
            } else {
                state
            }
        }
    }

    // Sets UserOverride, then requestToCapture replaces it with TakePictureRequested unless
    // paused. analyzeFrame skips frames only while UserOverride is the current state.
    override fun overrideCapture() {
        updateState(BulkScan.State.UserOverride)
        requestToCapture()
    }

    override fun onDestroy() {
        if (useQueue) {
            // Cancelling the scope ends the queue loop and the hint monitor; the queue is then
            // closed.
            coroutineScope.cancel()
            imageQueue.close()
        }
        // Forced past the pause guard so a paused instance still ends in Uninitialized.
        updateState(BulkScan.State.Uninitialized, skipIfPaused = false)

        BulkScanDebugger.save()
    }

    private fun processImageQueue() {
        coroutineScope.launch {
            // Runs until the scope is cancelled; each frame is closed after analysis so its image
            // is released.
            while (true) {
                imageQueue.take()
                    .let { imageProxy ->
                        analyzeFrame(imageProxy)
                        imageProxy.close()
                    }
            }
        }
    }

    private fun initMlModelIfRequired(imageProxy: ImageProxy) {
        val currentWidth = imageProxy.width
        val currentHeight = imageProxy.height
        // Re-initializes only when width or height changes; a null model afterwards marks the
        // scanner Unavailable.
        if (mlModelConfig.width != currentWidth || mlModelConfig.height != currentHeight) {
            ScanLog.d(TAG, "Initialing Ml Model with resolution: ${currentWidth}x${currentHeight}")
            mlModelConfig = mlModelConfig.copy(width = currentWidth, height = currentHeight)
            mlModelManager.initialize(mlModelConfig)
            if (mlModel == null) {
                updateState(BulkScan.State.Unavailable)
            } else {
                updateState(BulkScan.State.Initialized)
            }
        }
    }

    private fun analyzeFrame(imageProxy: ImageProxy) {
        if (state.value == BulkScan.State.UserOverride) return

        // Page-turn inference runs on every analyzed frame, before any gate, so the model keeps
        // tracking pages while a capture is pending or the device moves.
        runPageTurnDetection(imageProxy)
        // The gates run cheapest first; the ones that return early record their reason in state.
        if (isWaitingForCapture()) return
        if (isWaitingForPageTurn()) return
        if (!minTimeBetweenCapturesElapsed()) return
        if (!isDeviceStable()) return

        // The bitmap is built only if the init quality check passes, and the ML and edge checks
        // share it, so conversion happens at most once per frame.
        val lazyBitmap = LazyBitmap(imageProxy)
        if (!passedAllQualityChecks(lazyBitmap)) return

        requestToCapture()
    }

    private fun isDeviceStable(): Boolean {
        // Any detector state other than Stable counts as stableSince 0 and a non-optimal angle,
        // which lands in the first rejection branch.
        val (stableSince, isOptimalAngle) = stabilityDetector.currentState.run {
            when (this) {
                is StabilityDetector.State.Stable -> {
                    Pair(since, isOptimalAngle)
                }
                else -> {
                    Pair(0L, false)
                }
            }
        }

        return when {
            stableSince <= 0 -> {
                updateState(BulkScan.State.RejectedDeviceNotStable)
                false
            }
            !isOptimalAngle -> {
                updateState(BulkScan.State.RejectedNonOptimalAngle)
                // The angle hint appears only once stableSince exceeds 500, and only if no other
                // hint is showing.
                if (stableSince > 500) {
                    _userHintState.compareAndSet(BulkScan.UserHint.Idle, BulkScan.UserHint.NonOptimalAngle)
                }
                false
            }
            else -> {
                // On success only the angle hint is cleared; other hints stay.
                reset(BulkScan.UserHint.NonOptimalAngle)
                true
            }
        }
    }

    private fun passedAllQualityChecks(lazyBitmap: LazyBitmap): Boolean =
        passedInitQualityCheck() &&
            passedFinalMlQualityCheck(lazyBitmap.bitmap) &&
            passedEdgeDetectorQualityCheck(lazyBitmap.bitmap)

    private fun runPageTurnDetection(imageProxy: ImageProxy) {
        BulkScanDebugger.start(BulkScanDebugger.Stage.RunPageDetectionModel)

        mlModel?.runRawPageTurnInference(
            imageProxy.planes[0].buffer,
            deviceStableInHandSince = stabilityDetector.stableSince,
        )

        BulkScanDebugger.end(BulkScanDebugger.Stage.RunPageDetectionModel)
    }

    private fun isWaitingForCapture(): Boolean {
        // A request older than CAPTURE_TIMEOUT is dropped. For example, with requestTime 10000 and
        // a current time of 15000, the difference of 5000 reaches the 5000 ms timeout and the
        // state goes back to Idle.
        val currentState = _captureRequestState.updateAndGet { state ->
            if (state is CaptureRequestState.Requested &&
                CAPTURE_TIMEOUT <= SystemClock.elapsedRealtime() - state.requestTime
            ) {

                ScanLog.d(TAG, "isWaitingForCapture: timed out.")
                CaptureRequestState.Idle
            } else {
                state
            }
        }

        return (currentState is CaptureRequestState.Requested)
            .also { if (it) updateState(BulkScan.State.WaitingPreviousCaptureCompletion) }
    }

    private fun isWaitingForPageTurn(): Boolean {
        // A null model counts as not waiting, so frames continue to the remaining gates.
        return (mlModel?.waitingForPageTurn == true)
            .also { if (it) updateState(BulkScan.State.WaitingForPageTurn) }
    }

    private fun minTimeBetweenCapturesElapsed(): Boolean {
        val timeSinceLastCapture = captureTimer.get()
        ScanLog.d(TAG, "timeSinceLastCapture = $timeSinceLastCapture")
        // Strictly greater: exactly 1000 ms since the last restart still blocks capture.
        return timeSinceLastCapture > MIN_TIME_BETWEEN_CAPTURES
    }

    private fun passedInitQualityCheck(): Boolean {
        val threshold = integralErrorInitQuality.getThresholdMultiplier(stabilityDetector)
        // Passes when the model reports true. Otherwise updateState records the rejection and let
        // turns the result into false.
        return mlModel?.passedInitQuality(threshold) == true
            || updateState(
                BulkScan.State.CheckingQuality(
                    BulkScan.QualityCheck.RejectedByMlQualityModel("InitQuality"),
                ),
            )
                .let { false }
    }

    private fun passedFinalMlQualityCheck(bitmap: Bitmap): Boolean {
        val threshold = integralErrorMlQuality.getThresholdMultiplier(stabilityDetector)

        BulkScanDebugger.start(BulkScanDebugger.Stage.RunQualityModel)
        // A null model gives null, which counts as a failure and records the QualityInference
        // rejection.
        val passed = mlModel?.runCaptureQualityInference(bitmap, threshold)
        BulkScanDebugger.end(BulkScanDebugger.Stage.RunQualityModel)

        return if (passed == true) {
            true
        } else {
            updateState(
                BulkScan.State.CheckingQuality(
                    BulkScan.QualityCheck.RejectedByMlQualityModel("QualityInference"),
                ),
            )
            false
        }
    }

    private fun passedEdgeDetectorQualityCheck(bitmap: Bitmap): Boolean {
        // FindingEdges is published before detection runs, so observers see the check in progress.
        updateState(BulkScan.State.CheckingQuality(BulkScan.QualityCheck.FindingEdges))

        BulkScanDebugger.start(BulkScanDebugger.Stage.RunEdgeDetection)
        val qualifiedCrop = runEdgeDetector(bitmap)
        BulkScanDebugger.end(BulkScanDebugger.Stage.RunEdgeDetection)

        return if (qualifiedCrop.quality == CropQuality.Valid) {
            true
        } else {
            // The rejection carries the name of the crop quality value returned by
            // QualifiedCrop.evaluate.
            updateState(
                BulkScan.State.CheckingQuality(
                    BulkScan.QualityCheck.RejectedByMagicClean(qualifiedCrop.quality.name),
                ),
            )
            false
        }
    }

    // Marks a capture as pending, moves state to TakePictureRequested, sets the model back to
    // waiting for a page turn and clears any hint. While paused it does nothing.
    private fun requestToCapture() {
        if (isPaused) return

        val requestTime = SystemClock.elapsedRealtime()
        _captureRequestState.value = CaptureRequestState.Requested(requestTime)
        BulkScanDebugger.start(BulkScanDebugger.Stage.Capture)

        updateState(BulkScan.State.TakePictureRequested)
        mlModel?.resetToWaitingForPageTurn()
        _userHintState.value = BulkScan.UserHint.Idle
    }

    // Atomic update; with skipIfPaused true, a Paused state is kept, so frame analysis that is
    // still running cannot overwrite a pause.
    private fun updateState(newState: BulkScan.State, skipIfPaused: Boolean = true) {
        ScanLog.d(TAG, "updateState() called with: newState = $newState")
        _state.update { currentState ->
            if (skipIfPaused && currentState is BulkScan.State.Paused) {
                currentState
            } else {
                newState
            }
        }
    }

    private fun runEdgeDetector(bitmap: Bitmap): QualifiedCrop {
        // The tolerance is one minus the multiplier: a multiplier of 1.0 gives a tolerance of 0,
        // and 0.98 gives 0.02.
        val threshold = 1.0f - integralErrorPointsNearEdge.getThresholdMultiplier(stabilityDetector)

        // Blocks the analysis coroutine until edges are found, and the corners are copied into a
        // Crop for evaluation.
        val edgePoints = runBlocking { edgeDetector.findEdges(bitmap) }

        val crop = Crop(source = edgePoints.corners.clonedPoints)
        return QualifiedCrop.evaluate(crop, tolerance = threshold)
    }

    // Clears the hint only if it is still the given one.
    private fun reset(userHint: BulkScan.UserHint) {
        _userHintState.compareAndSet(userHint, BulkScan.UserHint.Idle)
    }

    // Inner so it can read and update the outer previousBuffer and byteCache; the conversion to an
    // RGBA bitmap via an NV21 array runs on the first read of bitmap.
    inner class LazyBitmap(private val imageProxy: ImageProxy) {
        val bitmap by lazy {
            generateBitmap()
        }

        private fun generateBitmap(): Bitmap {
            val yuvBuffer = YUV420Buffer(imageProxy, previousBuffer)
            previousBuffer = yuvBuffer

            val width = yuvBuffer.getWidth()
            val height = yuvBuffer.getHeight()
            return CameraCleanUtils.getRGBABitmapFromYUVBuffer(
                yuvBuffer.toNV21ByteArray(byteCache),
                width,
                height
            )
        }
    }

    companion object {
        private val TAG = BulkScanImpl::class.java.name

        /**
         * All values are milliseconds: a five-second capture timeout, the check timeouts passed to
         * IntegralError, and a one-second minimum gap between captures.
         */
        private val CAPTURE_TIMEOUT = TimeUnit.SECONDS.toMillis(5)
        private val INIT_QUALITY_CHECK_TIMEOUT =
            TimeUnit.SECONDS.toMillis(1)
        private val FINAL_ML_QUALITY_CHECK_TIMEOUT =
            TimeUnit.SECONDS.toMillis(2)
        private val POINTS_NEAR_EDGE_TIMEOUT =
            TimeUnit.SECONDS.toMillis(2)

        private val MIN_TIME_BETWEEN_CAPTURES = TimeUnit.SECONDS.toMillis(1)

    }
}
