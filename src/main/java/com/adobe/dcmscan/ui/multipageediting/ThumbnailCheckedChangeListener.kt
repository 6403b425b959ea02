/*
 * Checked-change callback that ignores the new value and does nothing.
 */
package com.adobe.dcmscan.ui.multipageediting

internal object ThumbnailCheckedChangeListener: (Boolean) -> Unit {
    override fun invoke(selected: Boolean) = Unit
}
