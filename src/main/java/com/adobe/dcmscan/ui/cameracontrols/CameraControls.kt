/*
 * Builds the bottom row of camera controls for a scan capture screen, with each slot chosen by the
 * current CameraControlsMode. Normal and Retake show a photo library button, an auto-capture
 * toggle and the standard capture button. HSS swaps these for a bulk-scan pause/play control, a
 * blank spacer and a bulk-scan capture button, and any other mode leaves those three slots empty.
 * The flash toggle is shown in every mode. The last slot holds a thumbnail stack in Normal and
 * HSS, a delete-page button in Retake, and nothing otherwise. State values are read during
 * composition, so changes to them recompose the row, and clicks and on-screen bounds are reported
 * back through the callback objects.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.bulkscan.BulkScanCountDownData
import com.adobe.dcmscan.ui.bulkscan.BulkScanPausePlay
import com.adobe.dcmscan.ui.capture.FlashMode

/**
 * Side length shared by the control slots, so the fixed-size slots line up and are spaced evenly
 * by the row's SpaceBetween arrangement.
 */
val defaultItemSize = 60.dp

/**
 * The mode, autoCaptureEnabled, captureEnabled, flashSupported, flashMode and orientation
 * parameters default to remembered state holders, and the other parameters also have defaults, so
 * the previews below can call this with no arguments or with only a mode.
 */
