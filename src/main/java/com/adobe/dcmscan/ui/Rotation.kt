/*
 * Turns a target orientation in degrees into an animated angle that takes the short way round.
 * Both rotateTo overloads pass the current angle and the new target through calculateRotation,
 * then animate with the shared tween, 500 ms after a 100 ms delay.
 */
package com.adobe.dcmscan.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember

// Duration of the rotation animation
const val defaultDuration = 500
const val ROTATION_ANIMATION_DELAY_MS = 100L
val rotationAnimationSpec: TweenSpec<Float> =
    tween(defaultDuration, ROTATION_ANIMATION_DELAY_MS.toInt())

@Composable
fun rotateTo(targetRotation: Int): State<Float> {
    val rotateTotal = remember { mutableFloatStateOf(targetRotation.toFloat()) }

    // Stores the unwrapped angle across recompositions, so each new target is measured from where
    // the last one ended.
    rotateTotal.floatValue = calculateRotation(rotateTotal.floatValue, targetRotation)

    return animateFloatAsState(
        targetValue = rotateTotal.floatValue,
        animationSpec = rotationAnimationSpec,
        label = "rotateTo",
    )
}

@Composable
fun rotateTo(newOrientation: State<Int>): State<Float> {
    val anim = remember { Animatable(newOrientation.value.toFloat()) }
    val rotation = remember { anim.asState() }

    LaunchedEffect(newOrientation.value) {
        val target = calculateRotation(anim.value, newOrientation.value)
        anim.animateTo(target, rotationAnimationSpec)
    }
    return rotation
}

fun calculateRotation(curRotation: Float, targetRotation: Int): Float {
    var target = targetRotation.toFloat()
    var diff = curRotation - target
    // Shifts the target by whole turns until it lies within 180 degrees of the current angle; e.g.
    // current 350 and target 0 gives diff 350, one step makes target 360, a 10 degree turn.
    while (diff > 180f) {
        diff -= 360f
        target += 360f
    }

    while (diff < -180f) {
        diff += 360f
        target -= 360f
    }
    return target
}
