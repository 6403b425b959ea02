/*
 * A Boolean callback that ignores its argument and does nothing.
 */
package com.adobe.dcmscan.ui.multipageediting

private object AdjustPageBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
