package com.adobe.dcmscan

import com.adobe.dcmscan.bulkscan.BulkScan
import com.adobe.dcmscan.ui.cameracontrols.BulkScanCaptureState
import kotlinx.coroutines.flow.StateFlow

/**
 * A container class for flows used by the bulk scan screen.
 */
data class BulkScanScreenData(
    val captureRequestState: StateFlow<BulkScan.CaptureRequestState>,
    val pipelineState: StateFlow<BulkScan.State>,
    val bulkScanCaptureState: StateFlow<BulkScanCaptureState>,
    val isBulkScanEnabled: StateFlow<Boolean>,
    val isBulkScanActive: StateFlow<Boolean>,
    val isCaptureButtonReadyToCapture: StateFlow<Boolean>,
    val userHintState: StateFlow<BulkScan.UserHint>
)
