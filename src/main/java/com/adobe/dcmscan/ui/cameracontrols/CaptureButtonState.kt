package com.adobe.dcmscan.ui.cameracontrols

/**
 * Only ManualCapture applies with automatic documents off; the other three states need it on.
 */
enum class CaptureButtonState {
    /**
     * Used when automatic documents is off, only showing the capture button.
     */
    ManualCapture,

    /**
     * Automatic documents is on and AutoCapture is searching for a document.
     */
    LookingForDocument,

    /**
     * Automatic documents is on and AutoCapture has found a document ready to capture.
     */
    ReadyForCapture,

    /**
     * Used when automatic documents is on and capturing is paused.
     */
    Paused
}
