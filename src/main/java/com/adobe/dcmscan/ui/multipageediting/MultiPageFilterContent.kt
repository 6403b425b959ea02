package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.adobe.dcmscan.FilterButtons
import com.adobe.dcmscan.ui.FilterOptionsDialog
import com.adobe.dcmscan.ui.FilterOptionsDialogCallbacks
import com.adobe.dcmscan.ui.filtersMinSize

/**
 * Contains the logic to display the correct UI for Filter.
 * Keeps track of the current page and the selected pages
 */
internal class MultiPageFilterContent(
    private val selectedThumbnails: MutableState<Set<Int>>,
    private val data: MultiPageEditingData,
    private val filterOpen: MutableState<Boolean>,
    private val applyFilterToAllPages: MutableState<Boolean>,
    private val filterButtons: FilterButtons,
    private val filterCallbacks: FilterOptionsDialogCallbacks
) : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * Recomputed on every recomposition, so the preselection follows the first selected page.
     */
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Assumption: the first page selected is the "current page".
        // If no selected page is found, currentPage is null
        val currentPage = getPages(selectedThumbnails.value, data.document.pages).firstOrNull()
        // No selected page, no last image or no image state all give -1.
        val selectedFilter = currentPage?.lastImage?.imageState?.filter ?: -1
        // -1 means no filter is known, so filter 1 is preselected
        val appliedFilter =
            if (selectedFilter == -1) {
                // Fallback when the page has no known filter.
                1
            } else {
                selectedFilter
            }
        // currentPage may be null here, and the dialog is still composed.
        FilterOptionsDialog(
            filterButtons = filterButtons,
            onDialogCallbacks = filterCallbacks,
            selectedFilter = appliedFilter,
            page = currentPage,
            minSize = filtersMinSize,
            applyFiltersToAllPages = applyFilterToAllPages.value
        )
    }
}
