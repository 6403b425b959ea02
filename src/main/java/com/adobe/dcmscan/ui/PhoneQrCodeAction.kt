/*
 * Opens the dialer with the scanned number filled in but not called, then records a phone QR
 * action in analytics.
 */
package com.adobe.dcmscan.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.google.mlkit.vision.barcode.common.Barcode

class PhoneQrCodeAction(private val context: Context, private val phoneNumber: String) : () -> Unit {
    override fun invoke() {
        // ACTION_DIAL only shows the number, so no CALL_PHONE permission is needed. The user still
        // has to press call.
        val intent =
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phoneNumber}"))
        context.startActivity(intent)

        // Analytics tracking
        val contextData = DCMScanAnalytics.generateQRCodeContextData(Barcode.TYPE_PHONE, fromCamera)
        DCMScanAnalytics.getInstance().trackOperationQRCodeActionSuccess(contextData)
    }
}
