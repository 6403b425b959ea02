package com.adobe.dcmscan.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Draws the circle behind the bulk scan timer button while it shows as selected.
 */
internal class BulkScanTimerSelectedBackground(
    private val showAsSelected: State<Boolean>,
    private val color: Color
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        if (showAsSelected.value) {
            drawScope.drawCircle(color)
        }
    }
}
