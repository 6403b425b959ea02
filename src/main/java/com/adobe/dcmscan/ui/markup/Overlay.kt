/*
 * Composes a full-size layer over the markup page that calls dismissIfNecessary on each tap and
 * reports its pixel width and height through onMeasurementsAvailable whenever its layout position
 * is settled.
 */
package com.adobe.dcmscan.ui.markup

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import com.adobe.dcmscan.ui.LocalScanThemeColors

@Composable
fun Overlay(
    shouldShow: Boolean,
    dimmed: Boolean,
    dismissIfNecessary: () -> Unit,
    onMeasurementsAvailable: (Int, Int) -> Unit
) {
    // When shouldShow is false nothing is composed, so taps are not intercepted and no sizes are
    // reported.
    if (shouldShow) {
        val markupOverlayDimColor = if (dimmed) {
            LocalScanThemeColors.current.markupOverlayDimColor
        } else {
            // Undimmed, the layer is invisible but still catches taps.
            Color.Transparent
        }

        Box(
            modifier = Modifier
                .background(markupOverlayDimColor)
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(onTap = {
                        dismissIfNecessary()
                    })
                }
                .onGloballyPositioned { coordinates ->
                    onMeasurementsAvailable(coordinates.size.width, coordinates.size.height)
                })
    }
}
