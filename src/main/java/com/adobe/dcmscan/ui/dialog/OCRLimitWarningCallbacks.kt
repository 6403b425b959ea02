package com.adobe.dcmscan.ui.dialog

/**
 * This data class is used to keep track of callbacks for the OCRLimitWarning Dialog from the activities and fragments.
 */
data class OCRLimitWarningCallbacks(
    val onPositiveClick: (shouldShowCbChecked: Boolean, amplitudeEvent: Boolean) -> Unit = { _, _ -> },
    val onSubscribeClick: (amplitudeEvent: Boolean) -> Unit = { _ -> },
    val dismissListener: () -> Unit = { }
)
