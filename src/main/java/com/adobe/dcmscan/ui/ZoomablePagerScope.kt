/*
 * Lets pager content report the viewport size and its fitted content size.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Size

interface ZoomablePagerScope {
    fun onSizeAvailable(viewSize: Size, contentSize: Size)
}
