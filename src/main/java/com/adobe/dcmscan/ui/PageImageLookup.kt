/*
 * Maps between page positions and a flat image index through two tables, each page's first image
 * index and each image's position; out-of-range lookups fall back instead of throwing.
 */
package com.adobe.dcmscan.ui

data class PageImageLookup(
    // page->image mapping by start index
    private val pageToImageIndex: List<Int> = listOf(),
    // image->position mapping
    private val imageToPositionIndex: List<DocumentPosition> = listOf()
) {
    fun toImageIndex(position: DocumentPosition) =
        toImageIndex(position.pageIndex, position.imageIndex)

    /**
     * An out-of-range page starts at 0: with starts [0, 2, 3], page 1 image 1 gives 3, page 9
     * image 1 gives 1.
     */
    fun toImageIndex(pageIndex: Int, imageIndex: Int = 0) = when (pageIndex) {
        in 0..pageToImageIndex.lastIndex -> pageToImageIndex[pageIndex]
        else -> 0
    } + imageIndex

    fun imageIndexToPosition(imageIndex: Int) =
        imageToPositionIndex.getOrNull(imageIndex)

    fun pageIndexToPosition(pageIndex: Int) =
        if (pageIndex in 0 until numPages) DocumentPosition(pageIndex) else null

    val numPages
        get() = pageToImageIndex.size

    val numImages
        get() = imageToPositionIndex.size

    fun lastImage() =
        imageToPositionIndex.lastOrNull() ?: DocumentPosition()
}
