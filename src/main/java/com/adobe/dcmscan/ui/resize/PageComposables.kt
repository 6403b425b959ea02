/*
 * Holds one composable lambda that renders Page with no-argument PageData and PageActions
 * instances.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.runtime.Composable

internal object PageComposables {


    internal val lambda1: @Composable () -> Unit = {
        Page(
            pageData = PageData(),
            pageActions = PageActions()
        )
    }
}
