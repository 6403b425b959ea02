/*
 * Bundles read-only states for flash support, flash mode and camera sleep.
 */
package com.adobe.dcmscan.ui.capture

import androidx.compose.runtime.State

data class CaptureUiState(
    val flashSupported: State<Boolean>,
    val flashMode: State<FlashMode>,
    val isCameraSleeping: State<Boolean>
)
