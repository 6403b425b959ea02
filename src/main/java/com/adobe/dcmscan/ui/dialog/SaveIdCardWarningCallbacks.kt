package com.adobe.dcmscan.ui.dialog

/**
 * This data class is used to keep track of callbacks for the save ID card warning dialog.
 */
data class SaveIdCardWarningCallbacks(
    val onSave: () -> Unit = {},
    val onNextPage: () -> Unit = {},
    val dismissCallback: () -> Unit = {}
)
