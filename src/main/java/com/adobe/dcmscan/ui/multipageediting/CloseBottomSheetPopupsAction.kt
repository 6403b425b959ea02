/*
 * Closes the filter and adjust popups together. The action object checks both flags and calls the
 * shared function only if at least one is set; the function then clears both.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.runtime.MutableState

private class CloseBottomSheetPopupsAction(
    private val filterOpen: MutableState<Boolean>,
    private val adjustOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (filterOpen.value || adjustOpen.value) {
            closeBottomSheetPopups(filterOpen, adjustOpen)
        }
    }
}

/** Closes the filter and adjust popups of the multi-page editing screen. */
internal fun closeBottomSheetPopups(filterOpen: MutableState<Boolean>, adjustOpen: MutableState<Boolean>) {
    filterOpen.value = false
    adjustOpen.value = false
}
