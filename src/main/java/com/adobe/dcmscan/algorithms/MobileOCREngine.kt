/*
 * Runs on-device OCR on a bitmap through the MobileOCR native library, and turns the resulting
 * text regions into a PDF text content stream through Scan2PDF, plain text, debug text or word
 * rectangles. runOCR fills an OCRResults on the clean dispatcher. Every reader method gets the
 * regions back through getTextRegions. Orientation auto-detection stays off until
 * allowAutoOrientation(true) is called, and it has to be set before runOCR to affect that run.
 * Errors travel as strings, and runOCR writes an empty string only when the library reports
 * ERROR_NONE after a successful run.
 */
package com.adobe.dcmscan.algorithms

import android.graphics.Bitmap
import android.graphics.RectF

import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.document.rethrowCancellation
import com.adobe.dcmscan.util.ScanLog
import com.adobe.dcmscan.util.SimpleTimer
import com.adobe.mobileocr.MobileOCR
import com.adobe.mobileocr.MobileOCRUtils
import com.adobe.mobileocrandroidhelper.OCRResult
import com.adobe.scan2pdf.Scan2PDFLibrary
import com.adobe.scan2pdf.Scan2PDFShim
import com.adobe.scan2pdf.Scan2PDFUtils

import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.coroutines.withContext

class MobileOCREngine : OCREngine {

    /**
     * Set only through allowAutoOrientation. runOCR reads it to set the input flag and to choose
     * whether a locale name is supplied at all.
     */
    internal var autoDetectOrientation: Boolean = false

    /**
     * When true, runOCR and convertToContentStream log their full results, the content stream and
     * the run times.
     */
    var verboseOCRLogging: Boolean = false

    /**
     * A null bitmap returns an ERROR_UNKNOWN result at once, without running OCR and without an
     * analytics event.
     */
    override suspend fun runOCR(inputBitmap: Bitmap?, rotationAngle: Int): OCREngine.OCRResults? {

        if (inputBitmap == null) {
            return OCREngine.OCRResults(ocrError = "ERROR_UNKNOWN")
        }

        // Declared outside withContext because each branch inside the block assigns it.
        var result: OCREngine.OCRResults? = null

        withContext(MagicCleanEdgeDetection.cleanDispatcher) {
            val timer = SimpleTimer()

            val input = MobileOCRUtils.MobileOcrInput()

            input.mInputBitmap = inputBitmap
            input.mOCRTimeoutMilliSec = 10000
            // only auto detect if allowed
            input.mAutoDetectOrientation = autoDetectOrientation

            if (autoDetectOrientation) {
                // auto detect is given the language name matching the device language
                val mappedValues = hashMapOf(
                        "de" to "german",
                        "fr" to "french",
                        "it" to "italian",
                        "es" to "spanish",
                        "pt" to "portugese"
                )
                // The default locale's ISO language code picks the name, for example "fr" gives
                // "french", while "en", "ja" or any unmapped code falls back to "english".
                input.mLocale = mappedValues.getOrElse(Locale.getDefault().language) { "english" }
            }

            // Only right angles after % 360 map to a rotation. 450 becomes 90, which gives
            // ROTATION_90. Kotlin's remainder keeps the sign, so -90 stays -90 and falls to
            // ROTATION_0, as does 45.
            input.mRotationAngle = rotationAngle.toOcrRotation()
            input.mEnableLogging = false

            val output = MobileOCRUtils.MobileOcrOutput()

            try {

                // A true return can still carry an error code, so both branches inspect
                // mErrorCode.
                when (MobileOCR.DoOCR(input, output)) {
                    true -> {
                        val error = if (output.mErrorCode == MobileOCRUtils.MobileOCRError.ERROR_NONE) {
                            ""
                        } else {
                            output.mErrorCode.name
                        }
                        // The reported angle is the requested rotation plus the library's offset
                        // without wrapping: 90 plus a 180 offset gives 270, and 270 plus 180 gives
                        // 450.
                        result = OCREngine.OCRResults(output.mTextRegions,
                                rotationAngle + output.mOutputAngleOffset.toInt(),
                                error,
                                timer.get())
                        if (verboseOCRLogging) {
                            ScanLog.v("OCR","OCR results\n${toDebugString(result)}")
                        }
                    }
                    false -> {
                        // A false return that claims ERROR_NONE is recorded as ERROR_UNKNOWN, so a
                        // failed run never yields an empty error string and always reaches the
                        // analytics event.
                        val safeError = if (output.mErrorCode == MobileOCRUtils.MobileOCRError.ERROR_NONE) {
                            MobileOCRUtils.MobileOCRError.ERROR_UNKNOWN
                        } else {
                            output.mErrorCode
                        }
                        ScanLog.e("OCR","OCR failed to run successfully")
                        result = OCREngine.OCRResults(ocrError = safeError.name,
                                ocrTime = timer.get())
                    }
                }
            } catch (ocrFailed: Exception) {
                // Each exception is handed to rethrowCancellation first. Any exception that comes
                // back from that call is logged and recorded as ERROR_UNKNOWN.
                rethrowCancellation(ocrFailed)
                ScanLog.e("OCR","OCR failed to run w/ exception", ocrFailed)
                result = OCREngine.OCRResults(ocrError = "ERROR_UNKNOWN",
                        ocrTime = timer.get())
            } catch (ocrFailed: Error) {
                // This is weird, but the UnsatisfiedLinkError is an error, not an Exception
                ScanLog.e("OCR","OCR failed to run w/ error", ocrFailed)
                result = OCREngine.OCRResults(ocrError = "ERROR_UNKNOWN",
                        ocrTime = timer.get())
            }

            if (verboseOCRLogging) {
                ScanLog.v("OCR","OCR run time: ${timer.end()}ms")
            }
        }

        // Copied to a val because a var captured and modified in a lambda cannot be smart-cast to
        // non-null.
        val localResult = result

        // Check for errors and log analytics event if needed
        if (localResult != null && localResult.ocrError != "") {
            // Every non-empty error is tracked with its elapsed time, including the ERROR_UNKNOWN
            // from exceptions and from false returns.
            DCMScanAnalytics.getInstance().trackOnDeviceErrorOccurred(localResult.ocrError, localResult.ocrTime)
        }

        return localResult
    }

