package com.adobe.dcmscan.document

import kotlin.math.min

/**
 * Specifies the calculated page layout based on the input content and page setup.
 *
 * @property pageWidth Page width in PostScript DPI values.
 * @property pageHeight Page height in PostScript DPI values.
 * @property imageLayouts Individual image placement data for generation of PDF content.
 */
data class PageLayout(
    val pageWidth: Float = -1f,
    val pageHeight: Float = -1f,
    val imageLayouts: List<ImageLayout> = emptyList()
) {
    fun hasValidLayout(): Boolean {
        return hasValidPageSize() && imageLayouts.isNotEmpty()
    }

    /**
     * Get the maximum scale allowed for this set of images.
     */
    fun getMaxScale(): Float {
        // With no image layouts this returns 10; otherwise it returns the smallest per-image
        // maxScale, capped at 10.
        var maxScale = 10f
        imageLayouts.forEach { maxScale = min(it.maxScale, maxScale) }
        return maxScale
    }

    fun relativeRotatedScale(imageLayout: ImageLayout?): Float {
        if (hasValidPageSize() && imageLayout != null) {
            val imageWidth = imageLayout.bounds.width()
            val imageHeight = imageLayout.bounds.height()
            val baseScale = min(pageWidth / imageWidth, pageHeight / imageHeight)
            val rotatedScale = min(pageWidth / imageHeight, pageHeight / imageWidth)
            // Ratio of the fit scale after a 90-degree turn to the current fit scale, e.g. page
            // 612x792 and image 100x200 give 3.06 / 3.96 ≈ 0.77. Without a valid page or image it
            // returns 1.
            return rotatedScale / baseScale
        } else {
            return 1f
        }
    }

    fun hasValidPageSize(): Boolean {
        return pageWidth > 0f && pageHeight > 0f
    }
}
