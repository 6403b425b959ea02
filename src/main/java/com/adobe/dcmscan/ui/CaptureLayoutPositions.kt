/*
 * Holds integer layout measurements: root size, top bar bottom edge, preview rectangle and type
 * selector top.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize

data class CaptureLayoutPositions(
    val rootSize: IntSize,
    val topBarBottom: Int,
    val previewRect: IntRect,
    val typeSelectorTop: Int
)
