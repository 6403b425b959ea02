/*
 * Holds a composable lambda rendering ResizeScreen with done and cancel callbacks that do nothing.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.runtime.Composable
import com.adobe.dcmscan.ui.resize.util.DiscardConfirmationDialogUtil
import com.adobe.dcmscan.util.Helper

internal object ResizeScreenComposables{

    internal val lambda1: @Composable () -> Unit = {
        ResizeScreen(
            discardConfirmationDialogUtil =
            DiscardConfirmationDialogUtil(ResizeActivity(), Helper),
            onDone = { /* no-op */ },
            onCancel = { /* no-op */ }
        )
    }
}
