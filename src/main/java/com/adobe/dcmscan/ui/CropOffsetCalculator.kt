/*
 * Computes a pixel offset for a density, with x from the current position state and y from the
 * fixed edge offset.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

class CropOffsetCalculator(private val edgeOffset: Dp, private val xPosition: State<Dp>) : ((Density) -> IntOffset) {
    override fun invoke(density: Density): IntOffset {
        return with(density) {
            IntOffset(xPosition.value.roundToPx(), edgeOffset.roundToPx())
        }
    }

}
