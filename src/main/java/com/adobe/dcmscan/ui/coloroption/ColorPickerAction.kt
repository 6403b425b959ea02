package com.adobe.dcmscan.ui.coloroption

import androidx.compose.ui.geometry.Offset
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
    val onRecentColorSelected: (color: Color) -> Unit = {},
    val onTouchDown: () -> Unit = {},
    val onColorBubbleLongPressed: () -> Unit = {}
) {
    /** Moves the main or the side view's selection to [offset]. */
    fun updateOffset(isMainView: Boolean, offset: Offset) {
        if (isMainView) {
            updateMainViewOffsetX(offset.x)
            updateMainViewOffsetY(offset.y)
        } else {
            updateSideViewOffsetX(offset.x)
            updateSideViewOffsetY(offset.y)
        }
    }

    /** Letting go of the main view commits the picked color. */
    fun onTouchUp() = colorSelected()

    /** A new base color commits the color it gives. */
    fun onBaseColorTouched() = colorSelected()
}
