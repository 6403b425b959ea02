/*
 * Acts as an (Int) -> Unit that launches an animated pager scroll to a page in the document scroll
 * scope, passing the current image mode.
 */
package com.adobe.dcmscan.ui

import com.adobe.dcmscan.document.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Scrolls the document pager to the given page index.
 */
internal class ScrollToIndex(
    private val pages: List<Page>,
    private val documentScrollScope: CoroutineScope,
    private val documentPagerState: DocumentPagerState,
    private val documentState: DocumentState
) : (Int) -> Unit {
    override fun invoke(pageIndex: Int) {
        // Out-of-range indices, and any index when the list is empty, are ignored.
        if (pageIndex in pages.indices) documentScrollScope.launch {
            documentPagerState.animateScrollToPage(
                pageIndex,
                imageMode = documentState.imageMode.value
            )
        }
    }
}
