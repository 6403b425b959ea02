/*
 * Lists three bulk-scan capture states: countdown, paused and resumed.
 */
package com.adobe.dcmscan.ui.cameracontrols

enum class BulkScanCaptureState {
    BulkScanCountDown,
    BulkScanPaused,
    BulkScanResumed,
}
