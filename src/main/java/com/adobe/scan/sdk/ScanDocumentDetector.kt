/*
 * Declares a suspending check that classifies one Bitmap frame into one of four DetectionResult
 * outcomes.
 */
package com.adobe.scan.sdk

import android.graphics.Bitmap

interface ScanDocumentDetector {
    /**
     * Result of a frame analysis
     */
    enum class DetectionResult {
        Document,
        NotDocument,
        LowConfidence,
        Failed
    }

    suspend fun analyzeFrame(bitmap: Bitmap): DetectionResult
}
