package com.adobe.dcmscan.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceIn
import kotlinx.coroutines.launch

@Composable
fun LiveEdgePoints(
    animatedPoints: State<PointAnimation>,
    pointAlpha: State<Float>,
) {
    // The spring animation for the points
    val liveEdgeSpringSpec = remember {
        spring<Offset>(
            dampingRatio = 0.5f,
            stiffness = 50f,
            visibilityThreshold = Offset(0.001f, 0.001f),
        )
    }
    // The offsets (x and y values) for each point
    val pointAnimators = remember { listOf(OffsetAnimator(), OffsetAnimator(), OffsetAnimator(), OffsetAnimator()) }
    // Whether the points should be visible or not
    val alpha by animateFloatAsState(pointAlpha.value, animationSpec = spring(dampingRatio = 0.75f, stiffness = 50f))
    // The point positions as states that can be connected to the canvas
    val pointOffsetStates = remember { pointAnimators.map { it.offset.asState() } }
    LaunchedEffect(animatedPoints.value) {
        // Points are snapped into place instead of animated when animation is off
        val animated = animatedPoints.value.animated
        // Each target point is matched by index to one of the four animators, so targetPoints must
        // hold at most four entries; any animator without a target keeps its last position.
        for ((i, pt) in animatedPoints.value.targetPoints.withIndex()) {
            // One child coroutine per point lets all points move at once. A new key cancels them,
            // so the next animation starts from wherever each point stopped.
            launch {
                if (animated) {
                    // Point positions should be scaled between 0 and 1 and this is reflected in the spring properties
                    pointAnimators[i].offset.animateTo(pt, liveEdgeSpringSpec)
                } else {
                    pointAnimators[i].offset.snapTo(pt)
                }
            }
        }
    }
    // The color for the inside and outside circles
    val pointInner = LocalScanThemeColors.current.liveEdgeInner
    val pointOuter = LocalScanThemeColors.current.liveEdgeOuter
    Canvas(Modifier.fillMaxSize()) {
        // The underdamped alpha spring can overshoot past 0 or 1, so it is clamped before use.
        val a = alpha.coerceIn(0.0f, 1.0f)
        if (a > 0.0f) {
            pointOffsetStates.forEach {
                // Offsets are normalized, so x = 0.5 on a 1080 px wide canvas lands at 540 px.
                val center = Offset(it.value.x * size.width, it.value.y * size.height)
                val radius = 12.dp.toPx()
                drawCircle(pointInner, radius, center, a)
                drawCircle(pointOuter, radius, center, a, Stroke(2.dp.toPx()))
            }
        }
    }
}
