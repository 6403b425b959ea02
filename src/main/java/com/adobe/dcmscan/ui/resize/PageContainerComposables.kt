/*
 * Holds one composable lambda that renders PageContainer with no-argument PageContainerData and
 * PageContainerActions instances.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.runtime.Composable

internal object PageContainerComposables {

    internal val lambda1 : @Composable () -> Unit = {
        PageContainer(
            data = PageContainerData(),
            actions = PageContainerActions()
        )
    }
}
