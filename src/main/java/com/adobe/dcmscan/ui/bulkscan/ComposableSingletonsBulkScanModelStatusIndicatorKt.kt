/*
 * Holds one shared composable lambda that shows the bulk scan model status indicator in the
 * Uninitialized state.
 */
package com.adobe.dcmscan.ui.bulkscan

import androidx.compose.runtime.Composable
import com.adobe.dcmscan.bulkscan.BulkScan

internal object `ComposableSingletons$BulkScanModelStatusIndicatorKt` {
    internal val lambda_1: @Composable () -> Unit = {
        BulkScanModelStatusIndicator(BulkScan.State.Uninitialized)
    }
}
