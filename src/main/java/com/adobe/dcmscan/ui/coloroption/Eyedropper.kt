/*
 * Draws a draggable eyedropper over an image: a crosshair whose ring is stroked in the sampled
 * colour, plus a done button beside it. Eyedropper reads the offsets and image bounds from
 * EyedropperData and changes them only through EyedropperAction callbacks, so the caller owns that
 * state. When the initialPosition flag is set and the bounds have been measured, it places the
 * tool once and clears the flag. After that, drags move the tool, clamped to the image bounds. The
 * done button hides during a drag, and getDoneButtonPosition picks its corner from the offset and
 * the measured view width.
 */
package com.adobe.dcmscan.ui.coloroption

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.OverrideLayoutDirection
import com.adobe.dcmscan.ui.ScanComponentTheme

/** The eyedropper tool and the helper composables which are used to draw the tool on the image.
 */

@Composable
fun Eyedropper(
    data: EyedropperData = EyedropperData(),
    action: EyedropperAction = EyedropperAction()
) {
    // Force this composable to use LTR layout direction.
    OverrideLayoutDirection(LayoutDirection.Ltr) {
        // This is local UI state that stays true except during a drag; onDragStart sets it to
        // false and onDragEnd sets it back to true.
        val doneButtonVisibility = remember {
            mutableStateOf(true)
        }
        // Holds the pixel width of the outer full-size Box, recorded in onGloballyPositioned; it
        // stays 0 until the first layout, so until then every "room to the right" check in
        // getDoneButtonPosition fails.
        val viewWidth = remember { mutableIntStateOf(0) }

        if (data.initialPosition.value) {
            // The image bounds may not be measured yet (0x0), so the offsets are only
            // initialized once the bounds are non-empty.
            if (data.imageBounds.value.width() > 0 && data.imageBounds.value.height() > 0) {

                // Initialize the eyedropper offset to the center of the paper, horizontally. And move it up a bit.
                action.updateOffsetX((data.imageBounds.value.left + data.imageBounds.value.right) / 2)
                // This is 85% of the bottom coordinate, not of the height: with bounds left 0,
                // right 800, top 100 and bottom 1100 the tool starts at (400, 935).
                action.updateOffsetY(data.imageBounds.value.bottom * 0.85f)

                // Reset the initialPosition flag.
                action.onInitialPositionSet()
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // onDragStart jumps the tool to the touch point, clamped to the bounds; each
                    // later drag event adds its delta to the current offset and clamps again, so
                    // the tool centre stays inside the image rectangle.
                    detectDragGestures(
                        onDragStart = { offset ->
                            doneButtonVisibility.value = false
                            action.updateOffsetX(
                                offset.x.coerceIn(
                                    data.imageBounds.value.left, data.imageBounds.value.right
                                )
                            )
                            action.updateOffsetY(
                                offset.y.coerceIn(
                                    data.imageBounds.value.top, data.imageBounds.value.bottom
                                )
                            )
                        },
                        onDragEnd = {
                            doneButtonVisibility.value = true
                        }
                    ) { change, dragAmount ->
                        change.consume()
                        // dragAmount is the movement since the previous event, so it is added to
                        // the current offset that data holds, not to the drag start point.
                        action.updateOffsetX(
                            (data.offsetX.value + dragAmount.x).coerceIn(
                                data.imageBounds.value.left, data.imageBounds.value.right
                            )
                        )
                        action.updateOffsetY(
                            (data.offsetY.value + dragAmount.y).coerceIn(
                                data.imageBounds.value.top, data.imageBounds.value.bottom
                            )
                        )
                    }
                }
                .onGloballyPositioned {
                    viewWidth.intValue = it.size.width
                }
        ) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .offset {
                        // Shifts the wrapper up and left by 80dp from the tool point; at density 2
                        // an offset of (400, 935) gives IntOffset(240, 775).
                        IntOffset(
                            data.offsetX.value.toInt() - 80.dp.toPx().toInt(),
                            data.offsetY.value.toInt() - 80.dp.toPx().toInt()
                        )
                    }
            ) {
                // The button is hidden while dragging; when shown, Box alignment puts it in the
                // wrapper corner that has room on screen.
                if (doneButtonVisibility.value) {
                    EyedropperDoneButton(
                        modifier = Modifier.align(
                            getDoneButtonPosition(data, viewWidth.intValue)
                        ),
                        onClick = action.onDoneButtonClicked
                    )
                }
                // Passes the State itself, so the colour is read inside drawBehind and a colour
                // change only redraws the ring instead of recomposing this layout.
                EyedropperCrossHair(data.color)
            }
        }
    }
}

@Composable
fun EyedropperDoneButton(
    modifier: Modifier,
    onClick: () -> Unit
) {
    val painter = painterResource(id = R.drawable.ic_eyedropper_done)
    val contentDescription =
        stringResource(id = R.string.eyedropper_done_button_accessibility_label)
    // A 40dp image that forwards clicks to the supplied callback; its size and click area come
    // after the caller's alignment modifier.
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier
            .size(40.dp)
            .clickable(
                onClick = onClick
            )
    )
}

@Composable
fun EyedropperCrossHair(strokeColor: State<Color>) {

    val contentString = stringResource(id = R.string.eyedropper_tool_accessibility_label)
    // semantics with mergeDescendants true exposes the crosshair as one accessibility node
    // labelled with the tool string; the child images use empty descriptions.
    val modifier = Modifier
        .padding(20.dp)
        .semantics(true) {
            contentDescription = contentString
        }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_eyedropper_ring),
            contentDescription = "",
            modifier = Modifier.drawBehind {
                // Draws a 4dp stroke circle of radius 56dp, centred on the ring image's draw area,
                // in the current sampled colour.
                drawCircle(
                    color = strokeColor.value,
                    style = Stroke(width = 4.dp.toPx()),
                    radius = 56.dp.toPx()
                )
            }
        )

        Image(
            painter = painterResource(id = R.drawable.ic_eyedropper_crosshair),
            contentDescription = ""
        )
    }
}

@Composable
fun getDoneButtonPosition(eyedropperData: EyedropperData, width: Int): Alignment {
    val density = LocalDensity.current
    val eyedropperIconWidth = with(density) { 80.dp.toPx() }

    // Prefers TopEnd when there is 80dp free to the right of offsetX within the view and 80dp
    // above offsetY, then TopStart, then BottomEnd, else BottomStart. For example, with width 1080
    // and density 2 (160px), offset (1000, 500) fails the right check (1160 ≥ 1080) but has room
    // above (340 > 0), giving TopStart.
    return if ((eyedropperData.offsetX.value + eyedropperIconWidth) < width &&
        eyedropperData.offsetY.value - eyedropperIconWidth > 0
    ) {
        Alignment.TopEnd
    } else if (eyedropperData.offsetY.value - eyedropperIconWidth > 0) {
        Alignment.TopStart
    } else if (eyedropperData.offsetX.value + eyedropperIconWidth < width) {
        Alignment.BottomEnd
    } else {
        // default position
        Alignment.BottomStart
    }
}

/**
 * Renders with the default EyedropperData and EyedropperAction in a 100dp square.
 */
@Preview(showBackground = true, widthDp = 100, heightDp = 100)
@Composable
fun EyedropperPreview() {
    ScanComponentTheme {
        Eyedropper()
    }
}
