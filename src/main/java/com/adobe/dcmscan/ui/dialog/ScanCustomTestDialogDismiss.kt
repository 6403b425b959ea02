/*
 * Closes the test dialog by setting its shared visibility state to false.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.MutableState

/**
 * Hides the test dialog.
 */
private class ScanCustomTestDialogDismiss(
    private val showDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // This state write triggers recomposition of readers.
        showDialogState.value = false
    }
}
