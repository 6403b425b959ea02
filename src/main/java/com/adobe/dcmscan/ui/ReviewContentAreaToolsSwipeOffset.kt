/*
 * Computes the panel offset from the swipe state: x stays 0, and y follows the swipe offset
 * rounded to whole pixels and never below 0.
 */
package com.adobe.dcmscan.ui

import androidx.compose.material.SwipeableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

private class ReviewContentAreaToolsSwipeOffset(private val swipeableState: SwipeableState<Boolean>) :
    (Density) -> IntOffset {
    /**
     * For example, an offset of -3.6 rounds to -4 and is clamped to 0, while 12.5 becomes 13.
     */
    override fun invoke(density: Density): IntOffset = IntOffset(
        x = 0,
        y =
            swipeableState.offset.value
                .roundToInt()
                .coerceAtLeast(0),
    )
}
