/*
 * Copies reported view and content sizes into the shared ZoomState, where offset clamping reads
 * them.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Size

class ZoomablePagerScopeImpl(private val zoomState: ZoomState) : ZoomablePagerScope {
    override fun onSizeAvailable(viewSize: Size, contentSize: Size) {
        // Writes only on change, so repeated identical sizes cause no state update.
        if (zoomState.viewSize.value != viewSize) {
            zoomState.viewSize.value = viewSize
        }
        if (zoomState.fitPageSize.value != contentSize) {
            zoomState.fitPageSize.value = contentSize
        }
    }
}
