/*
 * Produces a screen-sized bitmap from an already decoded source result, and returns a stored
 * screen-resolution rendition first when one exists. If the source is much larger than the screen,
 * it draws a scaled copy and recycles the source bitmap. When allowed, it stores the result as the
 * operation's rendition under the source's state. Exceptions go to rethrowCancellation and are
 * then logged, and out-of-memory is logged too. Both paths return null.
 */
package com.adobe.dcmscan.document

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.Log

import com.adobe.dcmscan.document.PageImageData.ImageOperation
import com.adobe.dcmscan.document.PageImageData.ImageResult
import com.adobe.dcmscan.util.ScanLog

import kotlin.math.max
import kotlin.math.roundToInt

internal class ScreenResBitmapCaching(private val screenResOp: ImageOperation,
                                    private val source: ImageResult?,
                                    private val data: PageImageData,
                                    private val allowCaching: Boolean) {
    suspend operator fun invoke(): ImageResult? {
        try {
            val screenRes = screenResOp.getFromRendition()
            if (screenRes != null) {
                return screenRes
            }

            if (source == null) {
                return null
            }

            var screenResBitmap = source.bitmap
            val displayMetrics = Resources.getSystem().displayMetrics
            // The longer sides are compared, so a portrait or landscape screen or bitmap gives the
            // same decision.
            val screenHeightPx = max(displayMetrics.heightPixels, displayMetrics.widthPixels)
            val bitmapHeightPx = max(screenResBitmap.height, screenResBitmap.width)
            try {
                // The 5% margin leaves bitmaps close to screen size untouched. For example, a
                // 2400x1080 screen and a 4000x3000 bitmap give 4000 > 2520, so scale is 0.6 and
                // the copy is 2400x1800.
                if (bitmapHeightPx > screenHeightPx * 1.05f) {
                    val scale = screenHeightPx.toFloat() / bitmapHeightPx
                    val smallerBitmap = Bitmap.createBitmap((screenResBitmap.width * scale).roundToInt(),
                            (screenResBitmap.height * scale).roundToInt(),
                            Bitmap.Config.ARGB_8888)
                    val matrix = Matrix()
                    // Mapping the full source rect onto the full target rect with FILL scales the
                    // bitmap to fit the smaller size.
                    matrix.setRectToRect(data.toRectF(screenResBitmap), data.toRectF(smallerBitmap), Matrix.ScaleToFit.FILL)
                    Canvas(smallerBitmap).drawBitmap(screenResBitmap, matrix, null)

                    // at this point we no longer need the full resolution bitmap
                    screenResBitmap.recycle()

                    screenResBitmap = smallerBitmap
                }
                if (screenResBitmap == null) {
                    return null
                }
                // Without caching, the bitmap is still returned but not stored, so the next call
                // has to scale it again.
                if (allowCaching) {
                    screenResOp.updateRendition(source.state, screenResBitmap)
                }
                return ImageResult(source.state, screenResBitmap)
            } catch (oomException: OutOfMemoryError) {
                ScanLog.e("Page", "getScreenResBitmap out of memory")
            }
        } catch (e: Exception) {
            rethrowCancellation(e)
            ScanLog.e("Page", Log.getStackTraceString(e))
        }
        return null
    }
}
