/*
 * Carries the observable inputs of the bulk-scan camera controls as Compose State, so readers
 * recompose when any value changes.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import com.adobe.dcmscan.bulkscan.BulkScan

/**
 * Fields are exposed as read-only State, so an owner that needs updates must supply its own
 * mutable states. By default it starts in countdown, unrotated, not ready, inactive and
 * uninitialized.
 */
data class BulkScanCameraControlsData(
    val thumbnailState: ThumbnailState = ThumbnailState(),
    val bulkScanCaptureState: State<BulkScanCaptureState> = mutableStateOf(
        BulkScanCaptureState.BulkScanCountDown
    ),
    val orientation: State<Float> = mutableFloatStateOf(0f),
    val isReadyToCapture: State<Boolean> = mutableStateOf(false),
    val isActive: State<Boolean> = mutableStateOf(false),
    val state: State<BulkScan.State> = mutableStateOf(BulkScan.State.Uninitialized)
)
