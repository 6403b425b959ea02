/*
 * Gathers the callbacks a page container passes on: page selection, resize, navigation-row and
 * skip-to-page actions.
 */
package com.adobe.dcmscan.ui.resize

import com.adobe.dcmscan.ui.documentpageindicator.pageindicator.PageIndicatorCallbacks
import com.adobe.dcmscan.ui.skiptopage.SkipToPageCallbacks

data class PageContainerActions(
    val newPageSelected: (Int) -> Unit = { _: Int -> },
    val pageActions: PageActions = PageActions(),
    val pageNavigationRowActions: PageIndicatorCallbacks = PageIndicatorCallbacks(),
    val skipToPageActions: SkipToPageCallbacks = SkipToPageCallbacks()
)
