/*
 * Draws a round bulk-scan capture button and passes its taps and window bounds back to the caller.
 * Three layers are drawn: an inner gradient disc, a base ring and, only while active, either a
 * solid ring or a spinning half-ring. A LaunchedEffect keyed on readiness spins an Animatable
 * angle one full turn per loop, and the Canvas reads that angle as State, so each animation frame
 * redraws the arc. Taps reach onClickCapture only while capture is enabled, and the bounds are
 * reported on every global layout pass.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.bulkscan.BulkScan
import com.adobe.dcmscan.ui.LocalScanThemeColors
import kotlin.math.PI
import kotlin.math.pow

private const val ROTATION_PERIOD = 1000
private const val SLOW_ROTATION_PERIOD = 2000
private const val ONE_ROTATION = 360f
private const val HALF_ROTATION = ONE_ROTATION / 2
/**
 * Works out to 360 - 180/2 = 270, which is the top of the circle, since drawArc measures angles
 * clockwise from the 3 o'clock position.
 */
private const val START_DEGREES = ONE_ROTATION - HALF_ROTATION / 2

@Composable
fun BulkScanCaptureButton(
    bulkScanCaptureButtonCallbacks: BulkScanCaptureButtonCallbacks = BulkScanCaptureButtonCallbacks(),
    captureEnabled: State<Boolean> = mutableStateOf(true),
    isReadyToCapture: State<Boolean>,
    isActive: State<Boolean>,
    state: State<BulkScan.State>,
    boundsInWindowProvider: (Rect) -> Unit
) {
    // The effect reads this at the start of each loop turn, so a change in page-turn state alters
    // the speed from the next full rotation, not partway through one.
    val waiting4PageTurn by remember {
        derivedStateOf {
            state.value == BulkScan.State.WaitingForPageTurn
        }
    }

    val activeRingStrokeThickness = with(LocalDensity.current) { 6.dp.toPx() }
    val colors = LocalScanThemeColors.current
    val captureRingAnimatable = remember { Animatable(0f) }

    // A change in readiness cancels the running effect and starts a new one; when ready, it
    // returns at once, so the spin stops and the angle stays where it was.
    LaunchedEffect(key1 = isReadyToCapture.value) {
        if (isReadyToCapture.value) {
            return@LaunchedEffect
        }
        // Reducing the angle modulo 360 before spinning again keeps it bounded across restarts
        // without moving the arc: for example, 1170 becomes 90, the same position on the circle.
        captureRingAnimatable.snapTo(captureRingAnimatable.value % ONE_ROTATION)
        // Works as an endless loop; each animateTo suspends for one turn, 1000 ms normally or 2000
        // ms while waiting for a page turn, and the loop ends when the effect is cancelled.
        repeat(Int.MAX_VALUE) {
            captureRingAnimatable.animateTo(
                captureRingAnimatable.value + ONE_ROTATION,
                tween(
                    if (waiting4PageTurn) SLOW_ROTATION_PERIOD else ROTATION_PERIOD,
                    easing = LinearEasing
                )
            )
        }
    }
    // Exposing the animation value as State lets the draw lambda that reads it be invalidated on
    // every frame.
    val captureRingIncrementDegree = remember {
        captureRingAnimatable.asState()
    }

    val accessibilityLabel = stringResource(id = R.string.shutter_button_accessibility_label)
    val clickLabel = stringResource(id = R.string.shutter_button_click_label)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(onClickLabel = clickLabel) {
                // The click itself is always accepted; being disabled only blocks the callback and
                // dims the drawing to half alpha.
                if (captureEnabled.value) {
                    bulkScanCaptureButtonCallbacks.onClickCapture()
                }
            }
            .clip(CircleShape)
            .onGloballyPositioned {
                boundsInWindowProvider(it.boundsInWindow())
            }
            .semantics {
                this.contentDescription = accessibilityLabel
            },
        contentAlignment = Alignment.Center
    ) {
        // The inner disc has a diameter of 75% of the smaller side, and the rings use drawCircle's
        // default radius of half that side, with the stroke centred on the edge.
        Canvas(
            modifier = Modifier
                .fillMaxSize(),
            onDraw = {
                val actualAlpha = if (captureEnabled.value) 1f else 0.5f
                val innerCircleDiameter = size.minDimension * 0.75f
                drawCircle(
                    brush = Brush.verticalGradient(listOf(colors.bulkScanCaptureInnerCircleColorOne, colors.bulkScanCaptureInnerCircleColorTwo)),
                    radius = innerCircleDiameter / 2,
                    alpha = actualAlpha
                )
                drawCircle(
                    color = colors.bulkScanCaptureBlueRingColor,
                    alpha = actualAlpha,
                    style = Stroke(
                        width = activeRingStrokeThickness,
                        cap = StrokeCap.Butt
                    )
                )
                val list = listOf(Color.Transparent, colors.bulkScanCaptureLightBlueRingColor)
                if (isActive.value) {
                    // draw the scanning ring
                    if (isReadyToCapture.value) {
                        // When ready, a sweep of 360 degrees from the top draws a closed green
                        // ring.
                        drawArc(
                            color = colors.bulkScanCaptureGreenRingColor,
                            startAngle = START_DEGREES,
                            sweepAngle = ONE_ROTATION,
                            useCenter = false,
                            style = Stroke(width = activeRingStrokeThickness, cap = StrokeCap.Butt)
                        )
                    } else {
                        // The animation value is offset so that the arc starts at the top: a value
                        // of 0 gives 270 degrees.
                        val startAngle = captureRingIncrementDegree.value + START_DEGREES
                        // The x term is negated, and the y term is flipped later in endU. At 270
                        // degrees, cos gives 0 and sin gives -1, so end sits straight above the
                        // centre.
                        val cosAngle =
                            -kotlin.math.cos(PI * (startAngle / HALF_ROTATION)).toFloat()
                        val sinAngle = kotlin.math.sin(PI * (startAngle / HALF_ROTATION)).toFloat()
                        // find the diagonal of the canvas
                        val diagonalRadius =
                            kotlin.math.sqrt(size.width.pow(2) + size.height.pow(2)) / 2
                        // The diagonal half-length is at least half of either side, so end lies on
                        // or beyond the canvas border before clamping.
                        val end =
                            center + Offset(
                                cosAngle * diagonalRadius,
                                sinAngle * diagonalRadius
                            )
                        // The clamp pins the point to the canvas, and the y is mirrored. At 270
                        // degrees, end.y is below 0, so it clamps to 0 and endU becomes (w/2, h).
                        val endU: Offset =
                            Offset(
                                end.x.coerceAtLeast(0f).coerceAtMost(size.width),
                                size.height - end.y.coerceAtLeast(0f).coerceAtMost(size.height)
                            )
                        // The gradient runs from the mirrored point (w - x, h - y) to endU,
                        // through the centre. At 270 degrees it goes from (w/2, 0), which is
                        // transparent, to (w/2, h), which is light blue, along the 180-degree arc
                        // that sweeps from the top down the right side.
                        drawArc(
                            brush =
                            Brush.linearGradient(
                                list,
                                Offset(size.width, size.height) - endU,
                                endU
                            ),
                            startAngle = startAngle,
                            sweepAngle = HALF_ROTATION,
                            useCenter = false,
                            style = Stroke(width = activeRingStrokeThickness, cap = StrokeCap.Butt)
                        )
                    }
                }
            }
        )
    }
}
