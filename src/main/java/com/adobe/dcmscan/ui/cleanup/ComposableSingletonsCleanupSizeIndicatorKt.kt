/*
 * Stores one composable lambda that renders CleanupSizeIndicator using defaults.
 */
package com.adobe.dcmscan.ui.cleanup

import androidx.compose.runtime.Composable

object ComposableSingletonsCleanupSizeIndicatorKt {
    @JvmStatic
    val lambda1: @Composable () -> Unit = {
        CleanupSizeIndicator()
    }
}
