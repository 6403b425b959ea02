package com.adobe.dcmscan.ui.dialog

import com.adobe.dcmscan.document.Page

/**
 * [onBookClick], [onIDCardClick] and [onBusinessCardClick] are called when the respective buttons are clicked.
 * [dismissCallback] receives the selected capture mode.
 */
data class CaptureModeCallbacks(
    val onBookClick: () -> Unit = {},
    val onIDCardClick: () -> Unit = {},
    val onBusinessCardClick: () -> Unit = {},
    val dismissCallback: (captureMode: Page.CaptureMode) -> Unit = {}
)
