/*
 * Holds the capture-button click handler, which defaults to a no-op lambda.
 */
package com.adobe.dcmscan.ui.cameracontrols

data class BulkScanCaptureButtonCallbacks(
    val onClickCapture: () -> Unit = {},
)
