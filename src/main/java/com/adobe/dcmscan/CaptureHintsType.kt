/*
 * Lists the hint kinds the capture screen can show, with None meaning no hint.
 */
package com.adobe.dcmscan

enum class CaptureHintsType {
    TapToStart,
    AutoCaptureOn,
    AutoCaptureOnBookMode,
    AutoCaptureOff,
    WaitingForCameraToStart,
    BulkScanNonOptimalAngle,
    None,
}
