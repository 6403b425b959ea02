/*
 * Draws one page cell of the multi-page editing grid and wires its gestures. For each index it
 * looks up the page, finds its position in pageList, derives whether that position is selected,
 * and reads the brightness and contrast of the document page at that position. It passes all of
 * this, along with the mode flags, to Thumbnail. Long press and tap update the shared
 * selectedThumbnails set and close the filter and adjust popups when the set becomes empty. A tap
 * outside selection mode goes to onClick instead.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier

import com.adobe.dcmscan.document.Page

class ThumbnailGridItem(
    private val items: List<Page>,
    private val pageList: SnapshotStateList<Page>,
    private val data: MultiPageEditingData,
    private val selectedThumbnails: MutableState<Set<Int>>,
    private val filterOpen: MutableState<Boolean>,
    private val adjustOpen: MutableState<Boolean>,
    private val onClick: (Int) -> Unit,
    private val inSelectionMode: State<Boolean>,
    private val isDragging: MutableState<Boolean>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        val item = items[index]
        // indexOf gives the first position whose page equals item, or -1 if none does. This
        // position, not index, is the value stored in the selection set and used to read document
        // pages.
        val thumbnail = pageList.indexOf(item)
        // Recreated when the page index changes. derivedStateOf recomposes readers only when the
        // contains result flips, not on every change to the set.
        val selected =
            remember(selectedThumbnails, thumbnail) {
                derivedStateOf { selectedThumbnails.value.contains(thumbnail) }
            }
        // Throws if data.document is null. Pages are read from the document at the pageList
        // position, so the two lists need to line up.
        val brightness = data.document!!.pages[thumbnail].brightness.toFloat()
        val contrast = data.document!!.pages[thumbnail].contrast.toFloat()
        // Reading the state values in these arguments subscribes this item to selection mode,
        // selection, adjust popup and drag changes, so it recomposes when any of them changes.
        Thumbnail(
            modifier = Modifier.combinedClickable(
                // A long press starts or extends the selection.
                onLongClick = remember(selectedThumbnails, thumbnail, filterOpen, adjustOpen) {
                    {
                        // inSelectionMode and selected are State objects read when the gesture
                        // fires, so the remembered lambda sees current values even though they are
                        // not remember keys. Inside selection mode a long press toggles the
                        // position; for example, {4} on position 4 gives {} and closes both
                        // popups.
                        selectedThumbnails.value =
                            when {
                                !inSelectionMode.value -> selectedThumbnails.value + thumbnail
                                selected.value -> selectedThumbnails.value - thumbnail
                                else -> selectedThumbnails.value + thumbnail
                            }
                        if (selectedThumbnails.value.isEmpty()) {
                            closeBottomSheetPopups(filterOpen, adjustOpen)
                        }
                    }
                },
                onClick = remember(onClick, thumbnail, selectedThumbnails, filterOpen, adjustOpen) {
                    {
                        // Inside selection mode a tap toggles the position the same way a long
                        // press does. Outside selection mode it only calls onClick with the
                        // position and leaves the set untouched.
                        if (inSelectionMode.value) {
                            selectedThumbnails.value =
                                when {
                                    selected.value -> selectedThumbnails.value - thumbnail
                                    else -> selectedThumbnails.value + thumbnail
                                }
                        } else {
                            onClick(thumbnail)
                        }
                        // This check also runs after onClick outside selection mode, so an empty
                        // set closes the popups in that case too.
                        if (selectedThumbnails.value.isEmpty()) {
                            closeBottomSheetPopups(filterOpen, adjustOpen)
                        }
                    }
                }),
            page = item,
            inSelectionMode = inSelectionMode.value,
            selected = selected.value,
            adjustMode = adjustOpen.value,
            isDragging = isDragging.value,
            brightness = brightness,
            contrast = contrast,
        )
    }
}
