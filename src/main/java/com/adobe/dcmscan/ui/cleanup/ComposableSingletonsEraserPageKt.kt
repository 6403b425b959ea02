/*
 * Stores one composable lambda rendering EraserPage with default-constructed PageData and
 * PageActions.
 */
package com.adobe.dcmscan.ui.cleanup

import androidx.compose.runtime.Composable

object ComposableSingletonsEraserPageKt {
    @JvmStatic
    val lambda1: @Composable () -> Unit = {
        EraserPage(
            data = PageData(),
            actions = PageActions()
        )
    }
}
