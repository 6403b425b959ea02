/*
 * Shows a page indicator only while the row data's enabled flag is set, labelled with the current
 * and total page counts; prev/next availability comes from the data and taps go straight to the
 * supplied callbacks.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.documentpageindicator.DocumentPageIndicator
import com.adobe.dcmscan.ui.documentpageindicator.pageindicator.PageIndicatorCallbacks

/**
 * Reads every field through State.value, so any change to the row data recomposes it.
 */
@Composable
fun PageNavigationRow (
    modifier: Modifier = Modifier,
    data: PageNavigationRowData,
    actions: PageIndicatorCallbacks
) {
    // When disabled nothing is emitted, so the row takes no space.
    if (data.enabled.value) {
        // For page 2 of 5, both numbers fill the string resource pattern in that order.
        DocumentPageIndicator(
            modifier = modifier.padding(bottom = 10.dp),
            indicatorText = stringResource(R.string.review_selected_image_pattern,
                data.currentPage.value, data.totalPages.value),
            showPulsatingHint = false,
            prevEnabled = data.showPrevious.value,
            nextEnabled = data.showNext.value,
            callbacks = actions
        )
    }
}

/**
 * Compose preview of [PageNavigationRow] for design-time evaluation.
 */
@Preview(showBackground = true)
@Composable
fun ResizePreviousNextRowPreview() {
    // The theme wraps no content, so the preview renders no row.
    ScanComponentTheme {
    }
}
