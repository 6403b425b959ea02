/*
 * Classifies one camera frame as document, not a document, or low confidence, using a lazily built
 * edge detector on the IO dispatcher. Any exception, or any detector value not listed, gives
 * Failed.
 */
package com.adobe.scan

import android.graphics.Bitmap
import com.adobe.dcmscan.algorithms.IEdgeDetection
import com.adobe.magic_clean.DocDetectionUtils
import com.adobe.scan.sdk.ScanDocumentDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object ScanDocumentDetectorImpl : ScanDocumentDetector {
    /**
     * The detector is built on the first analyzeFrame call and shared afterwards. The default lazy
     * is synchronized, so concurrent first calls still build only one detector.
     */
    val edgeDetection by lazy { IEdgeDetection.build() }

    override suspend fun analyzeFrame(
        bitmap: Bitmap
    ): ScanDocumentDetector.DetectionResult = withContext(Dispatchers.IO) {
        runCatching {
            edgeDetection.detectCameraScan(bitmap).let { result ->
                when (result) {
                    DocDetectionUtils.DetectedDocType.kDetectedDocTypeDocument -> {
                        ScanDocumentDetector.DetectionResult.Document
                    }
                    DocDetectionUtils.DetectedDocType.kDetectedDocTypeNotDocument -> {
                        ScanDocumentDetector.DetectionResult.NotDocument
                    }
                    DocDetectionUtils.DetectedDocType.kDetectedDocTypeFuzzy -> {
                        ScanDocumentDetector.DetectionResult.LowConfidence
                    }
                    else -> {
                        ScanDocumentDetector.DetectionResult.Failed
                    }
                }
            }
        }.getOrDefault(ScanDocumentDetector.DetectionResult.Failed)
    }
}
