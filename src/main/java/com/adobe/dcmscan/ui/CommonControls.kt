/*
 * Draws a circular progress spinner on top of a full-circle track of the same stroke width, both
 * filling a square box of indicatorSize. Default colours come from the scan theme.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun SpectrumCircularProgressIndicator(
    modifier: Modifier = Modifier,
    indicatorSize: Dp = 44.dp,
    strokeWidth: Dp = 4.dp,
    color: Color = LocalScanThemeColors.current.progressBarTint,
    trackColor: Color = LocalScanThemeColors.current.progressBarTrack
) {
    val density = LocalDensity.current
    // Converts the stroke width from dp to pixels once, so the track and the spinner use the same
    // width.
    val trackStroke = with(density) { Stroke(strokeWidth.toPx(), cap = StrokeCap.Square) }

    Box(modifier = modifier.size(indicatorSize)) {
        // Full-circle track drawn behind the indicator, inset by half the stroke width
        Canvas(Modifier.fillMaxSize()) {
            // A stroke is centred on its path, so insetting by half its width keeps the outer edge
            // inside the box. For example, a 4px stroke in a 44px box gives an offset of 2 and an
            // arc of 40.
            val diameterOffset = trackStroke.width / 2
            val arcDimen = size.width - 2 * diameterOffset
            drawArc(
                trackColor,
                0f,
                360f,
                useCenter = false,
                topLeft = Offset(diameterOffset, diameterOffset),
                size = Size(arcDimen, arcDimen),
                style = trackStroke
            )
        }
        // The indicator has no progress value, so it is indeterminate. It is drawn after the
        // Canvas, so it sits on top of the track.
        CircularProgressIndicator(modifier = Modifier.fillMaxSize(),
            color = color, strokeWidth = strokeWidth)
    }
}
