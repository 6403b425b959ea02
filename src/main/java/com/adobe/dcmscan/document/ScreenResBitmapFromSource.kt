/*
 * Decodes a source operation's rendition at a power-of-two sample size near screen resolution. It
 * then passes the decoded bitmap to PageImageData.getScreenResBitmap with this screen-resolution
 * operation for the final scaling. A stored screen-resolution rendition is returned first without
 * any decoding. An invalid source rendition, a failed decode or out-of-memory returns null. The
 * decoded bitmap is recycled unless the result holds that same bitmap.
 */
package com.adobe.dcmscan.document

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import com.adobe.dcmscan.document.PageImageData.ImageOperation
import com.adobe.dcmscan.document.PageImageData.ImageResult
import com.adobe.dcmscan.util.ScanLog

import kotlin.math.max
import kotlin.math.roundToInt

/** When the original bitmap is bigger than the screen resolution of the device, this will create a scaled down version. */
private class ScreenResBitmapFromSource(private val screenResOp: ImageOperation,
                                        private val source: ImageOperation,
                                        private val data: PageImageData) {
    suspend operator fun invoke(): ImageResult? {
        val screenRes = screenResOp.getFromRendition()
        if (screenRes != null) {
            return screenRes
        }
        if (!source.hasValidRendition()) {
            ScanLog.e("Page", "getScreenResBitmap encountered invalid sourceRendition")
            return null
        }

        val sourceRendition = source.getRendition()
        // on a later failure the already computed result is still returned
        var scaledResult: ImageResult? = null
        try {
            var bitmap: Bitmap? = null
            try {
                val displayMetrics = Resources.getSystem().displayMetrics
                val maxExpectedHeightPx = (max(displayMetrics.heightPixels, displayMetrics.widthPixels) * 1.5f).roundToInt()
                val height = max(sourceRendition.height, sourceRendition.width)
                val options = BitmapFactory.Options()
                options.inMutable = true
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                options.inSampleSize = 1
                var minHeight = height
                // The loop keeps halving until the longer side fits within 1.5 times the screen's
                // longer side. For example, a limit of 3600 and a source of 8000 go 8000, 4000,
                // 2000, giving inSampleSize 4.
                while (minHeight > maxExpectedHeightPx) {
                    options.inSampleSize *= 2
                    minHeight /= 2
                }
                bitmap = sourceRendition.getBitmap(options)
            } catch (oomException: OutOfMemoryError) {
                ScanLog.e("Page", "getScreenResBitmap out of memory")
            }
            if (bitmap == null) {
                return null
            }
            scaledResult = data.getScreenResBitmap(ImageResult(source.getRenditionState(), bitmap), screenResOp)
            // If the decoded bitmap has been replaced by a scaled copy, it is freed here. A bitmap
            // passed back unchanged must stay alive for the caller.
            if (scaledResult?.bitmap != bitmap) {
                bitmap.recycle()
            }
            return scaledResult
        } catch (e: Exception) {
            rethrowCancellation(e)
            ScanLog.e("Page", Log.getStackTraceString(e))
        }
        // This line is reached only after a logged exception. scaledResult is null unless the
        // failure came after getScreenResBitmap returned.
        return scaledResult
    }
}
