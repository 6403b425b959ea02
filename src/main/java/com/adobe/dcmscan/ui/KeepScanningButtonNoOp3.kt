package com.adobe.dcmscan.ui

/**
 * Empty action that takes no arguments and has no effect.
 */
private object KeepScanningButtonNoOp3 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
