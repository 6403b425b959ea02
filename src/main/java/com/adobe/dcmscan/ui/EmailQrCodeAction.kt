/*
 * Opens an email composer addressed to one recipient, with the subject and body filled in from the
 * scanned code. It then records a successful email QR action in analytics.
 */
package com.adobe.dcmscan.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.google.mlkit.vision.barcode.common.Barcode

class EmailQrCodeAction(
    private val context: Context, private val emailAddress: String, private val emailSubject: String,
    private val emailBody: String
) : () -> Unit {
    override fun invoke() {
        val action = Intent(Intent.ACTION_SENDTO).apply {
            // A bare "mailto:" limits the chooser to email apps. The recipient goes in
            // EXTRA_EMAIL, not in the URI.
            data = Uri.parse("mailto:")
            // EXTRA_EMAIL expects an array, so the single address is wrapped in one.
            putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
            putExtra(Intent.EXTRA_SUBJECT, emailSubject)
            putExtra(Intent.EXTRA_TEXT, emailBody)
        }
        context.startActivity(action)

        // Analytics tracking
        val contextData = DCMScanAnalytics.generateQRCodeContextData(Barcode.TYPE_EMAIL, fromCamera)
        DCMScanAnalytics.getInstance().trackOperationQRCodeActionSuccess(contextData)
    }
}
