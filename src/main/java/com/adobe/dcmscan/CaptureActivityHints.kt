@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.adobe.dcmscan

import androidx.annotation.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.ui.adobeCleanFontFamily
import com.adobe.dcmscan.ui.capture.FlashMode
import com.adobe.dcmscan.ui.eightDpRoundedCorner
import com.adobe.dcmscan.ui.fourDpRoundedCorner
import com.adobe.dcmscan.ui.twentyDpRoundedCorner
import kotlinx.coroutines.delay

/**
 * Alpha 0xCC is about 80% opaque, so the camera preview shows faintly behind the hint.
 */
val hintBackgroundColor = Color(0xCC232323)
val hintMessageColor = Color(0xFFFFFFFF)

/**
 * Composable function that displays the capture hint based on the current hint type
 * @param hintsType The type of hint to display
 * @param liveBoundaryHintsType The type of live boundary hint to display
 * @param captureMode The current capture mode
 * @param flashMode The current flash mode
 * @param autoCaptureEnabled Whether auto capture is enabled
 * @param orientation The current orientation
 * @param onDismissedCallback The callback to be invoked when the hint is dismissed
 */
@Composable
fun CaptureHint(
    hintsType: CaptureHintsType,
    liveBoundaryHintsType: LiveBoundaryHintsType,
    captureMode: State<Page.CaptureMode>,
    flashMode: State<FlashMode>,
    autoCaptureEnabled: State<Boolean>,
    orientation: State<Float>,
    onDismissedCallback: LiveBoundaryHintsDismissedCallback
) {
    // A capture hint takes priority, so at most one hint shows. The live boundary hint appears
    // only when hintsType is None.
    if (hintsType != CaptureHintsType.None) {
        CreateCaptureHint(hintsType, captureMode, orientation)
    } else if (liveBoundaryHintsType != LiveBoundaryHintsType.None) {
        LiveBoundaryHint(
            liveBoundaryHintsType,
            orientation,
            captureMode,
            flashMode,
            autoCaptureEnabled,
            onDismissedCallback
        )
    }
}

/**
 * Composable function that creates a capture hint based on the current hint type
 * @param type The type of hint to display
 * @param captureMode The current capture mode
 * @param rotation The current rotation of the hint
 */
@Composable
fun CreateCaptureHint(
    type: CaptureHintsType,
    captureMode: State<Page.CaptureMode>,
    rotation: State<Float> = remember { mutableFloatStateOf(0f) }
) {
    // For AutoCaptureOff in ID_CARD mode, the auto-capture-off string is the message and the title
    // is empty. In other modes it becomes the title above the manual mode message, so it never
    // appears twice.
    val message: String = when (type) {
        CaptureHintsType.TapToStart -> stringResource(id = R.string.tap_to_start_coachmark_message_initial)
        CaptureHintsType.AutoCaptureOff -> if (captureMode.value == Page.CaptureMode.ID_CARD) stringResource(
            id = R.string.auto_capture_off
        ) else stringResource(
            id = R.string.manual_mode_coachmark_message
        )

        CaptureHintsType.AutoCaptureOn -> stringResource(id = R.string.auto_capture_on_hint_message)
        CaptureHintsType.AutoCaptureOnBookMode -> stringResource(id = R.string.book_mode_auto_capture_on_hint_message)
        CaptureHintsType.WaitingForCameraToStart -> stringResource(id = R.string.waiting_for_camera_to_start)
        else -> ""
    }
    // Types not listed here get an empty title, and the title Text is then skipped.
    val title: String = when (type) {
        CaptureHintsType.AutoCaptureOff -> if (captureMode.value == Page.CaptureMode.ID_CARD) "" else stringResource(
            id = R.string.auto_capture_off
        )

        CaptureHintsType.AutoCaptureOn, CaptureHintsType.AutoCaptureOnBookMode -> stringResource(
            id = R.string.auto_capture_on
        )

        else -> ""
    }
    // Empty message and title still render the box and still pause the camera.
    CaptureTextHint(type, message, title, rotation = rotation)
}

