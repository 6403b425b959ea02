/*
 * Draws a round preview of the current cleanup brush size. The preview is a filled disc in the
 * theme's indicator background color with a thinner blue ring inset inside it. Its size is a pixel
 * value from the indicator data, converted to dp with the screen density.
 */
package com.adobe.dcmscan.ui.cleanup

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.LocalScanThemeColors

@Composable
fun CleanupSizeIndicator(
    data: CleanupSizeIndicatorData = CleanupSizeIndicatorData(),
) {
    val colors = LocalScanThemeColors.current
    // The indicator value is in pixels, so it is converted to dp first, and the box never shrinks
    // below 22 dp. For example, 10 px at density 2 gives 5 dp, which is raised to 22 dp.
    Box(
        modifier = Modifier.size(
            pxToDp(data.indicatorSize.value.toInt()).coerceAtLeast(22.dp)
        )
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawCircle(
                color = colors.cleanupSizeIndicatorBackgroundColor,
            )
            // The ring's radius is the disc radius minus 8 dp, drawn with a 3 dp stroke, so it
            // sits inside the filled disc. On a 22 dp box the ring radius is 11 - 8 = 3 dp.
            drawCircle(
                color = colors.BLUE_500,
                radius = size.minDimension / 2 - 8.dp.toPx(),
                style = Stroke(width = 3.dp.toPx()),
            )
        }
    }
}

@Composable
fun pxToDp(px: Int): Dp {
    // Reads the current composition's density, so it can only be called from composable code.
    return with(LocalDensity.current) { px.toDp() }
}

@Preview
@Composable
fun CleanupSizeIndicatorPreview() {
    ScanComponentTheme {
        CleanupSizeIndicator()
    }
}
