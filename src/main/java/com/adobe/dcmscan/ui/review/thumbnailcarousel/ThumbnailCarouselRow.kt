/*
 * Draws a horizontal, lazily composed strip of page thumbnails, each with a page-number badge and
 * a border that animates in while its index is in the selection. A tap changes the selection,
 * stores the tapped index as a pending scroll target, then reports the index through the callback
 * and an analytics event. A launched effect keyed on the current page, the page list and that
 * target scrolls to and selects currentPage only when no target is pending. It clears the target
 * once currentPage reaches it. The scroll helper at the end centers the chosen item in the
 * viewport.
 */
package com.adobe.dcmscan.ui.review.thumbnailcarousel

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.screens.reorder.ThumbnailGenerator
import com.adobe.dcmscan.ui.ImagePriority
import com.adobe.dcmscan.ui.ImageRequester
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.defaultRequester

import java.io.File
import java.util.UUID

/**
 * A row that displays thumbnails for a series of pages.
 *
 * @param modifier The modifier to apply to this layout.
 * @param state The model to display.
 * @param analytics Instance responsible for sending analytics for this UI element.
 * @param sessionId An identifier used to group analytics in a single session.
 * @param onPageChanged the action to take when a thumbnail is tapped. The index of the tapped page is passed
 * in the callback.
 * @param imageRequestProvider A factory for [ImageRequester] instances to fetch the corresponding images.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun ThumbnailCarouselRow(
    modifier: Modifier = Modifier,
    state: ThumbnailCarouselState,
    sessionId: String = UUID.randomUUID().toString(),
    analytics: ThumbnailCarouselAnalytics = SingletonModule.Instances.thumbnailCarouselAnalytics,
    imageRequestProvider: (priority: Int) -> ImageRequester = remember { { defaultRequester } },
    generator: ThumbnailGenerator = remember { ThumbnailGenerator() },
    onPageChanged: (index: Int) -> Unit = {},
) {
    // With no pages nothing is drawn, and the scroll effect below is never launched.
    if (state.pages.isEmpty()) {
        return
    }

    // Target page that is being scrolled towards by the LazyRow, or -1 if no target
    var scrollTargetPage by remember { mutableIntStateOf(-1) }

    val thumbnailSelectionBorderColor = LocalScanThemeColors.current.thumbnailSelectionBorderColor
    // The row starts at the current page, but only on first composition. Later changes to
    // currentPage reach the row through the effect below.
    val listState = rememberLazyListState(state.currentPage)

    LazyRow(
        modifier
            .fillMaxHeight()
            .background(LocalScanThemeColors.current.reviewToolbarBackground),
        state = listState,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        itemsIndexed(state.pages) { pageIndex, page ->

            val selectPageString = stringResource(R.string.select_n_th_page, pageIndex + 1)

            // The border fades between the theme color and transparent whenever this page's
            // selection flag changes. The index in the label tells apart the animations of
            // different thumbnails.
            val borderColor by animateColorAsState(
                targetValue =
                    if (state.selection.get(pageIndex)) thumbnailSelectionBorderColor else Color.Transparent,
                label = "BorderColorAnimation[$pageIndex]"
            )

            Box(
                modifier = Modifier
                    .combinedClickable(
                        onClick = {
                            if (state.selection.type == ThumbnailCarouselSection.Type.Single) {
                                // Single mode applies the index with +=, while other modes flip
                                // this page's membership with toggle.
                                state.selection += pageIndex
                            } else {
                                state.selection.toggle(pageIndex)
                            }

                            scrollTargetPage = pageIndex
                            onPageChanged(pageIndex)

                            analytics.thumbnailTapped(sessionId)
                        },

                        )
                    .border(width = 3.dp, color = borderColor, shape = RoundedCornerShape(2.dp))
                    .padding(5.dp)
                    .semantics(mergeDescendants = true) {
                        // If single selection, the thumbnail should indicate the selected page
                        if (state.selection.type == ThumbnailCarouselSection.Type.Single) {
                            // Only single-selection mode exposes the "select page n" text as state
                            // to accessibility services.
                            stateDescription = selectPageString
                        }
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // One requester is kept per page object and rebuilt only when the page in this
                // slot changes. The index is set again on every recomposition because the same
                // page may move to another position.
                val thumbnailBitmapRequester = remember(page) { imageRequestProvider(ImagePriority.NavigationThumbnail) }
                thumbnailBitmapRequester.setPageIndex(pageIndex)

                Thumbnail(
                    page = page,
                    size = 90.dp,
                    imageRequester = thumbnailBitmapRequester,
                    thumbnailGenerator = generator
                )
                // The badge shows a 1-based number, so index 0 is labelled 1.
                PageNumber(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    pageNum = pageIndex + 1
                )
            }
        }
    }

    // Example: currentPage is 1 and page 3 is tapped, so the target becomes 3. The effect reruns,
    // and since 3 is neither -1 nor 1 it does nothing. When currentPage becomes 3, the target
    // matches and is cleared to -1. That change of key reruns the effect, which then selects page
    // 3 and scrolls to it.
    LaunchedEffect(state.currentPage, state.pages, scrollTargetPage) {
        // If external component sets currentPage, auto-scroll to that page
        val updatedPosition = state.currentPage

        // -1 means no tap is pending, so the current page was changed from outside and the row
        // follows it.
        if (scrollTargetPage == -1) {
            // Select page and animate scrolling to desired thumbnail index
            state.selection += updatedPosition
            listState.animateScrollAndCenterItem(updatedPosition)
        }

        if (scrollTargetPage == updatedPosition) {
            // Once scrolling towards new index has ended, clear target so that
            // future scroll actions can be triggered
            scrollTargetPage = -1
        }
    }
}

@Composable
fun PageNumber(
    modifier: Modifier = Modifier,
    pageNum: Int,
    color: Color = LocalScanThemeColors.current.thumbnailPageNumberColor,
    background: Color = LocalScanThemeColors.current.thumbnailPageNumberBackgroundColor,
) {
    // The inner padding sits inside the rounded background so the number has room around it. The
    // outer bottom padding lifts the badge 2dp off the thumbnail edge.
    Text(
        text = "$pageNum",
        modifier = modifier
            .padding(bottom = 2.dp)
            .background(
                color = background,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = color,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}

private suspend fun LazyListState.animateScrollAndCenterItem(index: Int) {
    // The size is taken from the first visible item, or 0 if none is laid out yet, in which case
    // the item's start is placed at the middle.
    val itemSize = layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 0
    val containerSize = layoutInfo.viewportEndOffset + layoutInfo.viewportStartOffset
    // Example: viewport offsets 0 and 1000 with an item size of 90 give (-1000 + 90) / 2 = -455.
    // The item's start lands 455 px in, putting its center at 500.
    val desiredOffset = (-containerSize + itemSize) / 2
    this.animateScrollToItem(index, desiredOffset)
}

@Preview(showBackground = true)
@Composable
fun ThumbnailCarouselRowPreview() {
    // Builds ten identical pages, held in a remembered state object that ThumbnailCarouselState
    // takes as its page source.
    val pages = remember {
        mutableStateOf(
            List(10) { Page(File(""), 0, false, null, null) }
        )
    }
    // The theme wrapper supplies LocalScanThemeColors, which the row reads for its background,
    // border and badge colors.
    ScanComponentTheme {
        ThumbnailCarouselRow(
            modifier = Modifier.height(122.dp),
            state = ThumbnailCarouselState(pages),
        )
    }
}
