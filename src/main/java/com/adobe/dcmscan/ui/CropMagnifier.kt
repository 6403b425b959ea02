/*
 * Draws a circular loupe that shows the image enlarged around one point. The canvas is clipped to
 * a circle and filled with the background colour. The image is then drawn through a transform that
 * puts that point at the loupe's centre. A ring and a crosshair drawn on top mark the point.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.adobe.dcmscan.ktx.plusX
import com.adobe.dcmscan.ktx.plusY
import com.adobe.dcmscan.ktx.scaleTo

@Composable
fun CropMagnifier(
    image: ImageBitmap,
    offset: Offset,
    rotation: Float,
    modifier: Modifier = Modifier,
    radius: Dp = 40.dp,
    additionalZoom: Float = 2.5f,
    magnifierBackground: Color = LocalScanThemeColors.current.GRAY_300,
    getCurrentScale: (Float) -> Float = { 1f },
) {
    val cropVertexStroke = LocalScanThemeColors.current.cropHandleStroke
    val cropVertexStrokeThickness = 3.dp
    // Keyed on image, so the float size is rebuilt only when a different bitmap is passed in.
    val imageSize = remember(image) { Size(image.width.toFloat(), image.height.toFloat()) }

    Canvas(
        modifier = modifier
            .size(2 * radius)
            .graphicsLayer {
                shape = CircleShape
                // Clipping the layer keeps the zoomed image, which reaches far past the canvas,
                // inside the circle.
                clip = true
            },
    ) {
        val radiusPx = radius.toPx()
        drawCircle(color = magnifierBackground, radius = radiusPx)

        // These steps compose so that the last one reaches the image first: the target point is
        // moved to the origin, rotated and scaled about it, then shifted to the canvas centre.
        withTransform({
            translate(size.width / 2f, size.height / 2f)
            // With the default getCurrentScale the zoom is 1 × 2.5 = 2.5.
            val zoom = getCurrentScale(rotation) * additionalZoom
            scale(
                zoom,
                zoom,
                Offset.Zero,
            )
            rotate(degrees = rotation, pivot = Offset.Zero)
            val imagePoint = offset.scaleTo(imageSize)
            translate(left = -imagePoint.x, top = -imagePoint.y)
        }
        ) {
            drawImage(image = image)
        }
        val cropVertexStrokePx = cropVertexStrokeThickness.toPx()
        val cropVertexStrokePxOverTwo = cropVertexStrokePx / 2
        // The ring is inset by half its stroke because a stroke is drawn on its centreline; at 40
        // dp the 3 dp ring spans 37 to 40 dp and stays inside the clip.
        drawCircle(
            color = cropVertexStroke,
            radius = radiusPx - cropVertexStrokePxOverTwo,
            style = Stroke(cropVertexStrokePx),
        )
        drawLine(
            color = cropVertexStroke,
            start = center.plusY(-radiusPx),
            end = center.plusY(radiusPx),
            strokeWidth = cropVertexStrokePxOverTwo,
        )
        drawLine(
            color = cropVertexStroke,
            start = center.plusX(-radiusPx),
            end = center.plusX(radiusPx),
            strokeWidth = cropVertexStrokePxOverTwo,
        )
    }
}
