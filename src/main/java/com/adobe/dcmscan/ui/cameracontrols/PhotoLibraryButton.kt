/*
 * Draws a round, tinted camera-control icon for choosing from the photo library. It is rotated to
 * the given orientation and passes taps to the caller's onClick.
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag

import com.adobe.dcmscan.R

/**
 * Unlike the flash button, it is always visible and clickable, and the caller must supply the
 * orientation, tint and click handler.
 */
@Composable
fun PhotoLibraryButton(
    modifier: Modifier = Modifier,
    orientation: State<Float>,
    controlTint: ColorFilter,
    onClick: () -> Unit
) {
    val photoLibraryButtonTestTag = stringResource(R.string.photo_library_button_test_tag)
    // ContentScale.None draws the icon at its own size inside the defaultItemSize circle. Rotation
    // is set in graphicsLayer, so orientation changes redraw without recomposition.
    Image(
        painter = painterResource(R.drawable.ic_s_importphotofromlibrary_22),
        contentDescription = stringResource(id = R.string.select_from_photos),
        modifier
            .semantics { testTag = photoLibraryButtonTestTag }
            .clip(CircleShape)
            .size(defaultItemSize)
            .graphicsLayer { rotationZ = orientation.value }
            .clickable(onClick = onClick),
        contentScale = ContentScale.None,
        colorFilter = controlTint
    )
}
