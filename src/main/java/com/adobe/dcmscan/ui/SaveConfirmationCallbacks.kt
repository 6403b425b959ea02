package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Rect
import com.adobe.dcmscan.document.Crop

/**
 * Groups the UI callbacks of the save confirmation screen. Every callback
 * defaults to a no-op.
 */
data class SaveConfirmationCallbacks(
    val setFilterOpened: (Boolean) -> Unit = {},
    val setAdjustOpened: (Boolean) -> Unit = {},
    /** Called when the filename is tapped. */
    val onFilenameClick: () -> Unit = {},
    /** Called when the auto-detect crop button is tapped. */
    val onAutoDetectClick: () -> Unit = {},
    /** Called when the no-crop button is tapped. */
    val onNoCropClick: () -> Unit = {},
    val onShowSkipToPage: () -> Unit = {},
    val onDismissSkipToPage: () -> Unit = {},
    val onCropChanged: (Crop) -> Unit = {},
    val documentPagerRect: (Rect) -> Unit = {},
    val onImageSelected: (Int) -> Unit = {},
)
