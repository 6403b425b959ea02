/*
 * Fills a lazy grid with one thumbnail cell per page. Invoking it on a LazyGridScope adds
 * pageList.size items, and each one is drawn by a ThumbnailGridItem that shares the selection,
 * popup and drag state held here. Selection is tracked as a set of page positions, so the grid and
 * every item action read and write the same selectedThumbnails state.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.adobe.dcmscan.document.Page

internal class MultiPageEditingGridContent(
    private val pageList: SnapshotStateList<Page>,
    private val data: MultiPageEditingData,
    private val selectedThumbnails: MutableState<Set<Int>>,
    private val filterOpen: MutableState<Boolean>,
    private val adjustOpen: MutableState<Boolean>,
    private val onClick: (Int) -> Unit,
    private val inSelectionMode: State<Boolean>,
    private val isDragging: MutableState<Boolean>
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        with(scope) {
            // With key and span null, items are keyed by their position and each takes one cell.
            // NullItemKey returns null for every page, so all cells share one content type.
            // ThumbnailGridItem gets pageList both as its item list and as its position lookup.
            items(
                count = pageList.size,
                key = null,
                span = null,
                contentType = ItemContentTypeLookup(NullItemKey, pageList),
                itemContent = ThumbnailGridItem(
                    pageList,
                    pageList,
                    data,
                    selectedThumbnails,
                    filterOpen,
                    adjustOpen,
                    onClick,
                    inSelectionMode,
                    isDragging
                )
            )
        }
    }
}
