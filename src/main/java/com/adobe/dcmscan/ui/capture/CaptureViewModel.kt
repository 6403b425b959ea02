package com.adobe.dcmscan.ui.capture

import androidx.camera.core.ImageProxy
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras

import com.adobe.dcmscan.BulkScanScreenData
import com.adobe.dcmscan.bulkscan.BulkScanAnalytics
import com.adobe.dcmscan.bulkscan.BulkScanProvider
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.document.PageDebugManager
import com.adobe.dcmscan.ui.cameracontrols.BulkScanCaptureState
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ScanLog

import java.util.Stack

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CaptureViewModel(
    private val bulkScanProvider: BulkScanProvider,
    private val helper: Helper,
    private val bulkScanAnalytics: BulkScanAnalytics,
    private val state: SavedStateHandle,
) : ViewModel() {

    /**
     * This is a getter, so every use calls bulkScanProvider.get() again.
     */
    private val bulkScan get() = bulkScanProvider.get()

    private val bulkScanCaptureState = state.getStateFlow(
        KEY_BULK_SCAN_CAPTURE_STATE,
        BulkScanCaptureState.BulkScanCountDown
    )

    private val isBulkScanEnabled = state.getStateFlow(KEY_IS_BULK_SCAN_ENABLED, false)

    private val isBulkScanActive = state.getStateFlow(KEY_IS_BULK_SCAN_ACTIVE, false)

    // Number of pauseBulkScan() calls not yet balanced by resumeBulkScan().
    private val pauseBulkScanDepth = state.getStateFlow(KEY_PAUSE_BULK_SCAN_DEPTH, 0)

    private val isCaptureButtonReadyToCapture =
        state.getStateFlow(KEY_IS_CAPTURE_BUTTON_READY_TO_CAPTURE, false)

    private val flashSupported = mutableStateOf(false)
    private val requestedFlashMode = mutableStateOf(with(FlashMode) { helper.flashMode.toFlashMode() })
    /**
     * Each recompute stores the effective mode in helper. When flash is unsupported, Off is
     * stored, not the requested mode.
     */
    private val flashMode = derivedStateOf {
        val mode = if (flashSupported.value) requestedFlashMode.value else FlashMode.Off
        helper.flashMode = with(FlashMode) { mode.string() }
        return@derivedStateOf mode
    }
    private val flashModeBeforeHss = Stack<FlashMode>()

    /**
     * This restores from the saved state, so the value survives process recreation. It defaults to
     * false.
     */
    private val isCameraSleeping = mutableStateOf(state.get<Boolean>(IS_CAMERA_SLEEPING) ?: false)

    val captureUiState = CaptureUiState(flashSupported, flashMode, isCameraSleeping)

    init {
        // Start with bulk scan paused.
        bulkScan.pause()

        // The collector gets the current value first. At start that is false, and the empty-stack
        // check skips the restore. StateFlow ignores writes of an equal value, so each push here
        // comes from a real false to true change.
        viewModelScope.launch {
            isBulkScanEnabled.collect(::onBulkScanEnabled)
        }

        PageDebugManager.newSession()
    }

    val bulkScanScreenData = BulkScanScreenData(
        captureRequestState = bulkScan.captureRequestState,
        pipelineState = bulkScan.state,
        bulkScanCaptureState = bulkScanCaptureState,
        isBulkScanEnabled = isBulkScanEnabled,
        isBulkScanActive = isBulkScanActive,
        isCaptureButtonReadyToCapture = isCaptureButtonReadyToCapture,
        userHintState = bulkScan.userHintState
    )

    val bulkScanAvailable: Boolean
    get() {
        return bulkScan.isAvailable()
    }

    /**
     * Callback to give the model access to the ImageProxy.
     */
    fun onImageAvailable(imageProxy: ImageProxy) {
        bulkScan.onRawFrameAvailable(imageProxy)
    }

    /**
     * To be called when the image is taken.
     */
    fun onPictureTaken() {
        ScanLog.d(TAG, "onPictureTaken() called")
        bulkScan.onPictureTaken()
    }

    /**
     * To be called when the HSS session should pause running image analysis.
     *
     * Calling this multiple times is permitted but must be eventually balanced with the same number
     * of calls to [resumeBulkScan].
     */
    fun pauseBulkScan() {
        // Calls made while disabled are ignored and do not change the depth.
        if (!isBulkScanEnabled.value) {
            return
        }

        ScanLog.d(TAG, "pauseBulkScan() called")
        // The StateFlow from getStateFlow picks up this write at once, so the check below sees the
        // new depth. Only the 0 to 1 step pauses the scan.
        state[KEY_PAUSE_BULK_SCAN_DEPTH] = pauseBulkScanDepth.value + 1
        if (1 == pauseBulkScanDepth.value) {
            bulkScan.pause()
            // Active state goes first because updateBulkScanCaptureState reads isBulkScanActive.
            updateBulkScanActiveState()
            updateBulkScanCaptureState()
        }
    }

    /**
     * To be called when the HSS session should resume running image analysis.
     *
     * Must be called one time for each call in [pauseBulkScan].
     */
    fun resumeBulkScan() {
        if (!isBulkScanEnabled.value) {
            return
        }

        ScanLog.d(TAG, "resumeBulkScan() called")
        if (pauseBulkScanDepth.value > 0) {
            state[KEY_PAUSE_BULK_SCAN_DEPTH] = pauseBulkScanDepth.value - 1
        } else {
            ScanLog.d(
                TAG,
                "resumeBulkScan() encountered stack underflow"
            )
        }

        // With depth already 0, the resume still runs. A call that only logs underflow also
        // resumes.
        if (pauseBulkScanDepth.value == 0) {
            bulkScan.resume()
            updateBulkScanActiveState()
            updateBulkScanCaptureState()
        }
    }

    override fun onCleared() {
        ScanLog.d(TAG, "onCleared() called")
        super.onCleared()
        bulkScan.onDestroy()
        PageDebugManager.reset()
    }

    /**
     * Enables the bulk scan.
     * This should be called prior to calling pauseBulkScan() or resumeBulkScan().
     *
     * @param enable True to enable HSS, false to disable it.
     */
    fun enableBulkScan(enable: Boolean) {
        // Enabling does not resume. The scan stays paused from init until resumeBulkScan runs.
        // Either way any pending pauses are dropped.
        state[KEY_IS_BULK_SCAN_ENABLED] = enable
        state[KEY_PAUSE_BULK_SCAN_DEPTH] = 0

        if (!enable) {
            updateBulkScanCaptureState()
            bulkScan.pause()
        }

        // This runs after the pause above, so isPaused is already current.
        updateBulkScanActiveState()
    }

    /**
     * Disables and re-enables the bulk scan, resetting its pause state.
     */
    fun restartHss() {
        // toggle enable to execute the flow described in onBulkScanEnabled()
        enableBulkScan(false)
        enableBulkScan(true)
    }

    fun setCaptureButtonReadyToCapture(enable: Boolean) {
        state[KEY_IS_CAPTURE_BUTTON_READY_TO_CAPTURE] = enable
    }

    fun setFlashSupported(supported: Boolean) {
        if (flashSupported.value != supported) {
            flashSupported.value = supported
        }
    }

    /**
     * Turns the requested flash mode off if the torch is on, once the camera is unbound.
     */
    fun onCameraUnbound() {
        // This reads the effective mode. While flash is unsupported it is Off, so nothing changes
        // here.
        if (flashMode.value.enableTorch) {
            requestedFlashMode.value = FlashMode.Off
        }
    }

    fun toggleFlashMode() {
        if (!flashSupported.value) {
            return
        }

        // Without bulk scan the cycle is Auto, On(false), Off, then back to Auto. With bulk scan
        // it is Off, On(true), Off. Auto becomes Off.
        val newFlashMode = when (flashMode.value) {
            FlashMode.Auto ->
                if (isBulkScanEnabled.value) {
                    FlashMode.Off
                } else {
                    FlashMode.On(false)
                }
            is FlashMode.On ->
                FlashMode.Off
            FlashMode.Off ->
                if (isBulkScanEnabled.value) {
                    FlashMode.On(true)
                } else {
                    FlashMode.Auto
                }
        }

        requestedFlashMode.value = newFlashMode
    }

    /**
     * Saves the flash mode when bulk scan is enabled and restores it when bulk scan is disabled.
     */
    private fun onBulkScanEnabled(enabled: Boolean) {
        // flash
        if (enabled) {
            // The mode in effect before bulk scan is saved so that disabling can bring it back.
            flashModeBeforeHss.add(flashMode.value)
            // Auto is not kept while bulk scan runs. It is turned into Off, and On becomes
            // On(true).
            requestedFlashMode.value = when (flashMode.value) {
                FlashMode.Auto -> FlashMode.Off
                is FlashMode.On -> FlashMode.On(true)
                FlashMode.Off -> FlashMode.Off
            }
        } else {
            if (!flashModeBeforeHss.isEmpty()) {
                requestedFlashMode.value = flashModeBeforeHss.pop()
            }
        }
    }

    private fun updateBulkScanCaptureState() {
        val newState = when {

            // Bulk scan is off.
            !isBulkScanEnabled.value -> BulkScanCaptureState.BulkScanCountDown
            // Bulk scan is on and active.
            isBulkScanActive.value -> BulkScanCaptureState.BulkScanResumed
            // Bulk scan is on but paused.
            else -> BulkScanCaptureState.BulkScanPaused
        }
        state[KEY_BULK_SCAN_CAPTURE_STATE] = newState
    }

    /**
     * Active means enabled and not paused. If either is false, it is inactive.
     */
    private fun updateBulkScanActiveState() {
        state[KEY_IS_BULK_SCAN_ACTIVE] =
            isBulkScanEnabled.value && !bulkScan.isPaused
    }

    fun overrideCapture() {
        bulkScanAnalytics.track(BulkScanAnalytics.BulkScanEvent.ManuallyCapturedInHss)
        bulkScan.overrideCapture()
    }

    /**
     * It is written twice: to saved state for restore, and to Compose state for the UI.
     */
    fun setIsCameraSleeping(isSleeping: Boolean) {
        state[IS_CAMERA_SLEEPING] = isSleeping
        isCameraSleeping.value = isSleeping
    }

    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            // Each ViewModel gets its own provider.
            val bulkScanProvider = BulkScanProvider()
            val helper: Helper = SingletonModule.provide()
            val analytics: BulkScanAnalytics = SingletonModule.provide()

            return CaptureViewModel(
                bulkScanProvider,
                helper,
                analytics,
                extras.createSavedStateHandle()
            ) as T
        }
    }

    companion object {
        private val TAG = CaptureViewModel::class.java.name

        /**
         * These keys name values in SavedStateHandle. Renaming one means its saved value is not
         * restored.
         */
        private const val KEY_BULK_SCAN_CAPTURE_STATE = "KEY_BULK_SCAN_CAPTURE_STATE"
        private const val KEY_IS_BULK_SCAN_ENABLED = "KEY_IS_BULK_SCAN_ENABLED"
        private const val KEY_IS_BULK_SCAN_ACTIVE = "KEY_IS_BULK_SCAN_ACTIVE"
        private const val KEY_PAUSE_BULK_SCAN_DEPTH = "KEY_PAUSE_BULK_SCAN_DEPTH"
        private const val KEY_IS_CAPTURE_BUTTON_READY_TO_CAPTURE =
            "KEY_IS_CAPTURE_BUTTON_READY_TO_CAPTURE"
        private const val IS_CAMERA_SLEEPING = "IsCameraSleeping"
    }

}
