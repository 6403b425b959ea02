/*
 * Holds the carousel's observable state for the review screen: the page list, the current page
 * index and a selection sized to the page count.
 */
package com.adobe.dcmscan.ui.review.thumbnailcarousel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.adobe.dcmscan.document.Page

data class ThumbnailCarouselState(
    private val pagesState: State<List<Page>> = mutableStateOf(emptyList()),
    private val selectionState: State<ThumbnailCarouselSection> = derivedStateOf {
            ThumbnailCarouselSection(pagesState.value.size)
    },
    private val currentPageState: MutableState<Int> = mutableIntStateOf(0)
) {

    var currentPage
        get() = currentPageState.value
        set(value) {
            currentPageState.value = value
        }

    val pages
        get() = pagesState.value

    val selection
        get() = selectionState.value
}
