/*
 * Holds the Compose state a page container observes: the size label, the page list, the current
 * page, navigation-row data and whether the skip-to-page dialog shows.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

data class PageContainerData(
    val pageSizeLabelData: State<PageSizeLabelData> = mutableStateOf(PageSizeLabelData.Hide),
    val pageDataList: State<List<PageData>> = mutableStateOf(listOf()),
    val currentPage: State<Int> = mutableIntStateOf(0),
    val pageNavigationRowData: PageNavigationRowData = PageNavigationRowData(),
    val showSkipToPageDialog: State<Boolean> = mutableStateOf(false)
)
