package com.adobe.dcmscan.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Keys the image pager's items by the caller's key for each image position. */
internal fun DocumentPagerState.imageKeyOf(getKeyForPosition: (DocumentPosition, Boolean) -> Any): (Int) -> Any =
    { index -> lookup.imageIndexToPosition(index)?.let { getKeyForPosition(it, true) } ?: index }

/** Keys the page pager's items by the caller's key for each page position. */
internal fun DocumentPagerState.pageKeyOf(getKeyForPosition: (DocumentPosition, Boolean) -> Any): (Int) -> Any =
    { index -> lookup.pageIndexToPosition(index)?.let { getKeyForPosition(it, false) } ?: index }

/** One item of the image pager: the image at flat index [page], drawn by [imageContent]. */
@Composable
internal fun imagePage(pagerState: DocumentPagerState, page: Int, imageContent: @Composable BoxScope.(Int, Int) -> Unit) {
    val position = pagerState.lookup.imageIndexToPosition(page) ?: return
    Box(Modifier.fillMaxSize()) { imageContent(position.pageIndex, position.imageIndex) }
}

/** One item of the page pager: page [page], drawn by [pageContent]. */
@Composable
internal fun pagePage(page: Int, pageContent: @Composable BoxScope.(Int) -> Unit) {
    Box(Modifier.fillMaxSize()) { pageContent(page) }
}
