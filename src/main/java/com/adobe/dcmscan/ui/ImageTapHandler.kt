/*
 * Maps a tap offset to an image on a page: it builds a rendering context from the layout, the
 * pointer area's size and the current rotation, then reports the last hit image index or -1.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.toSize

import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageLayout

private class ImageTapHandler(
    private val pageLayout: PageLayout,
    private val page: Page,
    private val scope: PointerInputScope,
    private val rotation: State<Float>,
    private val onImageSelected: (Int) -> Unit,
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        // Without a valid page size the callback never fires, not even with -1.
        if (!pageLayout.hasValidPageSize()) {
            return
        }
        val pageRenderingContext = PageRenderingContext(
            page,
            pageLayout,
            scope.size.toSize(),
            rotation.value.toFloat()
        )

        // Return the index of the last image whose bounding rect contains the tap
        // point, or -1 if none does.
        val selectedIndex = pageLayout.imageLayouts.indices.fold(-1) { prevFound, index ->
            if (pageRenderingContext.getImageBoundingRect(index)?.contains(offset) != true) {
                prevFound
            } else {
                index
            }
        }
        onImageSelected(selectedIndex)
    }
}
