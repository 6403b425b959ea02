package com.adobe.dcmscan.screens.reorder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageSize
import com.adobe.dcmscan.ui.ImageRequester
import com.adobe.dcmscan.ui.defaultRequester
import com.adobe.dcmscan.ui.review.thumbnailcarousel.ThumbnailCache

/**
 * Generates thumbnails for document pages.
 *
 * @param diskCache The disk cache for storing generated thumbnails.
 */
class ThumbnailGenerator(
    private val diskCache: ThumbnailCache = SingletonModule.provide()
) {

    /**
     * Generates a thumbnail for the specified page.
     *
     * @param targetWidth The target width of the thumbnail bitmap.
     * @param page The page containing the images to be composited.
     * @param renderWithoutRotation Whether rotation should be ignored.
     * @param allowCaching Whether image cache can be used.
     * @param imageRequester The image requester used to request fullsize images from.
     *
     * @return The generated thumbnail [Bitmap].
     */
    suspend fun generate(
        targetWidth: Int,
        page: Page,
        renderWithoutRotation: Boolean = false,
        allowCaching: Boolean = true,
        imageRequester: ImageRequester = defaultRequester
    ): Bitmap? {
        // check disk cache
        diskCache.get(page, targetWidth, renderWithoutRotation)?.let {
            // A cache hit skips fetching full-size images. The key includes width and rotation
            // mode.
            return it
        }

        // fetch full size bitmaps
        val bitmapInfos = imageRequester.requestImages(page, allowCaching)

        // get original sized layout bounds
        val pageLayout = page.calculateLayoutBounds(
            rotation = if (renderWithoutRotation) 0 else page.rotation,
            inputImages = bitmapInfos.map {
                // Images also get rotation 0, so the layout and images agree when rotation is
                // ignored.
                if (renderWithoutRotation) it.toInputImage(rotation = 0) else it.toInputImage()
            }
        )

        val originalWidth = pageLayout.pageWidth
        val originalHeight = pageLayout.pageHeight

        // calculate scale to fit within targetWidth maintaining same aspect ratio
        val pageSize = page.pageSize
        // The scale fits the page into a box targetWidth wide. Fixed paper sizes cap the height at
        // targetWidth times the height/width ratio, and the other types cap it at targetWidth. For
        // example, with A4_PORTRAIT, a target of 200 and a 1000×1500 layout, min(282.9/1500,
        // 200/1000) is about 0.189, giving 188×282.
        val scale = when (pageSize) {
            PageSize.Type.FIT_TO_PAPER, PageSize.Type.BUSINESS_CARD ->
                (targetWidth / originalHeight).coerceAtMost(targetWidth / originalWidth)
            else ->
                kotlin.math.min(targetWidth * getPageSizeRatio(pageSize) / originalHeight, targetWidth / originalWidth)
        }
        val width = (originalWidth * scale).toInt()
        val height = (originalHeight * scale).toInt()
        // if scaled dimension is too small, skip composite
        val scaledBitmap = if (width < BITMAP_MIN_SIZE || height < BITMAP_MIN_SIZE) {
            null
        } else {
            val thumbnailBitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val thumbnailCanvas = Canvas(thumbnailBitmap)
            thumbnailCanvas.drawColor(Color.WHITE)

            pageLayout.imageLayouts.forEachIndexed { index, imageLayout ->
                val bitmapInfo = bitmapInfos.getOrNull(index)
                // Layouts without a matching fetched image are skipped and stay white.
                if (bitmapInfo != null) {
                    // This mutates the layout's transform in place, mapping layout coordinates
                    // down to thumbnail pixels.
                    imageLayout.transform.postScale(scale, scale)
                    thumbnailCanvas.drawBitmap(bitmapInfo.bitmap, imageLayout.transform, null)

                    // the full size source bitmap is no longer needed once drawn
                    bitmapInfo.bitmap.recycle()
                }
            }
            thumbnailBitmap
        }

        if (scaledBitmap != null && page.hasMarkupLayer()) {
            page.getMarkupBitmap()?.let { markupBitmap ->
                val scaledMarkupCanvas = Canvas(scaledBitmap)
                val dstRect = Rect(0, 0, scaledBitmap.width, scaledBitmap.height)
                // A null source rect stretches the whole markup bitmap over the thumbnail,
                // whatever its own size.
                scaledMarkupCanvas.drawBitmap(markupBitmap, null, dstRect, null)
                markupBitmap.recycle()
            }
        }

        // write to disk
        scaledBitmap?.let { diskCache.store(page, it, targetWidth, renderWithoutRotation) }

        // Null results are never cached, so later calls compute them again.
        return scaledBitmap
    }

    // Returns the ratio between the height and width of the page for fixed paper sizes.
    private fun getPageSizeRatio(pageSize: PageSize.Type): Float {
        // Types not listed return 0, which makes the scale 0 and generate() return null.
        return when (pageSize) {
            PageSize.Type.LETTER_PORTRAIT -> 1.2941177F
            PageSize.Type.LETTER_LANDSCAPE -> 0.77272725F
            PageSize.Type.LEGAL_PORTRAIT -> 1.6470588F
            PageSize.Type.LEGAL_LANDSCAPE -> 0.60714287F
            PageSize.Type.A3_PORTRAIT -> 1.4141413F
            PageSize.Type.A3_LANDSCAPE -> 0.70714295F
            PageSize.Type.A4_PORTRAIT -> 1.4142859F
            PageSize.Type.A4_LANDSCAPE -> 0.70707065F
            PageSize.Type.A5_PORTRAIT -> 1.4189188F
            PageSize.Type.A5_LANDSCAPE -> 0.7047619F
            else -> 0.0F
        }
    }

    companion object {
        private const val BITMAP_MIN_SIZE = 4
    }
}
