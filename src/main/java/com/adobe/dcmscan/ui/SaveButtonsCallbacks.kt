/*
 * Groups the save buttons' click handlers; each defaults to doing nothing.
 */
package com.adobe.dcmscan.ui

data class SaveButtonsCallbacks(
    val onKeepScanning: () -> Unit = {},
    val onConfirm: () -> Unit = {},
    val onShare: () -> Unit = {},
)
