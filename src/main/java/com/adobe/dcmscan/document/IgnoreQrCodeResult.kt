/*
 * Does nothing with whatever QR code result it is given.
 */
package com.adobe.dcmscan.document

import com.adobe.dcmscan.algorithms.BarcodeScannerEngine

private object IgnoreQrCodeResult : (BarcodeScannerEngine.QRCodeResult) -> Unit {
    override fun invoke(result: BarcodeScannerEngine.QRCodeResult) {}
}
