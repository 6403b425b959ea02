/*
 * Groups capture UI state, document position, preview bounds, sensor offset and completion reason
 * into one immutable value with defaults.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.unit.IntRect

data class CompletedCaptureUIState(
    val uiState: CaptureUIState = CaptureUIState.Uninitialized,
    val position: DocumentPosition? = null,
    val cameraPreview: IntRect? = null,
    val sensorOffset: Int = 0,
    val completionReason: CaptureUIState.CompletionReason = CaptureUIState.CompletionReason.None
)
