/*
 * Prepares a captured bitmap by rotating it when rotation is non-zero and then framing it in
 * black. The frame value is scaled by how the bitmap's short side compares with the preview's
 * short side.
 */
package com.adobe.dcmscan.util

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Size

class CaptureTransform(val rotation: Int, val previewSize: Size?) {
    val LOG_TAG = "CaptureTransform"

    fun transform(bitmap: Bitmap?): Bitmap? {
        var retVal = bitmap
        if (retVal != null) {
            // ratio of the preview's short side to the bitmap's short side
            val scale =
                if (previewSize == null) {
                    1.0f
                } else {
                    val captureShortSide = previewSize.width.coerceAtMost(previewSize.height)
                    val bitmapShortSide = retVal.width.coerceAtMost(retVal.height)
                    captureShortSide.toFloat() / bitmapShortSide
                }
            if (rotation != 0) {
                retVal = CoreHelper.rotateBitmap(retVal, rotation)
            }
            if (retVal != null) {
                CoreHelper.frameBitmap(retVal, Color.BLACK, 1.0f / scale)
            }
        }

        return retVal
    }
}
