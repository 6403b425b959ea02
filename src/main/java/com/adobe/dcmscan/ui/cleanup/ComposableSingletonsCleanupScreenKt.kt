/*
 * Stores one composable lambda rendering CleanupScreen with a null item and no-op callbacks.
 */
package com.adobe.dcmscan.ui.cleanup

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.adobe.dcmscan.EraserActivity
import com.adobe.dcmscan.ui.resize.util.DiscardConfirmationDialogUtil
import com.adobe.dcmscan.util.Helper

object ComposableSingletonsCleanupScreenKt {
    /**
     * Each run of the lambda constructs a new EraserActivity for the dialog helper and a new
     * SnackbarHostState, because neither is remembered.
     */
    @JvmStatic
    val lambda1: @Composable () -> Unit = {
        CleanupScreen(
            discardConfirmationDialogUtil = DiscardConfirmationDialogUtil(
                EraserActivity(),
                Helper
            ),
            onDone = {},
            showOriginalSnackbar = {},
            onCancel = {},
            snackbarHostState = SnackbarHostState(),
            item = null,
        )
    }
}
