package com.adobe.dcmscan.ui

/**
 * Callback that takes no arguments and performs no action.
 */
private object KeepScanningButtonNoOp1 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
