/*
 * Groups pause, resume and countdown-finished callbacks, each defaulting to a no-op.
 */
package com.adobe.dcmscan.ui.bulkscan

data class BulkScanCountDownAction(
    val onPauseClicked: () -> Unit = {},
    val onResumeClicked: () -> Unit = {},
    val onCountDownFinished: () -> Unit = {},
)