    override fun isPageTimeoutError(ocrResults: OCREngine.OCRResults?): Boolean {
        // A null result compares null with the string and gives false.
        return ocrResults?.ocrError == "ERROR_REQUEST_TIMED_OUT"
    }

    override fun canConvertToContentStream(): Boolean = Scan2PDFLibrary.isLoaded

    /**
     * Returns null when the results or their regions are missing, when Scan2PDF is not loaded, or
     * when stream creation does not report success.
     */
    override suspend fun convertToContentStream(
            imageWidth: Int,
            imageHeight: Int,
            pdfWidth: Float,
            pdfHeight: Float,
            ocrResults: OCREngine.OCRResults?): String? {

        return withContext(MagicCleanEdgeDetection.cleanDispatcher) {

            val textRegions = ocrResults?.getTextRegions()

            if (ocrResults == null || textRegions == null) {
                return@withContext null
            }
            if (!canConvertToContentStream()) {
                return@withContext null
            }

            val timer = SimpleTimer()

            var result: String? = null

            // Scan2PDF takes height before width for both the image and the page. The page sizes
            // are rounded half up, so 612.5 becomes 613.
            val pdfTextStreamInput = Scan2PDFUtils.CreatePDFTextStreamInput(imageHeight,
                    imageWidth,
                    pdfHeight.roundToInt(),
                    pdfWidth.roundToInt(),
                    textRegions!!)

            val pdfTextStreamOutput = Scan2PDFUtils.CreatePDFTextStreamOutput()

            when (Scan2PDFShim().CreatePDFTextStream(pdfTextStreamInput, pdfTextStreamOutput)) {
                Scan2PDFUtils.Scan2PDFResult.kScan2PDFResultSuccess -> {
                    if (verboseOCRLogging) {
                        ScanLog.v("OCR","OCR PDF Stream:\n${pdfTextStreamOutput.mPDFTextStream}")
                    }
                    result = pdfTextStreamOutput.mPDFTextStream
                }
                else -> {
                }
            }

            // The time is stored whether or not creation succeeded. The early returns above leave
            // it untouched.
            ocrResults?.pdfContentTime = timer.end()
            if (verboseOCRLogging) {
                ScanLog.v("OCR","OCR PDF Stream creation run time: ${ocrResults?.pdfContentTime}ms")
            }

            result
        }
    }

    /**
     * Each line reaches the callback as its words, each followed by one space, so "Hello" and
     * "world" arrive as "Hello world " and a line with no words arrives as "".
     */
    override fun iterateLines(ocrResults: OCREngine.OCRResults?, lineIterator: (String) -> Unit) {
        ocrResults?.getTextRegions()?.forEach { region ->
            region.mPTextLineResultList?.forEach { line ->
                lineIterator(
                        StringBuilder().apply {
                            line.mPWordResultList?.forEach { word ->
                                append(word.mWordString)
                                append(' ')
                            }
                        }.toString()
                )
            }
        }
    }

    /**
     * Copies the integer corners into a float RectF for the callers of iterateRects.
     */
    fun OCRResult.Rectangle.toRectF(): RectF {
        return RectF(mLeft.toFloat(), mTop.toFloat(), mRight.toFloat(), mBottom.toFloat())
    }

    /**
     * Calls the callback once per word, in region, line and word order, with that word's
     * rectangle.
     */
    override fun iterateRects(ocrResults: OCREngine.OCRResults?, rectIterator: (RectF) -> Unit) {
        ocrResults?.getTextRegions()?.forEach { region ->
            region.mPTextLineResultList?.forEach { line ->
                line.mPWordResultList?.forEach { word ->
                    rectIterator(word.mWordRect.toRectF())
                }
            }
        }
    }

