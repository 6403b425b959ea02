/*
 * Handles a plain tap on one thumbnail. In selection mode it toggles that position in the selected
 * set; otherwise it forwards the position to onClick. Afterwards an empty selection closes both
 * popups, and this check also runs on taps outside selection mode.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private class ThumbnailClickAction(
    private val inSelectionMode: State<Boolean>,
    private val onClick: (Int) -> Unit,
    private val thumbnail: Int,
    private val selectedThumbnails: MutableState<Set<Int>>,
    private val selected: State<Boolean>,
    private val filterOpen: MutableState<Boolean>,
    private val adjustOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // For example, with {0, 2} selected and thumbnail 2 selected, the set becomes {0}. The
        // emptiness check then leaves the popups open.
        if (inSelectionMode.value) {
            selectedThumbnails.value =
                when {
                    selected.value -> selectedThumbnails.value - thumbnail
                    else -> selectedThumbnails.value + thumbnail
                }
        } else {
            onClick(thumbnail)
        }
        if (selectedThumbnails.value.isEmpty()) {
            closeBottomSheetPopups(filterOpen, adjustOpen)
        }
    }
}
