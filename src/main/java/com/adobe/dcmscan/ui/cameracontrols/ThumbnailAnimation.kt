/*
 * Describes one capture thumbnail animation: the page image, its starting rectangle and rotation,
 * and its durations. Progress and alpha are Compose mutable states, so composables that read them
 * recompose when they change.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.geometry.Rect
import com.adobe.dcmscan.document.PageImageData
import com.adobe.dcmscan.ui.StableValue

data class ThumbnailAnimation(
    val pageImageData: StableValue<PageImageData>,
    val startRect: Rect,
    val initialRotation: Int,
    val fadeInDelay: Int = 0,
    val fullSizeDuration: Int,
    val toThumbnailDuration: Int,
    val progress: MutableState<Float> = mutableFloatStateOf(0f),
    // Fully visible right away unless the fade-in is delayed
    val alpha: MutableState<Float> = mutableFloatStateOf(if (fadeInDelay <= 0) 1f else 0f),
) {
    /**
     * Shared timing constants, fixed at compile time and not tied to any instance.
     */
    companion object {
        const val autoDelay = 750
        const val manualDelay = 350
        const val cropInCaptureDelay = 250
        const val fadeInDuration = 100
    }
}
