package com.adobe.dcmscan.bulkscan

import androidx.camera.core.ImageProxy
import kotlinx.coroutines.flow.StateFlow

/**
 * Handles bulk scanning
 */
interface BulkScan {

    /**
     * The states of bulk scan.
     *
     * @property Uninitialized the [BulkScan] state right after its construction, before any
     * camera preview frame has been received.
     *
     * @property Initialized the [BulkScan] state after receiving the first camera preview
     * frame, but before quality checks can run.
     *
     * @property Unavailable Bulk scan is not available.
     *
     * @property CheckingQuality the quality of the captured images is being checked.
     *
     * @property RejectedDeviceNotStable the device is not held still enough to capture.
     *
     * @property Paused This is the state we go to when calling [pause]. It keeps the state
     * that was active before pausing.
     *
     * @property RejectedNonOptimalAngle the angle of the captured image is not close enough
     * to orthogonal.
     *
     * @property TakePictureRequested a picture has been requested.
     */
    val state: StateFlow<State>

    /**
     * Sealed, so a when over the states must cover every case listed here.
     */
    sealed class State {

        data object Uninitialized : State()

        data object Initialized : State()

        data object Unavailable : State()

        // Carries which quality check is running or why it rejected the frame.
        data class CheckingQuality(val qualityCheckState: QualityCheck) : State()

        data object RejectedDeviceNotStable : State()

        data object RejectedNonOptimalAngle : State()

        data object TakePictureRequested : State()

        data object UserOverride : State()

        data object WaitingForPageTurn : State()

        /**
         * We are waiting for the previous capture to be completed.
         */
        data object WaitingPreviousCaptureCompletion : State()

        // Holds the state active before pause, which resume can restore instead of starting over
        // from Uninitialized.
        data class Paused(val lastState: State) : State()
    }

    sealed class QualityCheck {

        data object FindingEdges : QualityCheck()

        data class RejectedByMagicClean(val reason: String) : QualityCheck()

        data class RejectedByMlQualityModel(val model: String) : QualityCheck()
    }

    sealed class UserHint {

        data object Idle : UserHint()

        data object NonOptimalAngle : UserHint()

        data object MissedPageTurn : UserHint()

        data object QualityChecksTimedOut : UserHint()
    }

    val userHintState: StateFlow<UserHint>

    sealed class CaptureRequestState {

        data object Idle : CaptureRequestState()

        data class Requested(val requestTime: Long) : CaptureRequestState()

        // Any Requested counts as capturing, whatever its requestTime; only Idle means no capture
        // is pending.
        fun isCapturing() = this is Requested
    }

    val captureRequestState: StateFlow<CaptureRequestState>

    fun pause()

    fun resume()

    /**
     * True only while the current state is Paused; it reads the flow's current value, so it can
     * change right after being read.
     */
    val isPaused: Boolean
        get() = state.value is State.Paused

    fun onRawFrameAvailable(imageProxy: ImageProxy)

    fun onPictureTaken()

    fun isAvailable(): Boolean

    fun overrideCapture()

    fun onDestroy()
}
