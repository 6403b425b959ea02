/*
 * Opens a map app at the scanned coordinates, showing the given message as the pin label. The user
 * picks the app from a system chooser. Success is then recorded in analytics as a geo barcode.
 */
package com.adobe.dcmscan.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.adobe.dcmscan.R
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.google.mlkit.vision.barcode.common.Barcode
import java.util.Locale

class GeoLocationQrCodeAction(
    private val defaultGeoMessage: String, private val geoLat: Double?, private val geoLng: Double?,
    private val context: Context
) : () -> Unit {
    /* Builds a "geo:lat,lng?q=lat,lng(label)" uri and lets the user pick a map app */
    override fun invoke() {
        // Locale.ENGLISH keeps the decimal separator a dot, because a comma would break the
        // lat,lng pair. %f prints six decimals, so 47.6 and -122.3 give
        // "geo:47.600000,-122.300000?q=47.600000,-122.300000(label)". A null coordinate is printed
        // as "null".
        val uri = String.format(
            Locale.ENGLISH,
            "geo:%f,%f?q=%f,%f($defaultGeoMessage)",
            geoLat, geoLng, geoLat, geoLng
        )
        val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // The chooser asks the user for an app each time, even if a default map app is set.
        context.startActivity(
            Intent.createChooser(
                mapIntent,
                context.getString(R.string.qr_code_geolocation_chooser_text)
            )
        )

        // Analytics tracking
        val contextData = DCMScanAnalytics.generateQRCodeContextData(Barcode.TYPE_GEO, fromCamera)
        DCMScanAnalytics.getInstance().trackOperationQRCodeActionSuccess(contextData)
    }
}
