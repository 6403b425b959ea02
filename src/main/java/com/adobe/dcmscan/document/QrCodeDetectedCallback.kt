/*
 * Stores a detected QR code result on the page, forwards it to the given listener, then closes the
 * image proxy if one was passed; the colour flag is unused.
 */
package com.adobe.dcmscan.document

import androidx.camera.core.ImageProxy
import com.adobe.dcmscan.algorithms.BarcodeScannerEngine

private class QrCodeDetectedCallback(
    private val pageImageData: PageImageData,
    private val onDetected: (BarcodeScannerEngine.QRCodeResult) -> Unit
) : (BarcodeScannerEngine.QRCodeResult, Boolean, ImageProxy?) -> Unit {
    override fun invoke(
        result: BarcodeScannerEngine.QRCodeResult,
        isColor: Boolean,
        imageProxy: ImageProxy?
    ) {
        pageImageData.qrCodeResult = result
        onDetected(result)
        imageProxy?.close()
    }
}
