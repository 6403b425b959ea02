/*
 * Draws a round camera-control icon that shows the current flash mode and passes taps to the
 * caller, plus a themed preview of it. The icon and its description follow the flash-mode state.
 * Rotation and visibility are applied in the graphics layer.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag

import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.capture.FlashMode

/**
 * Every parameter has a default, so the preview below can call it with no arguments. The caller
 * owns the states and the tap handler.
 */
@Composable
fun FlashToggleButton(
    modifier: Modifier = Modifier,
    flashSupported: State<Boolean> = mutableStateOf(true),
    flashMode: State<FlashMode> = mutableStateOf(FlashMode.Auto),
    orientation: State<Float> = mutableFloatStateOf(0f),
    controlTint: ColorFilter = ColorFilter.tint(LocalScanThemeColors.current.cameraControlContent),
    onClick: () -> Unit = { }
) {
    val flashButtonTestTag = stringResource(R.string.flash_test_tag)
    // Reading flashMode.value here recomposes the image whenever the mode changes.
    Image(
        painter = flashMode.value.iconDrawable,
        contentDescription = flashMode.value.displayString,
        modifier = modifier
            .semantics(mergeDescendants = true) { testTag = flashButtonTestTag }
            .clip(CircleShape)
            .size(defaultItemSize)
            .graphicsLayer {
                // Hide the button entirely when the device has no flash
                alpha = if (flashSupported.value) 1f else 0f
                // Orientation is read inside the layer block, so a new angle only redraws the
                // layer. An alpha of 0 still keeps the layout slot, which is why clickable is
                // disabled in the same case.
                rotationZ = orientation.value
            }
            .clickable(enabled = flashSupported.value, onClick = onClick),
        contentScale = ContentScale.None,
        colorFilter = controlTint
    )
}

@Composable
fun FlashToggleButtonPreview() {
    // Provides the theme colors, which the default controlTint reads.
    ScanComponentTheme {
        FlashToggleButton()
    }
}
