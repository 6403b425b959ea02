/*
 * Drives the camera-to-crop animation percent up to 1 over 500 ms, but only when an animation
 * object exists and a bitmap has loaded.
 */
package com.adobe.dcmscan.ui

import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap

/**
 * Runs the camera-to-crop animation to completion once the bitmap is available.
 */
internal suspend fun animateCropPercent(
    cameraToCropAnimation: CameraToCropAnimation?,
    bitmap: MutableState<ImageBitmap?>
) {
    if (cameraToCropAnimation == null) return

    val currentBitmap = bitmap.value
    val currentProgress = cameraToCropAnimation.animationPercent.value
    // No tween is started once progress has already reached 1.
    if (currentBitmap != null && currentProgress < 1.0)
        cameraToCropAnimation.animationPercent
            .animateTo(1.0f, tween(durationMillis = 500))
}
