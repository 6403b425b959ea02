package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.util.CaptureTimings

/**
 * This is the 'Capture button' that has progress ring to indicate user state:
 * Looking for document state - An infinite rotation animation.
 * Ready to capture - From animation of 'Looking for document' end state to a full ring.
 * @param currentState - The state of the button
 * @param captureEnabled - If capture is enabled (clicks on the Capture button are forwarded)
 * @param callbacks - Callbacks for the button.
 */
@Composable
internal fun CaptureButton(
    currentState: State<CaptureButtonState>,
    captureEnabled: State<Boolean>,
    callbacks: CaptureButtonCallbacks
) {
    val captureRingIncrementDegree = remember {
        Animatable(0f)
    }

    // Read inside the Canvas draw block, so rotation steps redraw the canvas.
    val captureRingIncrementDegreeState = remember {
        captureRingIncrementDegree.asState()
    }

    // Keyed on the state value, so leaving LookingForDocument cancels the rotation and the angle
    // stays where it stopped; the full-ring arc then grows from that same start angle.
    LaunchedEffect(key1 = currentState.value) {
        // Continuously increment the ring indicator to keep rotating in looking for document state.
        if (currentState.value == CaptureButtonState.LookingForDocument) {
            // Reset at 0 to avoid potential overflow.
            captureRingIncrementDegree.snapTo(captureRingIncrementDegree.value % ONE_ROTATION)

            // Runs until this effect is cancelled by a state change; each pass adds one full turn
            // over ROTATION_PERIOD ms, so the arc turns once per second.
            repeat(Int.MAX_VALUE) {
                captureRingIncrementDegree.animateTo(
                    targetValue = captureRingIncrementDegree.value + ONE_ROTATION,
                    animationSpec = tween(durationMillis = ROTATION_PERIOD, easing = LinearEasing)
                )
            }
        }
    }

    // Arc that rotates in Looking for document state.
    val lookingForDocumentCaptureRingSweepDegree by
        animateFloatAsState(
            targetValue = if (currentState.value == CaptureButtonState.LookingForDocument ||
                currentState.value == CaptureButtonState.ReadyForCapture
            ) {
                QUARTER_ROTATION
            } else {
                0f
            },
            animationSpec = tween(250, easing = LinearEasing),
            label = "lookingForDocumentCaptureRingSweepDegree"
        )

    // Animate the ring from existing arc (Looking for Document) to a full circle.
    val readyForCaptureRingSweepDegree by
        animateFloatAsState(
            targetValue = when (currentState.value == CaptureButtonState.ReadyForCapture ||
                currentState.value == CaptureButtonState.Paused
            ) {
                true -> ONE_ROTATION
                // Starts from the quarter arc so the full ring grows out of the rotating arc
                // rather than from nothing.
                false -> QUARTER_ROTATION
            },
            animationSpec = tween(
                durationMillis = CaptureTimings.instance.animationTime.toInt(),
                easing = LinearEasing
            ),
            label = "readyForCaptureRingSweepDegree",
            finishedListener = {
                if (currentState.value == CaptureButtonState.ReadyForCapture) {
                    // Paused also drives the sweep to a full ring, so only a finish while still in
                    // ReadyForCapture reports readiness.
                    callbacks.onReadyToCapture()
                }
            }
        )

    // Indicates Manual/Assisted capture button. Manual capture - Shows the inner circle.
    val innerCircleVisibleAnimation by animateFloatAsState(
        targetValue = if (currentState.value ==
            CaptureButtonState.ManualCapture
        ) {
            1f
        } else {
            0f
        },
        animationSpec = tween(250, easing = LinearEasing),
        label = "innerCircleVisibleAnimation"
    )

    // Fades the rotating arc out within 100 ms of leaving LookingForDocument, while the full-ring
    // arc takes over at the same start angle.
    val rotateArcVisibleAnimation by animateFloatAsState(
        targetValue = if (currentState.value ==
            CaptureButtonState.LookingForDocument
        ) {
            1f
        } else {
            0f
        },
        animationSpec = tween(100, easing = LinearEasing),
        label = "rotateArcVisibleAnimation"
    )

    val inactiveRingColor = LocalScanThemeColors.current.captureRingInactive
    val activeRingColor = LocalScanThemeColors.current.captureRingActive
    val activeRingWidth: Float
    with(LocalDensity.current) {
        // Ring width is fixed in dp and converted to pixels for the current density.
        activeRingWidth = 6.dp.toPx()
    }

    val shutterButtonAccessibilityText = stringResource(id = R.string.shutter_button_accessibility_label)
    val shutterButtonOnClickLabel = stringResource(id = R.string.shutter_button_click_label)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(onClickLabel = shutterButtonOnClickLabel, onClick = {
                if (captureEnabled.value) {
                    // Clicks are still received while capture is disabled but are not forwarded.
                    callbacks.onClick()
                }
            })
            .clip(CircleShape)
            .semantics {
                contentDescription = shutterButtonAccessibilityText
            },
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier.fillMaxSize()
        ) {
            // A disabled button draws at half opacity; the inner circle then tops out at 0.75 *
            // 0.5 = 0.375.
            val alpha = if (captureEnabled.value) 1f else 0.5f
            drawArc(
                color = inactiveRingColor,
                startAngle = START_DEGREES,
                sweepAngle = ONE_ROTATION,
                useCenter = false,
                style = Stroke(width = activeRingWidth, cap = StrokeCap.Butt),
                alpha = alpha
            )
            // Diameter is 81% of the shorter side, e.g. a 100 px box gives a radius of 40.5 px.
            drawCircle(
                color = inactiveRingColor,
                radius = size.minDimension *
                    0.81f / 2f,
                alpha = innerCircleVisibleAnimation * (0.75f * alpha)
            )

            // Continously rotate a quarter arc to indicate scanning for current capture button state.
            drawArc(
                color = activeRingColor,
                startAngle = START_DEGREES + captureRingIncrementDegreeState.value,
                sweepAngle = lookingForDocumentCaptureRingSweepDegree,
                useCenter = false,
                style = Stroke(width = activeRingWidth, cap = StrokeCap.Butt),
                alpha = rotateArcVisibleAnimation * alpha
            )

            // The full-ring arc is drawn only in these states; otherwise its resting 90-degree
            // sweep would sit over the rotating arc.
            if (currentState.value == CaptureButtonState.ReadyForCapture ||
                currentState.value == CaptureButtonState.Paused
            ) {
                // Circle animation after initial arc is detected. The existing rotating arc will be animated fully to make full circle.
                drawArc(
                    color = activeRingColor,
                    startAngle = START_DEGREES + captureRingIncrementDegreeState.value,
                    sweepAngle = readyForCaptureRingSweepDegree,
                    useCenter = false,
                    style = Stroke(width = activeRingWidth, cap = StrokeCap.Butt),
                    alpha = alpha
                )
            }
        }
    }
}

private const val ONE_ROTATION = 360f
private const val QUARTER_ROTATION = 90f
/**
 * Compose arc angles start at 3 o'clock and run clockwise, so 270 puts the start at 12 o'clock.
 */
private const val START_DEGREES = 270f
private const val ROTATION_PERIOD = 1000
