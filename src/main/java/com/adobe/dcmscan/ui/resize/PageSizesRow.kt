/*
 * Lays out one PageSize item for each entry in a horizontally scrolling bar with the toolbar
 * background, and sends every item's clicks to one listener from PageSizesRowActions. Items appear
 * in list order. An empty list still shows the background bar at its minimum height. A preview
 * supplies three sample entries.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.ScanComponentTheme

@Composable
fun PageSizesRow(
    modifier: Modifier = Modifier,
    pageSizeDataList: List<PageSizeData>,
    pageSizesRowActions: PageSizesRowActions
) {
    // Remembered so the scroll position survives recomposition; horizontalScroll below reads and
    // updates it.
    val scrollState = rememberScrollState()
    // Background and padding come before horizontalScroll, so they stay fixed while only the items
    // inside the padding scroll; height(IntrinsicSize.Min) sizes the row from its children's
    // minimum intrinsic heights, and defaultMinSize keeps it at or above the resource minimum.
    Row(
        modifier = modifier
            .defaultMinSize(
                minHeight = dimensionResource(R.dimen.resize_bottom_bar_min_height)
            )
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(colorResource(R.color.review_toolbar_background))
            .padding(
                horizontal = 6.dp,
                vertical = dimensionResource(R.dimen.resize_bottom_bar_padding)
            )
            .horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        pageSizeDataList.forEach {
            // Every item gets the same listener, which receives that item's PageSizeData.
            PageSize(data = it, onItemClickListener = pageSizesRowActions.onItemClickListener)
        }
    }
}

@Composable
@Preview
fun ResizePageSizeItemRowPreview() {
    ScanComponentTheme {
        // The default PageSizesRowActions makes clicks do nothing in this preview.
        PageSizesRow(
            pageSizeDataList = listOf(
                PageSizeData(
                    type = com.adobe.dcmscan.document.PageSize.Type.A4_PORTRAIT,
                    icon = R.drawable.crop_mode_content,
                    label = R.string.content
                ),
                PageSizeData(
                    type = com.adobe.dcmscan.document.PageSize.Type.A5_PORTRAIT,
                    icon = R.drawable.crop_mode_original,
                    label = R.string.original
                ),
                PageSizeData(
                    type = com.adobe.dcmscan.document.PageSize.Type.A4_LANDSCAPE,
                    icon = R.drawable.crop_mode_rotate,
                    label = R.string.rotate
                ),
            ),
            pageSizesRowActions = PageSizesRowActions()
        )
    }
}
