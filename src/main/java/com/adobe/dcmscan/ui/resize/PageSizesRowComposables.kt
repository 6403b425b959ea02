/*
 * Holds a composable lambda that builds page-size items from the current Android context and
 * renders them in PageSizesRow.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.adobe.dcmscan.document.PageSize
import com.adobe.dcmscan.ui.resize.util.PageSizeUtil
import com.adobe.dcmscan.ui.resize.util.ResizeUtil

internal object PageSizesRowComposables {

    internal val lambda1: @Composable () -> Unit = {
        val context = LocalContext.current
        val resizeUtil = ResizeUtil()
        val pageSizes = PageSizeUtil(context, resizeUtil).generateItems(PageSize.Type.FIT_TO_PAPER, false)

        PageSizesRow(pageSizeDataList = pageSizes, pageSizesRowActions = PageSizesRowActions())
    }
}
