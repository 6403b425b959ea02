/*
 * Stores one composable lambda rendering EraserPageContainer with default-constructed data and
 * actions, a null item and a new SnackbarHostState.
 */
package com.adobe.dcmscan.ui.cleanup

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

object ComposableSingletonsEraserPageContainerKt {
    @JvmStatic
    val lambda1: @Composable () -> Unit = {
        EraserPageContainer(
            data = PageContainerData(),
            actions = PageContainerActions(),
            snackbarHostState = SnackbarHostState(),
            item = null
        )
    }
}
