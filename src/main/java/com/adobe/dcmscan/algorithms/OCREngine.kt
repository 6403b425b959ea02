/*
 * Defines the contract for a pluggable OCR engine and keeps one process-wide instance, set by
 * initialize and read by get, which returns null until initialize runs. Each engine returns
 * OCRResults whose output is untyped, so only that engine's own methods can iterate, format or
 * convert it to a PDF content stream.
 */
package com.adobe.dcmscan.algorithms

import android.graphics.Bitmap
import android.graphics.RectF
import com.adobe.dcmscan.document.Page
import java.io.File
import com.adobe.dcmscan.document.PageImageData

interface OCREngine {
    /**
     * Because pdfContentTime is a var, it can be filled in after the results are built; ocrError
     * holds NO_ERROR when recognition succeeded.
     */
    data class OCRResults(val output: Any? = null, val rotation: Int = -1, val ocrError: String = NO_ERROR, val ocrTime: Long = 0, var pdfContentTime: Long = 0)


    interface Debug {
        suspend fun getDebugOCRImage(page: Page): Bitmap
        suspend fun getDebugPDFContent(page: Page): String
        fun getDateDir(): File
    }

    companion object {
        const val NO_ERROR = ""

        private var sOCREngine: OCREngine? = null

        fun initialize(ocrEngine: OCREngine) {
            sOCREngine = ocrEngine
        }

        fun get(): OCREngine? = sOCREngine

        var debug: Debug? = null
    }

    suspend fun runOCR(inputBitmap: Bitmap?, rotationAngle: Int = 0): OCRResults?

    fun iterateLines(ocrResults: OCRResults?, lineIterator: (String) -> Unit)

    fun iterateRects(ocrResults: OCRResults?, rectIterator: (RectF) -> Unit)

    fun toFormattedString(ocrResults: OCRResults?): String = ""

    fun toDebugString(ocrResults: OCRResults?, includeRects: Boolean = false): String = ""

    fun isPageTimeoutError(ocrResults: OCRResults?): Boolean = false

    fun canConvertToContentStream(): Boolean

    suspend fun convertToContentStream(
        imageWidth: Int,
        imageHeight: Int,
        pdfWidth: Float,
        pdfHeight: Float,
        ocrResults: OCRResults?
    ): String?

    fun allowAutoOrientation(allow: Boolean)

}

suspend fun OCREngine.getDebugOCRContent(imageData: PageImageData): String {
    imageData.apply {
        // Clears any stored results before runOCR runs on this page data, then formats the new
        // output without rectangles.
        ocrResults = null
        runOCR().let {
            return toDebugString(it)
        }
    }
}
