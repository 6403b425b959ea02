package com.adobe.dcmscan.ui.coloroption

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
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme

/**
 * A stroke size indicator, displays a preview of the size of the stroke.
 *
 * @param data The composable state for the stroke size.
 * @param minSize The minimum size of the Composable. The size grows with the stroke size above it.
 */
@Composable
fun StrokeSizeIndicator(
    data: SizeIndicatorData = SizeIndicatorData(),
    minSize: Dp = 20.dp,
) {
    val scanTheme = LocalScanThemeColors.current
    // 16dp leaves an 8dp gap on each side of the ring. For example, a size of 24dp in pixels gives
    // a 40dp box.
    val circleSize = (data.indicatorSize.value.pxToDp() + 16.dp).coerceAtLeast(minSize)
    Box(Modifier.size(circleSize)) {
        Canvas(Modifier.fillMaxSize()) {
            drawCircle(
                color = scanTheme.cleanupSizeIndicatorBackgroundColor,
            )
            // The stroke is centred on the radius, so adding half its 3dp width keeps its outer
            // edge 8dp inside the box. In a 40dp box the ring spans 24dp.
            val margin = 8.dp.toPx() + 1.5f.dp.toPx()
            val radius = (size.minDimension / 2) - margin
            drawCircle(
                color = scanTheme.BLUE_500,
                radius = radius,
                style = Stroke(width = 3.dp.toPx())
            )
        }
    }
}

/**
 * Composable only because it reads LocalDensity from the composition.
 */
@Composable
fun Int.pxToDp(): Dp = with(LocalDensity.current) {
    this@pxToDp.toDp()
}

@Preview
@Composable
fun CleanupSizeIndicatorPreview() {
    ScanComponentTheme {
        StrokeSizeIndicator()
    }
}
