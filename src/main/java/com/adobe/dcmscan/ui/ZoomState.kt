/*
 * Holds the observable zoom scale, pan offset, viewport size and fitted page size for zoomable
 * content. Pan gestures go through updateOffset, which clamps the offset so the scaled page never
 * slides past its edges; that clamp relies on viewSize and fitPageSize already being set.
 * animateToState tweens scale and offset together toward a target.
 */
package com.adobe.dcmscan.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.util.lerp

data class ZoomState(
    val scale: MutableState<Float> = mutableFloatStateOf(1f),
    val offset: MutableState<Offset> = mutableStateOf(Offset.Zero),
    val viewSize: MutableState<Size> = mutableStateOf(Size.Zero),
    val fitPageSize: MutableState<Size> = mutableStateOf(Size.Zero)
) {
    /**
     * Returns how far the content, scaled by withScale, extends past one side of the view on each
     * axis, never below zero; e.g. a 1000x1400 page in a 1000x1400 view at scale 2 gives (500,
     * 700).
     */
    private fun calculateMaxOverflow(withScale: Float): Offset {
        val scaledContentSize = fitPageSize.value * withScale

        return Offset(
            x = ((scaledContentSize.width - viewSize.value.width) / 2).coerceAtLeast(0f),
            y = ((scaledContentSize.height - viewSize.value.height) / 2).coerceAtLeast(0f)
        )
    }

    fun clampOffsetWithScale(unclampedOffset: Offset, withScale: Float): Offset {
        val maxOverflow = calculateMaxOverflow(withScale)
        return Offset(
            x = unclampedOffset.x.coerceIn(-maxOverflow.x, maxOverflow.x),
            y = unclampedOffset.y.coerceIn(-maxOverflow.y, maxOverflow.y)
        )
    }

    private fun clampOffset(unclampedOffset: Offset): Offset = clampOffsetWithScale(unclampedOffset, scale.value)

    /**
     * Adds the pan delta and then clamps against the current scale, so at scale 1 with a page that
     * fits the view the offset stays at zero.
     */
    fun updateOffset(panChange: Offset) {
        offset.value = clampOffset(offset.value + panChange)
    }

    // Animate the zoom and pan back to the starting position.
    suspend fun animateToInitialState() {
        animateToState(1f, Offset.Zero)
    }

    suspend fun animateToState(
        desiredScale: Float,
        desiredOffset: Offset,
        animationSpec: AnimationSpec<Float> = tween(200),
    ) {
        if (scale.value != desiredScale || offset.value != desiredOffset) {
            val currentScale = scale.value
            val currentOffset = offset.value
            // Animates a fraction from 0 to 1 and interpolates each frame from the captured start
            // values; the target offset is not clamped here.
            Animatable(0f).animateTo(
                targetValue = 1f,
                animationSpec = animationSpec
            ) {
                scale.value = lerp(currentScale, desiredScale, value)
                offset.value = lerp(currentOffset, desiredOffset, value)
            }
        }
    }
}
