/*
 * A shared do-nothing action for places needing a () -> Unit.
 */
package com.adobe.dcmscan.ui.dialog

/**
 * No-op action.
 */
private object ScanCustomDialogNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
