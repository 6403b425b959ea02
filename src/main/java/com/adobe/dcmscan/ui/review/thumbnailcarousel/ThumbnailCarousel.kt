/*
 * Shows a row of page thumbnails that is linked both ways with the document pager. When a
 * thumbnail is selected, its index is mapped to a pager position and an animated scroll is
 * launched on the caller's scope. A snapshot flow copies the pager's current page index back into
 * the carousel state. Nothing is drawn while the page list is empty.
 */
package com.adobe.dcmscan.ui.review.thumbnailcarousel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier

import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.ui.DocumentPagerState
import com.adobe.dcmscan.ui.DocumentState
import com.adobe.dcmscan.ui.ImageRequester
import com.adobe.dcmscan.ui.defaultRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@Composable
internal fun ThumbnailCarousel(
    modifier: Modifier = Modifier,
    pagesState: State<List<Page>>,
    documentState: DocumentState,
    documentPagerState: DocumentPagerState,
    documentScrollScope: CoroutineScope,
    state: ThumbnailCarouselState =
        remember {
            // The remember block has no keys, so the current page is seeded only once, on first
            // composition; later pager moves reach the state through the effect at the end.
            ThumbnailCarouselState(
                pagesState,
                currentPageState = mutableIntStateOf(documentPagerState.currentDocumentPosition.pageIndex),
            )
        },
    sessionId: String,
    thumbnailCarouselAnalytics: ThumbnailCarouselAnalytics,
    imageRequestProvider: (Int) -> ImageRequester = { defaultRequester },
) {
    // Returning early skips both the row and the sync effect, so an empty document launches no
    // collector.
    if (state.pages.isEmpty()) return

    ThumbnailCarouselRow(
        modifier = modifier,
        state = state,
        sessionId = sessionId,
        analytics = thumbnailCarouselAnalytics,
        imageRequestProvider = imageRequestProvider,
        onPageChanged = { index ->
            documentScrollScope.launch {
                // If the lookup returns null for the index, no scroll is started.
                documentPagerState
                    .lookup.pageIndexToPosition(index)
                    ?.let { position ->
                        documentPagerState.animateScrollToPage(
                            pageIndex = position.pageIndex,
                            imageIndex = position.imageIndex,
                            imageMode = documentState.imageMode.value,
                        )
                    }
            }
        },
    )

    // Keep the carousel's current page in sync with the document pager
    LaunchedEffect(documentPagerState.currentDocumentPosition.pageIndex) {
        // The effect is keyed on the page index, so it restarts on each change; the flow first
        // emits the present index, so the state is set right away.
        snapshotFlow {
            documentPagerState.currentDocumentPosition.pageIndex
        }
            .distinctUntilChanged()
            .collect { index -> state.currentPage = index }
    }
}