/**
 * Composable function that creates a capture hint with the given parameters
 * @param type The type of hint to display
 * @param message The message to display. Default to empty string
 * @param title The title to display. Default to empty string
 * @param imageId The resource id of the image to display. Default to 0
 * @param rotation The current rotation of the hint
 * @param padding The padding of the hint
 * @param shape The shape of the hint
 * @param fontSize The font size of the hint
 */
@Composable
fun CaptureTextHint(
    type: CaptureHintsType,
    message: String = "",
    title: String = "",
    imageId: Int = 0,
    rotation: State<Float> = remember { mutableFloatStateOf(0f) },
    padding: PaddingValues = PaddingValues(start = 20.dp, top = 25.dp, end = 20.dp, bottom = 25.dp),
    shape: Shape = fourDpRoundedCorner,
    fontSize: TextUnit = 15.sp
) {
    CaptureTextHint(
        type = type,
        message = message,
        title = title,
        topContent = {
            if (imageId != 0) {
                // Image id 0 means no image. The image is decorative, so it has no content
                // description.
                Image(
                    painter = painterResource(id = imageId),
                    contentDescription = null,
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally)
                )
            }
        },
        rotation = rotation,
        padding = padding,
        shape = shape,
        fontSize = fontSize
    )
}

/**
 * Composable function that creates a capture hint with the given parameters
 * @param type The type of hint to display
 * @param message The message to display. Default to empty string
 * @param title The title to display. Default to empty string
 * @param topContent The content shown above the title and message
 * @param rotation The current rotation of the hint
 * @param padding The padding of the hint
 * @param shape The shape of the hint
 * @param fontSize The font size of the title
 */
