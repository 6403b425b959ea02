package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.adobe.dcmscan.ui.dialog.DeletePageCallbacks
import com.adobe.dcmscan.ui.dialog.DeletePageDialog

/**
 * Contains the logic to display the correct UI for Delete.
 * Shows the delete page dialog with the given callbacks.
 */
internal class MultiPageDeleteContent(
    private val deleteCallbacks: DeletePageCallbacks
) : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * Composes the delete dialog whenever this content is shown, with no check on the selection.
     */
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The second argument is true on every call.
        DeletePageDialog(
            deleteCallbacks,
            true
        )
    }
}
