package com.adobe.dcmscan.util

import android.view.Surface
import androidx.camera.core.AspectRatio

/**
 * Camera helpers of the capture screen.
 */
object CaptureHelper {
    /**
     * The CameraX aspect ratio nearest [ratio] (width / height, either orientation): 16:9 for ratios
     * nearer 16:9 than 4:3, else 4:3.
     */
    fun aspectRatio(ratio: Float): Int {
        val longOverShort = if (ratio >= 1f) ratio else 1f / ratio
        return if (kotlin.math.abs(longOverShort - 16f / 9f) < kotlin.math.abs(longOverShort - 4f / 3f)) {
            AspectRatio.RATIO_16_9
        } else {
            AspectRatio.RATIO_4_3
        }
    }

    /** Degrees of a [Surface] rotation constant. */
    fun surfaceRotationToDegree(rotation: Int): Int = when (rotation) {
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
    }
}
