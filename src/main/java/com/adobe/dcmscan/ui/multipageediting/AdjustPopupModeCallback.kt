/*
 * A callback taking an AdjustMode that ignores it and does nothing.
 */
package com.adobe.dcmscan.ui.multipageediting

import com.adobe.dcmscan.ui.AdjustMode

private object AdjustPopupModeCallback : (AdjustMode) -> Unit {
    override fun invoke(mode: AdjustMode) {}
}
