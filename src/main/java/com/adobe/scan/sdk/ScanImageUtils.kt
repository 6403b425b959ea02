/*
 * Declares conversion of android.media.Image and CameraX ImageProxy frames into nullable Bitmaps.
 */
package com.adobe.scan.sdk

import android.graphics.Bitmap
import android.media.Image
import androidx.camera.core.ImageProxy

interface ScanImageUtils {
    fun convertToBitmap(image: Image): Bitmap?
    fun convertToBitmap(image: ImageProxy): Bitmap?
}
