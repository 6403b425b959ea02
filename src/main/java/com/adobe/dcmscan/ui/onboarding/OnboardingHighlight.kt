package com.adobe.dcmscan.ui.onboarding

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A Composable that displays an object's position over a translucent background, allowing the user to interact with that
 * object only.
 * @param modifier The Modifier to be applied to Onboarding Highlight.
 * @param anchorRect State that is represented by a Rect and will render around it on the screen for the user to
 * interact with. Default is set to a zero rect meaning anchorRect is hidden and OnboardingHighlight will center its
 * contents.
 * @param highlight The shape of the anchor rect, either Rectangle or Circle. Default is set to a Rectangle.
 * @param distance The distance kept between the anchor rect and the content. Its value will be used to give padding
 * before and after the anchor rect to give appearance that its having a margin around the anchor rect.
 * @param content Contents to be render within onboarding highlight.
 */
@Composable
fun OnboardingHighlight(
    modifier: Modifier = Modifier,
    anchorRect: State<Rect> = mutableStateOf(Rect.Zero),
    highlight: Highlight = Highlight.Rectangle(),
    distance: Dp = 4.dp + 6.dp + 12.dp,
    content: @Composable BoxScope.() -> Unit = {},
) {
    val innerBorderColor: Color = LocalScanThemeColors.current.onboardingHighlightInnerBorderColor
    val outerBorderColor: Color = LocalScanThemeColors.current.onboardingHighlightOuterBorderColor
    var distanceInt: Int
    with(LocalDensity.current) {
        // The pixel gap is truncated toward zero.
        distanceInt = distance.toPx().toInt()
    }
    val maxHeight: State<Int> = with(LocalDensity.current) {
        val screenHeight = with(LocalConfiguration.current) {
            this.screenHeightDp.dp.roundToPx()
        }
        remember(screenHeight, distanceInt, anchorRect) {
            derivedStateOf {
                // This is the larger of the space above and below the anchor, less the gap. For
                // example, with a top of 800, a bottom of 900, a screen height of 2400 and a gap
                // of 60, max(740, 1440) gives 1440.
                max(
                    anchorRect.value.top - distanceInt, screenHeight - anchorRect.value.bottom - distanceInt
                ).roundToInt()
            }
        }
    }

    val anchorFadeInAnimation: State<Float> =
        animateFloatAsState(
            targetValue = if (anchorRect.value != Rect.Zero) 1f else 0f,
            animationSpec = tween(
                durationMillis = 450, easing = LinearEasing
            ), label = "OnboardingHighlightFade"
        )

    val contentContainerDrawAction: DrawScope.() -> Unit = remember(
        highlight, innerBorderColor, outerBorderColor, anchorRect, anchorFadeInAnimation
    ) {
        {
            // A zero rect means there is no anchor, so neither the scrim nor the highlight is
            // drawn.
            if (anchorRect.value != Rect.Zero) {
                val rect = anchorRect.value

                // Difference clipping leaves the anchor rect uncovered, so only that area shows
                // through the scrim.
                clipRect(
                    rect.left, rect.top, rect.right, rect.bottom, ClipOp.Difference
                ) {
                    // The scrim alpha ramps from 0 to 1 over 450 ms once the anchor becomes
                    // non-zero.
                    drawRect(Color.Black.copy(alpha = 0.6f), alpha = anchorFadeInAnimation.value)
                }

                highlight.draw(
                    this, rect, innerBorderColor, outerBorderColor
                )
            }
        }
    }

    val contentLayoutAction: MeasureScope.(Measurable, Constraints) -> MeasureResult =
        remember(distanceInt, anchorRect, maxHeight) {
            { measurable, constraints ->
                // will let the content measure itself but set a maximum height to avoid the anchor rect
                val placeable = measurable.measure(constraints.copy(maxHeight = maxHeight.value))

                // Centers the content horizontally on the anchor. It is pinned to x = 0 when
                // centering would start it past the left edge.
                val x = if (anchorRect.value.center.x >= placeable.width / 2f) {
                    anchorRect.value.center.x - placeable.width / 2f
                } else {
                    0f
                }
                // When the anchor top is at or below the space left for the content plus the gap,
                // the content goes above the anchor; otherwise it goes below. For example, with a
                // max height of 2000, a content height of 300 and a gap of 60, the threshold is
                // 1640, so an anchor top of 1700 places the content at y = 1340.
                val y = if (anchorRect.value.top >= constraints.maxHeight - placeable.height - distanceInt) {
                    anchorRect.value.top - placeable.height - distanceInt
                } else {
                    anchorRect.value.bottom + distanceInt
                }
                layout(placeable.width, placeable.height) {
                    placeable.place(x.roundToInt(), y.roundToInt())
                }
            }
        }

    Box(
        modifier = modifier
            .fillMaxSize()
            .drawBehind(contentContainerDrawAction)
            .semantics { onboardingHighlight() },
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .wrapContentSize()
                .then(
                    if (anchorRect.value == Rect.Zero) {
                        Modifier.align(Alignment.Center)
                    } else {
                        Modifier.layout(contentLayoutAction)
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

@Preview
@Composable
fun OnboardingHighlightPreview() {
    ScanComponentTheme {
    }
}

/** Marks the node as the onboarding highlight, so it can be found in the semantics tree. */
val OnboardingHighlightKey = androidx.compose.ui.semantics.SemanticsPropertyKey<Unit>("OnboardingHighlight")

fun androidx.compose.ui.semantics.SemanticsPropertyReceiver.onboardingHighlight() {
    this[OnboardingHighlightKey] = Unit
}
