/*
 * Groups the camera, capture-button and countdown callbacks for the bulk-scan controls, each
 * defaulting to a fresh instance so callers override only what they need.
 */
package com.adobe.dcmscan.ui.cameracontrols

import com.adobe.dcmscan.ui.bulkscan.BulkScanCountDownAction

data class BulkScanCameraControlsAction(
    val cameraCallbacks: CameraControlCallbacks = CameraControlCallbacks(),
    val bulkScanCaptureButtonCallbacks: BulkScanCaptureButtonCallbacks =
        BulkScanCaptureButtonCallbacks(),
    val bulkScanCountDownAction: BulkScanCountDownAction = BulkScanCountDownAction(),
)
