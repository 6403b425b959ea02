/*
 * A suspending wrapper that passes a bitmap to DocumentClassification and returns its
 * classification output, which may be null.
 */
package com.adobe.dcmscan.document

import android.graphics.Bitmap
import com.adobe.dcmscan.util.DocumentClassification
import com.adobe.magic_clean.DocClassificationUtils

suspend fun runDocClassificationOutput(bitmap: Bitmap): DocClassificationUtils.DocClassificationOutput? =
    DocumentClassification.getDocClassificationOutputFromBitmap(bitmap)
