/*
 * Adapts the select-all toggle to a (Boolean) -> Unit callback. Each invocation hands both popup
 * flags, the selected-position set and the page list to onToggleSelectAllPages.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.adobe.dcmscan.document.Page

private class SelectAllToggleAction(
    private val adjustOpen: MutableState<Boolean>,
    private val filterOpen: MutableState<Boolean>,
    private val selectedThumbnails: MutableState<Set<Int>>,
    private val pageList: SnapshotStateList<Page>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onToggleSelectAllPages(adjustOpen, filterOpen, selectedThumbnails, pageList)
    }
}
