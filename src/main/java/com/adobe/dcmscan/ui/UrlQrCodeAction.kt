/*
 * Opens the scanned URL in whatever app handles it, usually a browser, then logs the URL action to
 * analytics.
 */
package com.adobe.dcmscan.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.google.mlkit.vision.barcode.common.Barcode

class UrlQrCodeAction(private val context: Context, private val parsedUrl: String) : () -> Unit {
    override fun invoke() {
        // The string is parsed as it is. An unknown scheme leaves no handler, and then
        // startActivity throws before tracking runs.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(parsedUrl))
        context.startActivity(intent)

        // Analytics tracking
        val contextData = DCMScanAnalytics.generateQRCodeContextData(Barcode.TYPE_URL, fromCamera)
        DCMScanAnalytics.getInstance().trackOperationQRCodeActionSuccess(contextData)
    }
}
