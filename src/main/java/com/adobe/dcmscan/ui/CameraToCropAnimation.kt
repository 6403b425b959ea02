/*
 * Holds one animation's state: a float Animatable plus optional starting geometry and
 * DocumentPosition.
 */
package com.adobe.dcmscan.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.IntRect

/**
 * Defaults: progress 1f, zero rotation, both positions null.
 */
data class CameraToCropAnimation(
    val animationPercent: Animatable<Float, AnimationVector1D> = Animatable(1f),
    val initialPosition: IntRect? = null,
    val initialRotation: Float = 0.0f,
    val documentPosition: DocumentPosition? = null
)
