package com.adobe.dcmscan.ui.coloroption

import androidx.compose.ui.graphics.Color

/**
 * Each offset handler takes one axis of one view; unset handlers are no-ops that drop the event.
 */
data class ColorPickerAction(
    val updateMainViewOffsetX: (offsetX: Float) -> Unit = {},
    val updateMainViewOffsetY: (offsetY: Float) -> Unit = {},
    val updateSideViewOffsetX: (offsetX: Float) -> Unit = {},
    val updateSideViewOffsetY: (offsetY: Float) -> Unit = {},
    val updateCurrentColor: (color: Color) -> Unit = {},
    val colorSelected: () -> Unit = {},
    val onRecentColorSelected: (color: Color) -> Unit = {}
)
