/*
 * Holds a composable lambda rendering PageSizeLabel's Show state, using one fixed string for both
 * text and content description.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.runtime.Composable

internal object PageSizeLabelComposables {

    internal val lambda1: @Composable () -> Unit = {
        PageSizeLabel(
            data = PageSizeLabelData.Show(
                text = "x:y",
                contentDescription = "x:y",
            )
        )
    }
}
