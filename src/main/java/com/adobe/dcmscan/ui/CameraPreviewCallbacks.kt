package com.adobe.dcmscan.ui

import android.view.View
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.compose.ui.geometry.Rect

/**
 * Holds all the callbacks used by the camera preview, so they can be passed around together.
 */
data class CameraPreviewCallbacks(
    val onCameraAcquired: () -> Unit = {},
    val onImageCaptureChanged: (ImageCapture?) -> Unit = {},
    val onImageAvailable: (ImageProxy) -> Unit = { it.close() },
    val cameraPreviewRect: (Rect) -> Unit = {},
    val onCameraBoundToLifecycle: (Camera, Int, Boolean) -> Unit = { _, _, _ -> },
    val onCameraUnbound: () -> Unit = {},
    val onCameraPreviewStreamState: (PreviewView.StreamState) -> Unit = {},
    val cameraAdornTouchListener: View.OnTouchListener = View.OnTouchListener { _, _ -> true }
)
