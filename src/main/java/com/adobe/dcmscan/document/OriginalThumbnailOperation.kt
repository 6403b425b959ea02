/*
 * Builds the thumbnail from the page's crop operation output while holding the operation's mutex,
 * and reuses the rendition's stored copy when one is present. A stored result stays usable only
 * while the crop is unchanged and not invalid.
 */
package com.adobe.dcmscan.document

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import com.adobe.dcmscan.document.PageImageData.CropImageOperation
import com.adobe.dcmscan.document.PageImageData.ImageOperation
import com.adobe.dcmscan.document.PageImageData.ImageResult
import com.adobe.dcmscan.document.PageImageData.ImageState
import kotlinx.coroutines.sync.withLock

/*
Creates a small thumbnail of the cropped original image.  This thumbnail is scaled so that
its shortest edge is 512 pixels.

The output is stored in the rendition when caching is allowed.
 */
class OriginalThumbnailOperation(
    private val pageImageData: PageImageData,
    cropOperationList: MutableList<CropImageOperation>,
    rendition: ImageRendition,
) :
    ImageOperation(cropOperationList, rendition) {

    override fun areStatesEquivalent(fromState: ImageState, toState: ImageState): Boolean =
        fromState.crop == toState.crop && !toState.crop.isInvalid

    override suspend fun run(allowCaching: Boolean): ImageResult? {
        mutex.withLock {
            getFromRendition()?.let { return it }
            pageImageData.cropImageOperation.run()?.let { baseResult ->
                val scale = 512f / kotlin.math.min(baseResult.bitmap.width, baseResult.bitmap.height)
                val outputBitmap = Bitmap.createBitmap((baseResult.bitmap.width * scale).toInt(), (baseResult.bitmap.height * scale).toInt(),
                    Bitmap.Config.ARGB_8888)
                val matrix = Matrix()
                // FILL maps the whole source rectangle onto the whole output, which absorbs the
                // slight stretch caused by truncating the sizes to Int.
                matrix.setRectToRect(pageImageData.toRectF(baseResult.bitmap), pageImageData.toRectF(outputBitmap), Matrix.ScaleToFit.FILL)
                val canvas = Canvas(outputBitmap)
                canvas.drawBitmap(baseResult.bitmap, matrix, null)
                // The cropped bitmap is recycled once it has been drawn, so it must not be used
                // after this point.
                baseResult.bitmap.recycle()

                if (allowCaching) {
                    updateRendition(baseResult.state, outputBitmap)
                }
                return ImageResult(baseResult.state, outputBitmap)
            }
        }
        // Reached when the crop operation produced no result.
        return null
    }
}