@Composable
fun CaptureTextHint(
    type: CaptureHintsType,
    message: String = "",
    title: String = "",
    topContent: @Composable ColumnScope.() -> Unit,
    rotation: State<Float> = remember { mutableFloatStateOf(0f) },
    padding: PaddingValues = PaddingValues(start = 20.dp, top = 25.dp, end = 20.dp, bottom = 25.dp),
    shape: Shape = fourDpRoundedCorner,
    fontSize: TextUnit = 15.sp
) {
    val focusRequester = remember { FocusRequester() }
    val activity = LocalContext.current as? CaptureActivity
    // Restarts only when message changes, and the earlier pause is released in onDispose before
    // the new one is taken. A type change with the same message keeps the earlier pause code.
    DisposableEffect(key1 = message) {
        // Null when the context is not a CaptureActivity. The camera is then neither paused nor
        // unpaused.
        val pauseState = activity?.cameraPauseStatePool?.acquire(message)
        // Pause reason code handed to the camera pause state
        val pauseCode = if (type.equals(CaptureHintsType.WaitingForCameraToStart)) {
            CameraPauseState.ALL_BUT_CAMERA_PREVIEW
        } else {
            CameraPauseState.AUTO_CAPTURE_AND_FOCUS
        }
        pauseState?.pause(pauseCode)

        onDispose {
            // Uses the same code that was passed to pause, so each pause is balanced by exactly
            // one unpause.
            pauseState?.resume(pauseCode)
        }
    }

    LaunchedEffect(key1 = Unit) {
        // Waits one frame so focusRequester is attached to the composed Column. requestFocus
        // throws if it runs before that.
        withFrameNanos { }
        try {
            // Focus failures are ignored and the hint still shows. Keyed on Unit, so focus is
            // requested once per entry into composition, not again when the message changes.
            focusRequester.requestFocus()
        } catch (_: Exception) {
        }
    }

    Box(
        modifier = Modifier
            .graphicsLayer { rotationZ = rotation.value }
            .background(hintBackgroundColor, shape)
            .requiredWidthIn(min = 100.dp, max = 300.dp)
            .padding(padding)
            .wrapContentWidth(align = Alignment.CenterHorizontally),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .semantics(mergeDescendants = true) {
                    isTraversalGroup = true
                    traversalIndex = -1f
                    heading()
                    focused = true
                }
                .focusRequester(focusRequester)
                .focusable(true)
                .animateContentSize(animationSpec = tween(250, 0, FastOutSlowInEasing)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            topContent()

            // An empty title is left out entirely, so no 8dp gap appears above the message.
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp)
                        .fillMaxWidth()
                        .align(alignment = Alignment.CenterHorizontally),
                    color = hintMessageColor,
                    fontSize = fontSize,
                    fontFamily = adobeCleanFontFamily,
                    textAlign = TextAlign.Center
                )
            }
            Text(
                text = message,
                modifier = Modifier,
                color = hintMessageColor,
                fontSize = 15.sp,
                fontFamily = adobeCleanFontFamily,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Composable function that creates a live boundary hint with the given parameters. Depending on the type,
 * the hint will be displayed with a delay and fade out animation.
 * @param type The type of live boundary hint to display
 * @param rotation The current rotation of the hint
 * @param captureMode The current capture mode
 * @param flashMode The current flash mode
 * @param autoCaptureEnabled Whether auto capture is enabled
 * @param callback The callback to be invoked when the hint is dismissed
 */
@Composable
fun LiveBoundaryHint(
    type: LiveBoundaryHintsType,
    rotation: State<Float> = remember { mutableFloatStateOf(0f) },
    captureMode: State<Page.CaptureMode>,
    flashMode: State<FlashMode>,
    autoCaptureEnabled: State<Boolean> = remember { mutableStateOf(false) },
    callback: LiveBoundaryHintsDismissedCallback
) {
    // Reads the State values during composition, so a flash or auto-capture change recomposes the
    // hint with the new string.
    val messageId: Int = getLiveBoundaryHintText(
        type,
        captureMode.value,
        flashMode.value,
        autoCaptureEnabled.value
    )
    val delay = getLiveBoundaryHintDelayTime(type)
    // ID card hints use 8dp corners and wider padding, 16dp at the start and 24dp elsewhere,
    // instead of the pill defaults.
    if (type == LiveBoundaryHintsType.IdCardHintFirstPage || type == LiveBoundaryHintsType.IdCardHintSecondPage) {
        LiveTextHint(
            messageId,
            rotation,
            delay,
            shape = eightDpRoundedCorner,
            paddingValues = PaddingValues(start = 16.dp, top = 24.dp, end = 24.dp, bottom = 24.dp),
            onDismissed = callback.onDismissed
        )
    } else {
        LiveTextHint(messageId, rotation, delay, onDismissed = callback.onDismissed)
    }
}

/**
 * Composable function that creates a live text hint with the given parameters
 * @param messageId The resource id of the message to display
 * @param rotation The current rotation of the hint
 * @param delayTime The delay time before the hint fades out
 * @param shape The shape of the hint
 * @param paddingValues The padding of the hint
 * @param onDismissed The callback to be invoked when the hint is dismissed
 */
@Composable
fun LiveTextHint(
    messageId: Int,
    rotation: State<Float> = remember { mutableFloatStateOf(0f) },
    delayTime: Long = 1000L,
    shape: Shape = twentyDpRoundedCorner,
    paddingValues: PaddingValues = PaddingValues(
        start = 20.dp,
        top = 12.dp,
        end = 20.dp,
        bottom = 12.dp
    ),
    onDismissed: () -> Unit = {}
) {
    // Types that map to no string render nothing, and onDismissed is never called for them.
    if (messageId == 0) {
        return
    }

    val fadeAnimation: Animatable<Float, AnimationVector1D> = remember { Animatable(1f) }

    // Keyed on messageId, so a new message restarts the timer. snapTo(1f) restores full opacity if
    // a previous fade was cut off partway. Leaving composition cancels the effect, so onDismissed
    // is not called then.
    LaunchedEffect(key1 = messageId) {
        fadeAnimation.snapTo(1f)
        delay(delayTime)
        fadeAnimation.animateTo(0f, tween(250)) {
            // This block runs on every animation frame. onDismissed fires only on the frame that
            // reaches 0f. With a 4500ms delay, the hint is gone about 4750ms after it appears.
            if (value == 0f) {
                onDismissed()
            }
        }
    }

    Text(
        text = stringResource(id = messageId),
        modifier = Modifier
            .graphicsLayer {
                rotationZ = rotation.value
                // Alpha is read in the layer block, so each fade frame only redraws.
                alpha = fadeAnimation.asState().value
            }
            .background(hintBackgroundColor, shape)
            .requiredWidthIn(min = 100.dp, max = 300.dp)
            .padding(paddingValues = paddingValues)
            .wrapContentWidth(align = Alignment.CenterHorizontally)
            .animateContentSize(animationSpec = tween(250, 0, FastOutSlowInEasing)),
        color = hintMessageColor,
        fontSize = 13.sp,
        fontFamily = adobeCleanFontFamily,
        textAlign = TextAlign.Center
    )
}

/**
 * Get the message for the live boundary hint
 * @param type The type of live boundary hint to display
 * @param captureMode The current capture mode
 * @param flashMode The current flash mode
 * @param autoCaptureEnabled Whether auto capture is enabled
 * @return The resource id of the message to display
 */
@StringRes
@Composable
private fun getLiveBoundaryHintText(
    type: LiveBoundaryHintsType,
    captureMode: Page.CaptureMode,
    flashMode: FlashMode,
    autoCaptureEnabled: Boolean
): Int {
    // Unlisted types give 0, which LiveTextHint treats as nothing to show.
    return when (type) {
        LiveBoundaryHintsType.LookingFor -> when (captureMode) {
            Page.CaptureMode.BUSINESS_CARD -> R.string.live_hint_looking_for_business_card
            Page.CaptureMode.BOOK -> R.string.live_hint_looking_for_book
            else -> R.string.live_hint_looking_for_document
        }

        LiveBoundaryHintsType.CenterWhiteboard -> R.string.live_hint_center_whiteboard
        LiveBoundaryHintsType.IdCardHintFirstPage -> R.string.live_hint_id_card_first
        LiveBoundaryHintsType.IdCardHintSecondPage -> R.string.live_hint_id_card_second
        LiveBoundaryHintsType.Capturing -> R.string.live_hint_ready_to_capture
        LiveBoundaryHintsType.NoTypeFound -> {
            when (captureMode) {
                Page.CaptureMode.BUSINESS_CARD -> R.string.live_hint_no_business_card
                Page.CaptureMode.ID_CARD -> R.string.live_hint_no_id_card
                else -> R.string.live_hint_no_document
            }
        }

        LiveBoundaryHintsType.FlashStatusChanged -> flashMode.displayStringRes
        LiveBoundaryHintsType.AutoCaptureStatusChanged -> if (autoCaptureEnabled) R.string.auto_capture_on else R.string.auto_capture_off
        else -> 0
    }
}

/**
 * Get the delay time for the live boundary hint
 * @param type The type of live boundary hint to display
 * @return The delay time in milliseconds
 */
private fun getLiveBoundaryHintDelayTime(type: LiveBoundaryHintsType): Long {
    // The six guidance types stay 4500ms before the 250ms fade. Status changes such as flash or
    // auto capture stay 1000ms, so they are gone after about 1250ms.
    return when (type) {
        LiveBoundaryHintsType.LookingFor,
        LiveBoundaryHintsType.CenterWhiteboard,
        LiveBoundaryHintsType.IdCardHintFirstPage,
        LiveBoundaryHintsType.IdCardHintSecondPage,
        LiveBoundaryHintsType.Capturing,
        LiveBoundaryHintsType.NoTypeFound -> 4500L

        else -> 1000L
    }
}
