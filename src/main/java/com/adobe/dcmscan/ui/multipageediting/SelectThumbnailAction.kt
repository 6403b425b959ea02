/*
 * Handles a selecting gesture on one thumbnail. Outside selection mode it adds the page position,
 * and inside selection mode it toggles it. When the set ends up empty, both bottom-sheet popups
 * are closed.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private class SelectThumbnailAction(
    private val selectedThumbnails: MutableState<Set<Int>>,
    private val inSelectionMode: State<Boolean>,
    private val thumbnail: Int,
    private val selected: State<Boolean>,
    private val filterOpen: MutableState<Boolean>,
    private val adjustOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The set is replaced rather than mutated, so readers of the MutableState see the change.
        // For example, {1, 3} with thumbnail 3 selected gives {1}, and outside selection mode {}
        // with thumbnail 2 gives {2}.
        selectedThumbnails.value =
            when {
                !inSelectionMode.value -> selectedThumbnails.value + thumbnail
                selected.value -> selectedThumbnails.value - thumbnail
                else -> selectedThumbnails.value + thumbnail
            }
        // An empty selection closes both popups, for example right after the last selected page is
        // deselected.
        if (selectedThumbnails.value.isEmpty()) {
            closeBottomSheetPopups(filterOpen, adjustOpen)
        }
    }
}