@Composable
fun CameraControls(
    modifier: Modifier = Modifier,
    captureButtonState: State<CaptureButtonState> = mutableStateOf(CaptureButtonState.ReadyForCapture),
    captureButtonCallbacks: CaptureButtonCallbacks = CaptureButtonCallbacks(),
    orientation: State<Float> = remember { mutableFloatStateOf(0f) },
    autoCaptureEnabled: State<Boolean> = remember { mutableStateOf(true) },
    captureEnabled: State<Boolean> = remember { mutableStateOf(true) },
    flashSupported: State<Boolean> = remember { mutableStateOf(false) },
    flashMode: State<FlashMode> = remember { mutableStateOf(FlashMode.Auto) },
    thumbnailState: ThumbnailState = ThumbnailState(),
    cameraControlCallbacks: CameraControlCallbacks = CameraControlCallbacks(),
    mode: State<CameraControlsMode> = remember { mutableStateOf(CameraControlsMode.Normal) },
    bulkScanCameraControlsData: BulkScanCameraControlsData = BulkScanCameraControlsData(),
    bulkScanCameraControlsAction: BulkScanCameraControlsAction = BulkScanCameraControlsAction()
) {
    // SpaceBetween pins the first and last children to the padded edges and spreads the rest
    // evenly. wrapContentHeight(Bottom) keeps the row at its content height and places it at the
    // bottom of any taller space it is given.
    Row(
        modifier = modifier
            .layoutId("CameraControls")
            .padding(horizontal = 12.dp)
            .wrapContentHeight(Alignment.Bottom)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val uiColor = LocalScanThemeColors.current.cameraControlContent
        // The tint filter is rebuilt only when the theme colour changes. The photo library,
        // auto-capture, flash and delete buttons all share it.
        val uiColorFilter = remember(uiColor) {
            ColorFilter.tint(uiColor)
        }
        Box(
            modifier = Modifier
                .size(defaultItemSize),
        ) {
            // stringResource is composable, so it is resolved here and captured by the semantics
            // lambda below, which cannot call composables.
            val countDownButtonTestTag = stringResource(R.string.count_down_button_test_tag)
            when(mode.value) {
                CameraControlsMode.Normal, CameraControlsMode.Retake -> {
                    PhotoLibraryButton(
                        modifier = Modifier
                            .align(Alignment.Center),
                        orientation = orientation,
                        controlTint = uiColorFilter,
                        onClick = cameraControlCallbacks.onClickPhotos
                    )
                }
                CameraControlsMode.HSS -> {
                    // The 44dp control sits centred in the 60dp slot. Semantics come before the
                    // circular clip in the modifier chain.
                    BulkScanPausePlay(
                        modifier = Modifier
                            .size(44.dp)
                            .semantics(mergeDescendants = true) {
                                this.testTag = countDownButtonTestTag
                            }
                            .clip(CircleShape)
                            .align(Alignment.Center)
                            .onGloballyPositioned {
                                // Runs after each layout pass and reports the control's window
                                // bounds, so the caller can tell where the pause/play control is
                                // on screen.
                                cameraControlCallbacks.hssPausePlayRect(it.boundsInWindow())
                            },
                        rotation = orientation,
                        bulkScanCountDownData = BulkScanCountDownData(
                            bulkScanCameraControlsData.bulkScanCaptureState
                        ),
                        bulkScanCountDownAction = bulkScanCameraControlsAction.bulkScanCountDownAction
                    )
                }
                else -> {
                }
            }
        }

        Box(
            modifier = Modifier
                .size(defaultItemSize)
        ) {
            when(mode.value) {
                CameraControlsMode.Normal, CameraControlsMode.Retake -> {
                    // The toggle reports its own bounds through autoCaptureRect, just as the
                    // pause/play control does in HSS mode.
                    AutoCaptureToggleButton(
                        modifier = Modifier
                            .align(Alignment.CenterStart),
                        autoCaptureEnabled = autoCaptureEnabled,
                        orientation = orientation,
                        controlTint = uiColorFilter,
                        onPositioned = cameraControlCallbacks.autoCaptureRect,
                        onClick = cameraControlCallbacks.onClickAutoCapture
                    )
                }
                CameraControlsMode.HSS -> {
                    // In HSS mode there is no auto-capture toggle, so this blank spacer fills the
                    // slot at full size.
                    Spacer(
                        modifier = Modifier
                            .size(defaultItemSize)
                    )
                }
                else -> {
                }
            }
        }

        // Resolved outside the semantics lambda for the same reason as the countdown tag.
        val shutterButtonTestTag = stringResource(R.string.shutter_button_test_tag)
        // Clipping to a circle limits the capture button's drawing to the round shutter area
        // inside the 60dp slot.
        Box(
            modifier = Modifier
                .size(defaultItemSize)
                .semantics(mergeDescendants = true) {
                    this.testTag = shutterButtonTestTag
                }
                .clip(CircleShape)
                .align(Alignment.CenterVertically)
            ,
        ) {
            when(mode.value) {
                CameraControlsMode.Normal, CameraControlsMode.Retake -> {
                    CaptureButton(
                        currentState = captureButtonState,
                        captureEnabled = captureEnabled,
                        callbacks = captureButtonCallbacks
                    )
                }
                CameraControlsMode.HSS -> {
                    // The bulk-scan button gets its readiness, activity and state from the data
                    // object, and reports its bounds through captureRect.
                    BulkScanCaptureButton(
                        bulkScanCaptureButtonCallbacks = bulkScanCameraControlsAction.bulkScanCaptureButtonCallbacks,
                        isReadyToCapture = bulkScanCameraControlsData.isReadyToCapture,
                        isActive = bulkScanCameraControlsData.isActive,
                        state = bulkScanCameraControlsData.state,
                        boundsInWindowProvider = cameraControlCallbacks.captureRect
                    )
                }
                else -> {
                }
            }
        }

        // This is not wrapped in a fixed-size slot, so its size comes from FlashToggleButton
        // itself. Because it sits outside the mode switch, it is shown in every mode.
        FlashToggleButton(
            modifier = Modifier
                .align(Alignment.CenterVertically),
            flashSupported = flashSupported,
            flashMode = flashMode,
            orientation = orientation,
            controlTint = uiColorFilter,
            onClick = cameraControlCallbacks.onClickFlash
        )

        // This switch fills the final, right-most slot of the row.
        when(mode.value) {
            CameraControlsMode.Normal, CameraControlsMode.HSS -> {
                val thumbnailStackTestTag = stringResource(R.string.thumbnail_stack_test_tag)
                // Width is fixed to the slot size, while height follows the stack's content,
                // aligned to the bottom.
                Box(
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                               this.testTag = thumbnailStackTestTag
                        }
                        .width(defaultItemSize)
                        .wrapContentHeight(Alignment.Bottom)
                        .align(Alignment.CenterVertically)
                ) {
                    ThumbnailStack(
                        state = thumbnailState,
                        callbacks = cameraControlCallbacks.thumbnailCallbacks,
                        orientation = orientation
                    )
                }
            }
            CameraControlsMode.Retake -> {
                // In Retake mode the thumbnail stack is replaced by a delete-page button of the
                // same slot size.
                Box(
                    modifier = Modifier
                        .size(defaultItemSize)
                ) {
                    DeletePageButton(
                        modifier = Modifier
                            .align(Alignment.Center),
                        orientation = orientation,
                        controlTint = uiColorFilter,
                        onClick = cameraControlCallbacks.onClickDeletePage
                    )
                }
            }
            else -> {
            }
        }
    }
}

/**
 * Preview of Normal mode using only the defaults, wrapped in the scan theme because the controls
 * read LocalScanThemeColors.
 */
@Preview
@Composable
fun CameraControlsPreviewNormal() {
    ScanComponentTheme {
        CameraControls()
    }
}

/**
 * Preview of HSS mode, showing the bulk-scan pause/play control, spacer and bulk-scan capture
 * button in place of the normal controls.
 */
@Preview
@Composable
fun CameraControlsPreviewHss() {
    ScanComponentTheme {
        CameraControls(
            mode = remember { mutableStateOf(CameraControlsMode.HSS) }
        )
    }
}

/**
 * Preview of Retake mode, in which the last slot shows the delete-page button instead of the
 * thumbnail stack.
 */
@Preview
@Composable
fun CameraControlsPreviewRetake() {
    ScanComponentTheme {
        CameraControls(
            mode = remember { mutableStateOf(CameraControlsMode.Retake)}
        )
    }
}
