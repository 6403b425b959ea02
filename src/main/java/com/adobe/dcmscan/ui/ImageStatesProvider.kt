/*
 * Snapshot function returning the current image state of each page image, in list order.
 */
package com.adobe.dcmscan.ui

import com.adobe.dcmscan.document.PageImageData

private class ImageStatesProvider(
    private val pageImages: List<PageImageData>,
) : () -> List<PageImageData.ImageState> {
    override fun invoke(): List<PageImageData.ImageState> {
        return pageImages.map { it.imageState }
    }
}
