package com.adobe.dcmscan.ui.dialog

/**
 * Callbacks for the "Share" dialog in Quick Save.
 */
data class ShareInQuickSaveCallbacks(
    val onPositiveClick: () -> Unit = {},
    val onCancel: () -> Unit = {},
    val dismissCallback: () -> Unit = {}
)
