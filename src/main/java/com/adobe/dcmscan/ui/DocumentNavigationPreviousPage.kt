/*
 * Moves the pager back one item within the current image mode. The pager is asked for its previous
 * item under the mode read from DocumentState, and the pager animates to that item's page and
 * image indices. A null result, such as at the first item, leaves the pager where it is.
 * navigateToPreviousPage wraps this in coroutineScope and suspends until the scroll completes.
 */
package com.adobe.dcmscan.ui

import kotlinx.coroutines.CoroutineScope

private class DocumentNavigationPreviousPage(
    private val documentState: DocumentState,
    private val documentPagerState: DocumentPagerState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coScope: CoroutineScope) {
        val imageMode = documentState.imageMode.value
        val previousItem = documentPagerState.previousItem(imageMode)
        if (previousItem != null) {
            documentPagerState.animateScrollToPage(previousItem.pageIndex, previousItem.imageIndex, imageMode)
        }
    }
}

/** Scrolls the pager to the previous item of the current mode, if there is one. */
internal suspend fun navigateToPreviousPage(documentState: DocumentState, documentPagerState: DocumentPagerState) =
    kotlinx.coroutines.coroutineScope { DocumentNavigationPreviousPage(documentState, documentPagerState)(this) }
