/*
 * Draws the layer over the camera preview: a full-size centered box for caller content, and a
 * black full-screen message whose text comes from the current PreviewMessageType. PreviewMessage
 * reads the type from a State, so changing that state recomposes it, and None draws nothing. One
 * onClick serves two cases: a tap anywhere while the camera is sleeping, and the settings button
 * when camera permissions are needed.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.R

@Composable
fun CameraPreviewOverlay(content: @Composable () -> Unit = { }) {
    // The layoutId tag lets an enclosing layout find this box by id, and the content is centered
    // in the full area.
    Box(Modifier
        .layoutId("CameraPreviewOverlay")
        .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Composable
fun PreviewMessage(
    typeState: State<PreviewMessageType>,
    onClick: () -> Unit
) {
    val type = typeState.value

    if (type != PreviewMessageType.None) {
        // Keying pointerInput on type restarts the gesture block whenever the type changes, so the
        // tap listener exists only for CameraSleeping.
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
                .pointerInput(type) {
                    // A tap anywhere wakes the sleeping camera
                    if (type == PreviewMessageType.CameraSleeping) {
                        // The block returns after the first press, so onClick fires once per type
                        // change rather than on every tap.
                        awaitPointerEventScope {
                            awaitFirstDown()
                            onClick()
                        }
                    }
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = type.messageId),
                color = Color.White,
                fontFamily = adobeCleanFontFamily,
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 48.dp, vertical = 16.dp)
            )

            // Only the permissions case adds a button, and it reuses the same onClick as the
            // sleeping tap.
            if (type == PreviewMessageType.CameraPermissionsNeeded) {
                Spacer(modifier = Modifier.height(16.dp))
                RoundedButton(
                    text = stringResource(id = R.string.camera_permissions_open_settings),
                    buttonStyle = RoundedButtonStyle.Filled,
                    onClick = onClick
                )
            }
        }
    }
}
