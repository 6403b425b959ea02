/*
 * Groups the camera-control click handlers and the callbacks that receive a Compose Rect. Every
 * member defaults to a no-op, so callers pass only the handlers they need.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.ui.geometry.Rect

data class CameraControlCallbacks(
    val onClickPhotos: () -> Unit = {},
    val onClickAutoCapture: () -> Unit = {},
    val autoCaptureRect: (Rect) -> Unit = {},
    val captureRect: (Rect) -> Unit = {},
    val hssPausePlayRect: (Rect) -> Unit = {},
    val onClickCapture: () -> Unit = {},
    val onClickFlash: () -> Unit = {},
    val thumbnailCallbacks: ThumbnailCallbacks = ThumbnailCallbacks(),
    val onClickDeletePage: () -> Unit = {},
)
