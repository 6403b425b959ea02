/*
 * Moves the shown crop to a new crop. If the crop is hidden, it fades in first. The crop is then
 * either set directly or blended from the current crop over 200 ms, and the function suspends
 * until the blend ends.
 */
package com.adobe.dcmscan.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun updateCropAnimation(
    existingCrop: ComposeCrop,
    cropAlpha: Animatable<Float, AnimationVector1D>,
    cropAlphaScope: CoroutineScope,
    curCrop: MutableState<ComposeCrop>
) {
    if (existingCrop == ComposeCrop.INVALID) {
        return
    }

    if (cropAlpha.value == 0f) {
        // The fade runs in its own scope, so it does not hold up the crop transition below.
        cropAlphaScope.launch {
            cropAlpha.animateTo(1f, tween(200))
        }
    }

    // With no current crop yet, start from the new crop so that it is set without animating.
    val (initHandles, handles) = if (curCrop.value == ComposeCrop.INVALID) {
        Pair(true, existingCrop)
    } else {
        Pair(false, curCrop.value)
    }
    if (handles == existingCrop) {
        if (initHandles) {
            curCrop.value = existingCrop
        }
    } else {
        val stateAnimation = Animatable(0f)
        stateAnimation.animateTo(
            1f, tween(200)
        ) {
            val targetHandles = existingCrop
            curCrop.value = lerp(handles, targetHandles, value)
        }
    }
}
