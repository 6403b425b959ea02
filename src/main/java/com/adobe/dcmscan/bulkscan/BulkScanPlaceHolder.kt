/*
 * Stands in for BulkScan when no working implementation exists. Its flows hold fixed Unavailable
 * and Idle values and never emit anything else, isAvailable returns false, and every lifecycle and
 * frame callback does nothing.
 */
package com.adobe.dcmscan.bulkscan

import androidx.camera.core.ImageProxy

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object BulkScanPlaceHolder : BulkScan {
    override val state: StateFlow<BulkScan.State> = MutableStateFlow(BulkScan.State.Unavailable)
    override val captureRequestState: StateFlow<BulkScan.CaptureRequestState> =
        MutableStateFlow(BulkScan.CaptureRequestState.Idle)
    override val userHintState: StateFlow<BulkScan.UserHint> = MutableStateFlow(BulkScan.UserHint.Idle)
    override fun isAvailable(): Boolean = false

    override fun pause() {}
    override fun resume() {}
    override fun onDestroy() {}
    override fun overrideCapture() {}
    override fun onPictureTaken() {}
    override fun onRawFrameAvailable(imageProxy: ImageProxy) {}
}
