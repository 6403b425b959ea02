package com.adobe.dcmscan.algorithms

import com.adobe.dcmscan.document.PageImageData

/**
 * Any earlier ocrResults on imageData are cleared before runOCR runs again.
 */
suspend fun OCREngine.getDebugOCRContent(imageData: PageImageData): String {
    imageData.apply {
        ocrResults = null
        runOCR().let {
            return toDebugString(it)
        }
    }
}
