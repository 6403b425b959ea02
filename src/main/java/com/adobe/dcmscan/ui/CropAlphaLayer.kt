/*
 * Supplies a graphics-layer block that sets the layer's alpha from the animated crop alpha.
 */
package com.adobe.dcmscan.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

class CropAlphaLayer(private val cropAlpha: Animatable<Float, AnimationVector1D>) :
    ((GraphicsLayerScope) -> Unit) {
    override fun invoke(layerScope: GraphicsLayerScope) {
        // Reading the value inside the block, not at construction, picks up the animation's
        // current frame.
        with(layerScope) { alpha = cropAlpha.value }
    }

}
