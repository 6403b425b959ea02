package com.adobe.dcmscan.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * Fits an image of [bitmapSize], at [rotationAngle], inside [maxParentSize] (pixels) less [padding]
 * on each side, and hands the fit to [onBoundsChange], which draws the image and what belongs on top
 * of it over the whole [maxParentSize], moved in by [padding] itself.
 */
@Composable
fun ImageContent(
    bitmapSize: Size,
    maxParentSize: Size,
    rotationAngle: Float,
    padding: Dp,
    onBoundsChange: @Composable (ScaleFitParameters) -> Unit = {}
) {
    val density = LocalDensity.current
    val paddingPx = with(density) { padding.toPx() }
    val available = Size(
        (maxParentSize.width - 2 * paddingPx).coerceAtLeast(0f),
        (maxParentSize.height - 2 * paddingPx).coerceAtLeast(0f)
    )
    val parameters = remember(available, bitmapSize) { calculateScaleFitParameters(available, bitmapSize) }
    Box(
        modifier = Modifier
            .size(with(density) { maxParentSize.width.toDp() }, with(density) { maxParentSize.height.toDp() })
    ) {
        onBoundsChange(parameters)
    }
}
