/*
 * Packages a scan's success flag, optional PDF, original images and error as a parcelable result.
 * By default it has no PDF, no images, a generic error and an OCR status of NONE, which is read
 * through octStatus.
 */
package com.adobe.scan.implementation

import com.adobe.dcmscan.document.Document
import com.adobe.scan.api.ScanSdkError
import com.adobe.scan.api.output.ScanResult
import kotlinx.parcelize.Parcelize
import java.io.File

@Parcelize
internal data class ScanResultFull(
    override val isSuccessful: Boolean,
    override val pdfFile: File? = null,
    override val originalImageFiles: List<File> = listOf(),
    override val error: ScanSdkError = ScanSdkError.Generic(),
    private val _octStatus: Document.OCRStatus = Document.OCRStatus.NONE
) : ScanResult {

    val octStatus: Document.OCRStatus
        get() = _octStatus.returnIfNotSdk()

    // Passes the value through unchanged in this build.
    private fun <T> T.returnIfNotSdk(): T = this
}
