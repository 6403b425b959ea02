/*
 * Stores one composable lambda that renders CleanupBottomSheet using defaults.
 */
package com.adobe.dcmscan.ui.cleanup

import androidx.compose.runtime.Composable

object ComposableSingletonsCleanupBottomSheetKt {
    @JvmStatic
    val lambda1: @Composable () -> Unit = {
        CleanupBottomSheet()
    }
}
