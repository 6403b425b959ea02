package com.adobe.dcmscan.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.ui.geometry.Offset

/**
 * Holds an animatable offset, starting at the point animation's center offset.
 */
data class OffsetAnimator(
    val offset: Animatable<Offset, AnimationVector2D> = Animatable(PointAnimation.CenterOffset, Offset.VectorConverter)
)
