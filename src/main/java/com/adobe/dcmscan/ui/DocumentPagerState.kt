package com.adobe.dcmscan.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Class that holds state and coroutine gluing things.
 *  - acts as a single source of truth for current document position
 *  - glues moving between two paged lists of differing sizes
 *
 * You must call [trackDocumentPosition] if you want the two pagers to move in sync and coordinate
 * positions.
 */
class DocumentPagerState constructor(
    val lookup: PageImageLookup = PageImageLookup(),
    val pagePagerState: PagerState,
    val imagePagerState: PagerState,
    initialDocumentPosition: DocumentPosition = lookup.lastImage(),
) {
    /**
     * Only the collectors in trackDocumentPosition change this, so it stays at the initial
     * position until tracking starts.
     */
    var currentDocumentPosition = initialDocumentPosition
        private set

    fun previousItem(
        imageMode: Boolean,
        position: DocumentPosition = currentDocumentPosition
    ): DocumentPosition? {
        return if (imageMode) {
            // Image mode steps through all images as one flat list, so it can cross page
            // boundaries. Null means the lookup found no position for that index.
            lookup.imageIndexToPosition(lookup.toImageIndex(position) - 1)
        } else {
            // Page mode steps by page only and ignores the current imageIndex.
            lookup.pageIndexToPosition(position.pageIndex - 1)
        }
    }

    fun nextItem(
        imageMode: Boolean,
        position: DocumentPosition = currentDocumentPosition
    ): DocumentPosition? {
        return if (imageMode) {
            lookup.imageIndexToPosition(lookup.toImageIndex(position) + 1)
        } else {
            lookup.pageIndexToPosition(position.pageIndex + 1)
        }
    }

    // NOTE: imageIndex is only used if imageMode
    suspend fun animateScrollToPage(
        pageIndex: Int,
        imageIndex: Int = 0,
        imageMode: Boolean = false
    ) {
        if (imageMode)
            // Turns the (pageIndex, imageIndex) pair into a flat index for the image pager.
            imagePagerState.animateScrollToPage(lookup.toImageIndex(pageIndex, imageIndex))
        else
            pagePagerState.animateScrollToPage(pageIndex)
    }

    /**
     * Call this method to keep the two pagers in sync.
     * Placed within a
     *    LaunchedEffect(true) {
     *         documentPagerState.trackDocumentPosition(...)
     *    }
     * block.
     *
     * @param imageMode initial state of the page/image switch
     * @param onPositionChange callback that is called everytime the document position changes
     */
    suspend fun trackDocumentPosition(
        imageMode: Boolean,
        onPositionChange: (DocumentPosition) -> Unit
    ) {
        if (!imageMode) {
            // Report the stored position up front. The collector below only reports page changes,
            // so this is the only report when the pager already shows that page.
            onPositionChange(currentDocumentPosition)
            // Scroll before collecting, so the first page emitted is not a stale pager page that
            // would overwrite the stored position.
            pagePagerState.scrollToPage(currentDocumentPosition.pageIndex)
            snapshotFlow { pagePagerState.currentPage }
                .distinctUntilChanged()
                .collect { page ->
                    if (currentDocumentPosition.pageIndex != page) {
                        // The image index resets to 0, because the page pager has no image of its
                        // own.
                        currentDocumentPosition = DocumentPosition(pageIndex = page)
                        onPositionChange(currentDocumentPosition)
                    }
                }
        } else {
            onPositionChange(currentDocumentPosition)
            val imageIndex = lookup.toImageIndex(currentDocumentPosition)
            imagePagerState.scrollToPage(imageIndex)
            snapshotFlow { imagePagerState.currentPage }
                .distinctUntilChanged()
                .collect { image ->
                    val position = lookup.imageIndexToPosition(image)
                    // Image indices with no position are skipped and the last position is kept.
                    if (position != null) {
                        currentDocumentPosition = position
                        onPositionChange(position)
                    }
                }
        }
    }
}
