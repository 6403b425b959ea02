/*
 * Holds a composable lambda rendering PageSize from no-argument PageSizeData, ignoring item
 * clicks.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.runtime.Composable

internal object PageSizeComposables {

    internal val lambda1: @Composable () -> Unit = {
        PageSize(
            data = PageSizeData(),
            onItemClickListener = { /* no-op */ }
        )
    }
}
