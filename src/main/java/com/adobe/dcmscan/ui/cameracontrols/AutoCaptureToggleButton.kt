/*
 * Draws a round, tinted icon button that toggles auto-capture. Its icon and its spoken label both
 * follow autoCaptureEnabled. It rotates with orientation. It reports where it sits in the window
 * through onPositioned, and it passes taps straight to onClick.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.adobe.dcmscan.R

@Composable
fun AutoCaptureToggleButton(
    modifier: Modifier = Modifier,
    autoCaptureEnabled: State<Boolean>,
    orientation: State<Float>,
    controlTint: ColorFilter,
    onPositioned: (Rect) -> Unit,
    onClick: () -> Unit,
) {
    // Reading autoCaptureEnabled.value here subscribes this composable to it, so flipping the flag
    // recomposes the button with the matching label and icon.
    val contentDescriptionId = if (autoCaptureEnabled.value) {
        R.string.auto_capture_on
    } else {
        R.string.auto_capture_off
    }
    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable semantics lambda below.
    val autoCaptureButtonTestTag = stringResource(R.string.auto_capture_toggle_button_test_tag)

    Image(
        painter = painterResource(
            id = if (autoCaptureEnabled.value) {
                R.drawable.ic_s_showcropscreen_22_n
            } else {
                R.drawable.ic_s_multipagefastscan_22_n
            }
        ),
        contentDescription = stringResource(contentDescriptionId),
        contentScale = ContentScale.None,
        modifier = modifier
            .semantics(mergeDescendants = false) {
                testTag = autoCaptureButtonTestTag
            }
            .clip(CircleShape)
            .size(defaultItemSize)
            .graphicsLayer {
                // Reading orientation inside the graphicsLayer block defers the read to the layer,
                // so a new angle re-rotates the icon without recomposing it.
                rotationZ = orientation.value
            }
            .onGloballyPositioned {
                // Runs again whenever the layout is repositioned, so the caller always gets
                // current window-relative bounds.
                onPositioned(it.boundsInWindow())
            }
            .clickable(
                onClick = onClick
            ),
        colorFilter = controlTint,
    )
}