    override fun allowAutoOrientation(allow: Boolean) {
        autoDetectOrientation = allow
    }

    /**
     * Null results give "No results yet", results without regions give "Unknown Result", and a
     * recorded error gives "Error: " plus its name.
     */
    override fun toDebugString(ocrResults: OCREngine.OCRResults?, includeRects: Boolean): String {
        return if (ocrResults == null) {
            "No results yet"
        } else {
            ocrResults.getTextRegions()?.toDebug(ocrResults.ocrError, includeRects) ?: "Unknown Result"
        }
    }


    override fun toFormattedString(ocrResults: OCREngine.OCRResults?): String {
        return if (ocrResults == null) {
            ""
        } else {
            ocrResults.getTextRegions()?.toFormatted() ?: ""
        }
    }

    /**
     * Converts a library rotation to degrees, and ROTATION_0 or any other value gives 0.
     */
    fun MobileOCRUtils.Rotation.toInt(): Int {
        return when (this) {
            MobileOCRUtils.Rotation.ROTATION_90 -> 90
            MobileOCRUtils.Rotation.ROTATION_180 -> 180
            MobileOCRUtils.Rotation.ROTATION_270 -> 270
            else -> 0
        }
    }

    fun Int.toOcrRotation(): MobileOCRUtils.Rotation {
        return when (this % 360) {
            90 -> MobileOCRUtils.Rotation.ROTATION_90
            180 -> MobileOCRUtils.Rotation.ROTATION_180
            270 -> MobileOCRUtils.Rotation.ROTATION_270
            else -> MobileOCRUtils.Rotation.ROTATION_0
        }
    }

    fun OCRResult.Rectangle.toDebugString(): String {
        return "[$mLeft, $mTop, $mRight, $mBottom]"
    }

    /**
     * Adds a newline before each block and before each line once any text exists, so two blocks
     * with one line each, "A" and "B", give "A \n\nB ". Empty words are skipped. With
     * includeRects, "[l, t, r, b]" follows the word's space. Any exception during the walk yields
     * a fixed message instead.
     */
    fun ArrayList<OCRResult.OCRRegionResults>.toDebug(errString: String, includeRects: Boolean): String {
        if (errString.isNotEmpty()) {
            return "Error: $errString"
        }
        return try {
            // all lines
            StringBuilder().apply {
                for (oneDimensionalList in this@toDebug) {
                    // all sets of strings within this rectangle

                    if (length > 0) appendLine()

                    for (strings in oneDimensionalList.mPTextLineResultList) {

                        if (length > 0) appendLine()

                        for (word in strings.mPWordResultList) {

                            if (!word.mWordString.isNullOrEmpty()) {

                                append(word.mWordString)
                                append(' ')
                                if (includeRects) {
                                    val rectStr: String? = word.mWordRect?.toDebugString()
                                    append(rectStr)
                                }

                            }

                        } // loop words
                    } // loop lines

                } // loop blocks
            }.toString() // return

        } catch (ex: Exception) {
            "Couldn't parse OCR Results"
        }
    }

    /**
     * Joins all words of a block with single spaces and puts one blank line after each block that
     * produced text. Blocks "A B", then an empty block, then "C" give "A B\n\nC", because the
     * empty block uses up the separator and resets the flag.
     */
    fun ArrayList<OCRResult.OCRRegionResults>.toFormatted(): String {
        return try {
            StringBuilder().apply {
                var previousBlockHasText = false

                // for each block
                for (oneDimensionalList in this@toFormatted) {

                    // blocks are separated by an empty line
                    if (previousBlockHasText) {
                        appendLine().appendLine()
                        previousBlockHasText = false
                    }
                    // Reset per block so that no block starts with a space.
                    var isFirstWord = true

                    // across the "block", words of all lines separated by spaces
                    for (strings in oneDimensionalList.mPTextLineResultList) {

                        // Across the line of cells, using just words, no rectangles
                        for (word in strings.mPWordResultList) {
                            if (!word.mWordString.isNullOrEmpty()) {

                                // add a space in between each word
                                if (!isFirstWord) append(' ')

                                // The interface is just words
                                append(word.mWordString)
                                previousBlockHasText = true
                                isFirstWord = false

                            }
                        }

                    }
                }
            }.toString()

        } catch (ex: Exception) {
            // No text
            ""
        }
    }

}

/**
 * Returns null when output is not an ArrayList. Otherwise it copies only the OCRRegionResults
 * elements into a new list and drops the rest.
 */
fun OCREngine.OCRResults.getTextRegions(): ArrayList<OCRResult.OCRRegionResults>? {
    return (output as? ArrayList<*>)?.filterIsInstanceTo(arrayListOf<OCRResult.OCRRegionResults>())
}
