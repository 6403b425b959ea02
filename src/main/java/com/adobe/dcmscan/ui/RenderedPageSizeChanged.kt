/*
 * Two-Size callback that ignores both arguments, serving as a no-op listener.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Size

private object RenderedPageSizeChanged : (Size, Size) -> Unit {
    override fun invoke(p1: Size, p2: Size) {
        // Do nothing
    }
}
