/*
 * Runs the magic_clean document classifier on a bitmap through a new shim on each call, with two
 * entry points that differ in how failures surface. The instance method checks the feature flag
 * first and turns an Error into an empty output, while the companion function skips the flag, logs
 * exceptions and returns null on any failure.
 */
package com.adobe.dcmscan.util

import android.graphics.Bitmap

import com.adobe.dcmscan.algorithms.handleMCErrors
import com.adobe.magic_clean.CameraCleanDocClassificationAndroidShim
import com.adobe.magic_clean.DocClassificationUtils

import unnamed.MagicCleanFeatures

/**
 * Implementation of document classification quality assessment.
 *
 * @see MagicCleanFeatures.documentClassifierAvailable
 */
class DocumentClassification {

    /**
     * @param bitmap is the bitmap to assess
     * @return DocClassificationOutput result if available, otherwise null
     */
    fun classifyDoc(bitmap: Bitmap?): DocClassificationUtils.DocClassificationOutput? {
        // A null bitmap or unavailable classifier returns null, which callers can tell apart from
        // the empty output returned after an Error.
        if (bitmap != null && MagicCleanFeatures.documentClassifierAvailable) {
            try {
                val docClassifier = CameraCleanDocClassificationAndroidShim()
                val docClassificationInput =
                    DocClassificationUtils.DocClassificationInput(bitmap)
                return docClassifier.GetDocClassification(docClassificationInput)
            } catch (e: Error) {
                handleMCErrors(e)
                return DocClassificationUtils.DocClassificationOutput()
            }
        }
        return null
    }

    companion object {
        private val LOG_TAG = DocumentClassification::class.java.name
        fun getDocClassificationOutputFromBitmap(bitmap: Bitmap?): DocClassificationUtils.DocClassificationOutput? {
            try {
                // The shim is built before the null check, so a failure while building it is
                // caught even for a null bitmap.
                val shim = CameraCleanDocClassificationAndroidShim()
                if (bitmap != null) {
                    return shim.GetDocClassification(
                        DocClassificationUtils.DocClassificationInput(
                            bitmap
                        )
                    )
                }
            } catch (cnfe: Exception) {
                ScanLog.e(
                    LOG_TAG,
                    "getDocClassificationOutputFromBitmap failed",
                    cnfe
                )
            } catch (e: Error) {
                handleMCErrors(e, LOG_TAG)
            }

            return null
        }
    }
}
