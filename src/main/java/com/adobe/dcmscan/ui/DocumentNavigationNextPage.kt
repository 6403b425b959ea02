/*
 * Moves the pager forward one item within the current image mode. The mode is read from
 * DocumentState, the pager is asked for its next item, and the pager animates to that item's page
 * and image indices. A null result means there is nothing further, so no scroll happens.
 * navigateToNextPage runs this inside coroutineScope, which suspends until the animation finishes.
 */
package com.adobe.dcmscan.ui

import kotlinx.coroutines.CoroutineScope

private class DocumentNavigationNextPage(
    private val documentState: DocumentState,
    private val documentPagerState: DocumentPagerState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coScope: CoroutineScope) {
        val imageMode = documentState.imageMode.value
        val nextItem = documentPagerState.nextItem(imageMode)
        if (nextItem != null) {
            documentPagerState.animateScrollToPage(nextItem.pageIndex, nextItem.imageIndex, imageMode)
        }
    }
}

/** Scrolls the pager to the next item of the current mode, if there is one. */
internal suspend fun navigateToNextPage(documentState: DocumentState, documentPagerState: DocumentPagerState) =
    kotlinx.coroutines.coroutineScope { DocumentNavigationNextPage(documentState, documentPagerState)(this) }
