/*
 * Renders the crop screen inside a BoxWithConstraints scope. The space left after padding is
 * converted to pixels and fitted against the image size. That fit drives three things: the Canvas
 * that draws the rotated image, the CropPoints overlay and a change manager. Selected-point
 * updates from the manager reach onUpdateCrop and curCrop through CropViewChangeCallback. The
 * manager's selectedPoints state decides whether a magnifier is composed, and the magnifier fades
 * in and slides to the left or right edge.
 */
package com.adobe.dcmscan.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/**
 * Holds everything the crop view needs between recompositions. curCrop is shared with the change
 * callback, and cropAlpha drives the overlay's graphics layer.
 */
internal class CropViewBoxContent(
    private val imagePadding: Dp,
    private val imageSize: Size,
    private val rotation: Float,
    private val image: ImageBitmap,
    private val magnifierBackground: Color,
    private val onUpdateCrop: (ComposeCrop) -> Unit,
    private val curCrop: MutableState<ComposeCrop>,
    private val cropAlpha: Animatable<Float, AnimationVector1D>,
    private val cropPointAccessibilityString: Int
) {
    /**
     * Must be called from composition with the enclosing BoxWithConstraints scope, because its
     * maxWidth and maxHeight bound the image.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {

        // Padding is removed from both sides; for example, a maxWidth of 400.dp with 16.dp padding
        // leaves 368.dp.
        val imageBoxMaxWidth = scope.maxWidth - imagePadding * 2
        val imageBoxMaxHeight = scope.maxHeight - imagePadding * 2

        val density = LocalDensity.current

        // Keyed on density as well as the Dp bounds, so a density change also recomputes the pixel
        // size.
        val maxSize = remember(imageBoxMaxWidth, imageBoxMaxHeight, density) {
            Size(
                width = with(density) { imageBoxMaxWidth.toPx() },
                height = with(density) { imageBoxMaxHeight.toPx() }
            )
        }

        // Determine how to fit the rotated image into the viewport
        val scaleFitParameters = remember(maxSize, imageSize) {
            calculateScaleFitParameters(maxSize, imageSize)
        }

        // Build the base image
        Canvas(
            modifier = with(scope) { Modifier.matchParentSize() }
                .padding(imagePadding),
            onDraw = CropViewDrawLambda(scaleFitParameters, rotation, image)
        )

        // A new manager, and with it a new selection state, is created only when the fit
        // parameters change.
        val changeManager = remember(scaleFitParameters) {
            CropViewChangeManager(
                scaleFitParameters = scaleFitParameters,
                cropPointsCallbacks = CropPointsCallbacks(
                    onUpdateSelectedPoint = CropViewChangeCallback(onUpdateCrop, curCrop)
                )
            )
        }
        // Managed crop view
        Box(
            Modifier
                .graphicsLayer(CropViewAlphaLambda(cropAlpha))
        ) {
            CropPoints(
                crop = curCrop.value,
                handlePadding = imagePadding,
                scaleFitParameters = scaleFitParameters,
                rotation = rotation,
                cropPointAccessibilityString = cropPointAccessibilityString,
                cropViewChangeManager = changeManager
            )
        }

        // Reading through the delegate subscribes this composable to selection changes, so the
        // magnifier appears and disappears on recomposition.
        val selectedPoints by changeManager.selectedPoints

        // Magnifier
        // Fade-in the magnifier when exactly one corner is selected.
        val magnifierAlpha by animateFloatAsState(
            targetValue = if (selectedPoints.size == 1) 1f else 0f,
            animationSpec = tween(300),
            label = "Crop Magnifier fade in"
        )

        // Outside this branch the magnifier is not composed, so magnifierAlpha only has a visible
        // effect while exactly one point is selected.
        if (selectedPoints.size == 1) {
            // Calculate offset of the point to magnify
            val magnifierOffset = curCrop.value[selectedPoints.first()] + changeManager.validatedOffset.value

            val magnifierAlignStart = magnifierOffset.shouldAlignStart(rotation)

            // Space kept between the magnifier and the edge of the view.
            val magnifierToOriginSpace = 40.dp
            val magnifierSize = 40.dp

            // Animate the magnifier position
            val magnifierOffsetX by animateDpAsState(
                targetValue = if (magnifierAlignStart) {
                    magnifierToOriginSpace
                } else {
                    // Measured from the full maxWidth, not the padded width; for example, 400.dp -
                    // 40.dp * 2 - 40.dp = 280.dp.
                    scope.maxWidth - magnifierSize * 2 - magnifierToOriginSpace
                },
                label = "Crop Magnifier horizontal position"
            )

            // The Dp offsets are rounded to pixels inside the layout block, and the top edge stays
            // fixed at 40.dp.
            CropMagnifier(
                modifier = Modifier
                    .absoluteOffset { IntOffset(magnifierOffsetX.roundToPx(), magnifierToOriginSpace.roundToPx()) }
                    .alpha(magnifierAlpha),
                bitmap = image,
                rotation = rotation,
                selectedPointWithOffset = magnifierOffset,
                onChange = remember(changeManager) { CropViewMagnifierChangeLambda(changeManager) },
                magnifierSize = magnifierSize,
                background = magnifierBackground
            )
        }
    }
}
