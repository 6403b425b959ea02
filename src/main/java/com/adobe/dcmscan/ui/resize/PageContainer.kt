/*
 * Shows pages in a full-screen horizontal pager, with a size label on top, a navigation row at the
 * bottom end and a skip-to-page dialog, all drawn from the `.value` fields of PageContainerData.
 * Two effects keep the pager and the selection in step. Pages the user swipes to are reported
 * through `actions.newPageSelected`. Changes to `data.currentPage` animate the pager to that
 * index.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.skiptopage.SkipToPageDialogLayout
import kotlinx.coroutines.launch

/**
 * Container for the [Page] pager
 */
@Composable
fun PageContainer(
        modifier: Modifier = Modifier,
        data: PageContainerData,
        actions: PageContainerActions
) {
    val currentPage = data.currentPage
    Box(
            modifier = modifier
                .fillMaxSize()
                .background(colorResource(R.color.review_background))
    ) {
        val pageDataList = data.pageDataList.value
        // The initial page is used only when the state is first created, and later moves come from
        // the effect below. Page count comes from the current list, so three entries give indices
        // 0 to 2.
        val pagerState = rememberPagerState(currentPage.value, pageCount = { pageDataList.size })
        val coroutineScope = rememberCoroutineScope()

        // Report the pager's current page whenever it changes
        LaunchedEffect(pagerState) {
            // snapshotFlow emits the starting page once and then each distinct new page, so the
            // initial index is also reported.
            snapshotFlow { pagerState.currentPage }.collect { actions.newPageSelected(it) }
        }

        // Scroll to the selected page when it changes
        LaunchedEffect(key1 = currentPage.value) {
            coroutineScope.launch {
                pagerState.animateScrollToPage(currentPage.value)
            }
        }

        // The top padding is reused for the size label, so the label's inset matches the pages'
        // top inset.
        val pageTopPadding = dimensionResource(R.dimen.resize_viewpager_top_padding)
        val pageBottomPadding = dimensionResource(R.dimen.resize_viewpager_bottom_padding)
        val pageHorizontalPadding = dimensionResource(R.dimen.resize_viewpager_horizontal_padding)

        // Content padding is vertical only; horizontal spacing is added inside each page through
        // its modifier.
        HorizontalPager(state = pagerState, modifier = Modifier
            .fillMaxSize()
            .align(Alignment.Center),
                contentPadding = PaddingValues(top = pageTopPadding, bottom = pageBottomPadding)) { page ->
            Page(Modifier.padding(horizontal = pageHorizontalPadding), pageDataList[page],
                    actions.pageActions)
        }

        val pageSizeLabelData = data.pageSizeLabelData.value
        // Declared after the pager, so the Box draws it on top of the pages.
        PageSizeLabel(Modifier
                .padding(pageTopPadding)
                .padding(top = 16.dp)
                .align(Alignment.TopCenter)
                .background(LocalScanThemeColors.current.resizeMeasurementsBg, RoundedCornerShape(4.dp))
                .padding(5.dp),
                pageSizeLabelData)

        val pageNavigationRowData = data.pageNavigationRowData
        PageNavigationRow(Modifier.align(Alignment.BottomEnd), pageNavigationRowData, actions.pageNavigationRowActions)

        // The dialog gets the page position and total from the navigation row data, and its
        // visibility from showSkipToPageDialog.
        SkipToPageDialogLayout(Modifier, pageNavigationRowData.currentPage.value,
                pageNavigationRowData.totalPages.value, data.showSkipToPageDialog.value, actions.skipToPageActions)
    }
}

@Preview
@Composable
fun ResizePageContainerPreview() {

    // Renders only the theme wrapper, with no content.
    ScanComponentTheme {
    }
}
