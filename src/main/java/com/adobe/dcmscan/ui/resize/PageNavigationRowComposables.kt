/*
 * Holds a composable lambda rendering PageNavigationRow with a no-argument PageNavigationRowData.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.runtime.Composable
import com.adobe.dcmscan.ui.documentpageindicator.pageindicator.PageIndicatorCallbacks

internal object PageNavigationRowComposables {

    internal val lambda1 : @Composable () -> Unit = {
        PageNavigationRow(
            data = PageNavigationRowData(),
            actions = PageIndicatorCallbacks()
        )
    }
}
