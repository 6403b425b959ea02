/*
 * Closed set of preview messages, each carrying a string resource id; None keeps the default 0,
 * meaning no resource.
 */
package com.adobe.dcmscan.ui

import com.adobe.dcmscan.R

sealed class PreviewMessageType(val messageId: Int = 0) {
    data object None : PreviewMessageType()
    data object CameraSleeping : PreviewMessageType(R.string.camera_sleeping_message)
    data object MultiWindowUnsupported : PreviewMessageType(R.string.multiwindow_not_supported_message)
    data object CameraPermissionsNeeded : PreviewMessageType(R.string.camera_permission_required)
}
