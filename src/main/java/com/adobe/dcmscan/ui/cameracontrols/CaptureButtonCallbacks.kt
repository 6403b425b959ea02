/*
 * Holds the two actions a capture button can call, each defaulting to a no-op.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.runtime.Immutable

@Immutable
data class CaptureButtonCallbacks(
    val onClick: () -> Unit = {},
    val onReadyToCapture: () -> Unit = {}
)
