package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.util.lerp
import kotlin.math.abs

data class ScaleFitParameters(
    val availableBounds: Size,
    val contentBounds: Size,
    val scaleFit: Float,
    val rotatedScaleFit: Float
) {
    /**
     * Returns what really is the current scale (after applying scaleFit)
     *
     * @param rotation used to calculate currentScale. Provide 0 if rotation animations are not applied.
     * @param scaleWithRotate if true, the scale is interpolated between scaleFit and rotatedScaleFit
     * according to rotation; otherwise scaleFit is returned. */
    fun currentScale(rotation: Float, scaleWithRotate: Boolean = true): Float {
        return if (scaleWithRotate) {
            val normalizedRotation = abs(rotation % 180f)
            // Triangle weight: 0 at 0° and 180°, 1 at 90°. For example, 45° gives 1 - |0.5 - 1| =
            // 0.5, halfway between the two fits. Kotlin % keeps the sign, so abs makes -90° act as 90°.
            val rotatedScale =
                1f - abs(normalizedRotation / 90 - 1f)
            lerp(scaleFit, rotatedScaleFit, rotatedScale)
        } else scaleFit
    }

    /** Returns what really is the current content size (after applying scaleFit) */
    fun scaledContentSize(rotation: Float, scaleWithRotate: Boolean = true) =
        contentBounds * currentScale(rotation, scaleWithRotate)
}
