/*
 * Draws colored gradient fades over the edges of a composable, and can tie each fade to a scroll
 * position. fadingEdges works out each fade's size during composition, animating it when a spec is
 * given. It then draws the content and lays one linear gradient per active fade on top, going from
 * the fade color to transparent. withScroll rewrites a list of fades so that each side's size
 * follows the remaining scroll distance toward that side, and its result is meant to be passed to
 * fadingEdges.
 */
package com.adobe.dcmscan.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.ui.cleanup.pxToDp
import kotlin.math.roundToInt

/**
 * composed gives each modified element its own composition scope, which animateDpAsState needs.
 */
fun Modifier.fadingEdges(fades: List<Fade>) = composed(
    factory = {
        if (fades.isEmpty()) {
            // With no fades the modifier is returned unchanged and nothing extra is drawn.
            this
        } else {
            val sizes = fades.map { fade ->
                val spec = fade.animationSpec
                // A null animationSpec skips animation, so the size jumps straight to its target.
                val animatedSize = spec?.let {
                    animateDpAsState(
                        targetValue = if (fade.enabled) fade.size else 0.dp,
                        animationSpec = spec,
                        label = "Fade width"
                    )
                }
                // A disabled fade resolves to 0.dp, so when animated it shrinks smoothly instead
                // of vanishing.
                animatedSize?.value ?: if (fade.enabled) fade.size else 0.dp
            }

            drawWithContent {
                // Content is drawn first so the gradients cover it.
                drawContent()
                fades.forEachIndexed { index, fade ->
                    if (fade.enabled && fade != Fade.NONE && fade.size > 0.dp) {
                        val sizePx = sizes[index].toPx()
                        val gradientDim = when (fade.side) {
                            Fade.Side.LEFT, Fade.Side.RIGHT -> size.width
                            Fade.Side.TOP, Fade.Side.BOTTOM -> size.height
                        }
                        // Fraction of the drawn area covered by the fade gradient
                        val stop = sizePx / gradientDim
                        // The gradient runs from the faded edge across to the opposite edge.
                        val (startOffset, endOffset) = size.getFadeOffsets(fade.side)

                        // The gradient fills the whole area, and cornerRadius keeps it inside
                        // rounded corners.
                        drawRoundRect(
                            brush = Brush.linearGradient(
                                0f to fade.color,
                                stop to Color.Transparent,
                                start = startOffset,
                                end = endOffset
                            ),
                            size = size,
                            cornerRadius = fade.cornerRadius
                        )
                    }
                }
            }
        }
    }
)

// Sizes and enables each fade according to how far the matching scroll state can still scroll
@Composable
fun List<Fade>.withScroll(
    verticalState: ScrollState = rememberScrollState(),
    horizontalState: ScrollState = rememberScrollState()
): List<Fade> = map { fade ->
    if (fade == Fade.NONE) {
        fade
    } else {
        // Pixels are used so the cap compares directly with ScrollState values.
        val dimension = with(LocalDensity.current) { fade.size.toPx() }
        when (fade.side) {
            Fade.Side.LEFT -> {
                val size =
                    remember { horizontalState.leftOrTopFadeSize(max = dimension) }
                fade.copy(
                    size = pxToDp(size.value),
                    enabled = horizontalState.canScrollBackward
                )
            }

            Fade.Side.TOP -> {
                val size =
                    remember { verticalState.leftOrTopFadeSize(max = dimension) }
                fade.copy(
                    size = pxToDp(size.value),
                    enabled = verticalState.canScrollBackward
                )
            }

            Fade.Side.RIGHT -> {
                val size = remember { horizontalState.rightOrBottomFadeSize(
                    max = dimension
                ) }
                fade.copy(
                    size = pxToDp(size.value),
                    enabled = horizontalState.canScrollForward
                )
            }

            Fade.Side.BOTTOM -> {
                val size =
                    remember { verticalState.rightOrBottomFadeSize(max = dimension) }
                fade.copy(
                    size = pxToDp(size.value),
                    enabled = verticalState.canScrollForward
                )
            }
        }
    }
}

/**
 * Returns start and end points that point from the named edge toward the opposite one.
 */
private fun Size.getFadeOffsets(side: Fade.Side): Pair<Offset, Offset> = when (side) {
    Fade.Side.LEFT -> Offset.Zero to Offset(width, 0f)
    Fade.Side.TOP -> Offset.Zero to Offset(0f, height)
    Fade.Side.RIGHT -> Offset(width, 0f) to Offset.Zero
    Fade.Side.BOTTOM -> Offset(0f, height) to Offset.Zero
}

/**
 * value is the distance scrolled from the start, so the fade grows as content scrolls away from
 * the left or top.
 */
fun ScrollState.leftOrTopFadeSize(max: Float) = derivedStateOf {
    value.coerceAtMost(max.roundToInt())
}

/**
 * Example: maxValue 500 and value 480 leave 20px, so the fade shrinks near the end.
 */
fun ScrollState.rightOrBottomFadeSize(max: Float) = derivedStateOf {
    (maxValue - value).coerceAtMost(max.roundToInt())
}
