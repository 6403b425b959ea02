/*
 * Two composables make up the bulk-scan capture badge: a circular countdown that ticks 3, 2, 1 and
 * a pause/resume toggle. Both read the capture state held in BulkScanCountDownData and report
 * through BulkScanCountDownAction callbacks; neither changes that state itself. The countdown
 * draws only while the state is BulkScanCountDown and calls onCountDownFinished after three
 * one-second steps. The toggle takes its icon, tint, tap action and accessibility state from the
 * same value. Both turn their inner content by an outside rotation value, so the digits and icons
 * can follow the device orientation.
 */
package com.adobe.dcmscan.ui.bulkscan

import android.util.Log
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.cameracontrols.BulkScanCaptureState
import kotlinx.coroutines.delay

/**
 * This class consists of composables that are used in bulk scan count down.
 */
const val COUNT_DOWN_PERIOD = 1000L

/**
 * If the state leaves BulkScanCountDown partway through, the early return drops the LaunchedEffect
 * from composition, which cancels its coroutine, so onCountDownFinished is not called for that
 * run.
 */
@Composable
fun BulkScanCountDown(
    rotation: State<Float> = remember {
        // The default of 0 degrees leaves the digits upright.
        mutableFloatStateOf(0f)
    },
    bulkScanCountDownData: BulkScanCountDownData = BulkScanCountDownData(),
    bulkScanCountDownAction: BulkScanCountDownAction = BulkScanCountDownAction()
) {
    // Remembered without keys, so the State object from the first composition is kept, while later
    // changes to its value still trigger recomposition.
    val bulkScanCountDownState = remember { bulkScanCountDownData.bulkScanUIState }

    // Returning here, before the effect and the counter, shows nothing in any other capture state.
    if(bulkScanCountDownState.value != BulkScanCaptureState.BulkScanCountDown)
        return

    // Because this remember is skipped while the composable returns early, entering the countdown
    // state again starts the counter from 3.
    val countDownNumber = remember(bulkScanCountDownState.value) { mutableIntStateOf(value = 3) }

    val colors = LocalScanThemeColors.current

    // Timeline: 3 is shown at 0 ms, 2 at 1000 ms and 1 at 2000 ms, and the finish callback runs at
    // 3000 ms, after 1 has shown for a full period.
    LaunchedEffect(bulkScanCountDownState.value) {
        for(i in (3 downTo 1)) {
            countDownNumber.intValue = i
            delay(COUNT_DOWN_PERIOD)
            // Runs after each delay, so it logs the digit that was just on screen for a full
            // second.
            Log.d("Bulk scan countdown", "BulkScanCountDown() called ${countDownNumber.intValue}")
        }
        bulkScanCountDownAction.onCountDownFinished()
    }

    // A fixed 100 dp circle with a 1 dp themed border and a 40% black fill.
    Box(
        modifier = Modifier
            .width(100.dp)
            .height(100.dp)
            .border(
                width = 1.dp,
                color = colors.bulkScanCountDownBorderColor,
                shape = CircleShape
            )
            .background(Color.Black.copy(alpha = 0.4f), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // The inner box is 70% of the circle, or 70 dp, and only this layer rotates, so the border
        // and fill stay in place.
        Box(
            modifier = Modifier
                .fillMaxSize(0.7f)
                .graphicsLayer {rotationZ = rotation.value},
            contentAlignment = Alignment.Center
        ) {
            // Each new digit slides in from below while the old one slides up and fades. With clip
            // = false the digits can move past the box edges during the change.
            AnimatedContent(
                targetState = countDownNumber.intValue,
                transitionSpec = {
                    // Scroll compose number up and down.
                    (slideInVertically { height -> height } + fadeIn()).togetherWith(
                        slideOutVertically { height -> -height } + fadeOut())
                        .using(SizeTransform(clip = false))
                },
                label = "Bulk scan countdown text vertical transition"
            ) { countDownNumber ->
                Text(
                    text = countDownNumber.toString(),
                    color = Color.White,
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * This toggle reads the same capture state as the countdown. It shows a grey resume icon during
 * the countdown, a white resume icon when paused and a pause icon when resumed. A tap calls
 * onResumeClicked only when paused and calls onPauseClicked in every other state.
 */
@Composable
fun BulkScanPausePlay(
    modifier: Modifier = Modifier,
    rotation: State<Float> = remember { mutableFloatStateOf(value = 0f) },
    bulkScanCountDownData: BulkScanCountDownData = BulkScanCountDownData(),
    bulkScanCountDownAction: BulkScanCountDownAction = BulkScanCountDownAction()
) {
        val bulkScanCountDownState = remember {bulkScanCountDownData.bulkScanUIState }

        val colors = LocalScanThemeColors.current

        // The labels are read here because stringResource is composable and cannot be called
        // inside the semantics block.
        val pauseHighSpeedScanAccessibilityLabel = stringResource(
            id = R.string.pause_high_speed_scan_accessibility_label
        )
        val resumeHighSpeedScanAccessibilityString = stringResource(
            id = R.string.resume_high_speed_scan_accessibility_label
        )

        Box(
            modifier = modifier
                .fillMaxSize()
                .border(
                    width = 1.dp,
                    color = colors.bulkScanCountDownBorderColor,
                    shape = CircleShape
                )
                .background(colors.bulkScanCountDownBackgroundColor)
                .clickable {
                    // Taps during the countdown also go to onPauseClicked, because only
                    // BulkScanPaused chooses resume.
                    if(bulkScanCountDownState.value == BulkScanCaptureState.BulkScanPaused) {
                        bulkScanCountDownAction.onResumeClicked()
                    } else {
                        bulkScanCountDownAction.onPauseClicked()
                    }
                }
                .semantics {
                    // The reported state follows the same split as the tap: the resume label when
                    // paused, and the pause label in every other state.
                    stateDescription = if (bulkScanCountDownState.value == BulkScanCaptureState.BulkScanPaused) {
                        resumeHighSpeedScanAccessibilityString
                    } else {
                        pauseHighSpeedScanAccessibilityLabel
                    }
                }
                .clip(CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // Any state not listed here leaves the bordered circle empty.
            when (bulkScanCountDownState.value) {
                // The icon matches the paused case, but the grey tint marks the countdown.
                BulkScanCaptureState.BulkScanCountDown -> {
                    Icon(
                        painter = painterResource(R.drawable.ic_s_bulkscan_resume_22),
                        contentDescription = "",
                        tint = Color.Gray,
                        modifier = Modifier.graphicsLayer {
                            rotationZ = rotation.value
                        }
                    )
                }

                BulkScanCaptureState.BulkScanPaused -> {
                    Icon(
                        painter = painterResource(R.drawable.ic_s_bulkscan_resume_22),
                        contentDescription = "",
                        tint = Color.White,
                        modifier = Modifier.graphicsLayer {
                            rotationZ = rotation.value
                        }
                    )
                }

                // This is the only branch that shows the pause icon, since a tap here calls
                // onPauseClicked.
                BulkScanCaptureState.BulkScanResumed -> {
                    Icon(
                        painter = painterResource(R.drawable.ic_s_bulkscan_pause_22),
                        contentDescription = "",
                        tint = Color.White,
                        modifier = Modifier.graphicsLayer {
                            rotationZ = rotation.value
                        }
                    )
                }

                else -> {}
            }
        }
    }
