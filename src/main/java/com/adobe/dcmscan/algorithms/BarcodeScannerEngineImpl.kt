/*
 * Scans images for QR codes with ML Kit and turns each detected barcode into a QRCodeData value
 * chosen by its value type. Both processQRCode overloads build an InputImage and pass it to
 * runProcess. The InputImage comes either from a camera frame with that frame's rotation or from a
 * bitmap with a given rotation. runProcess creates a QR-only scanner, maps the results, reports
 * them through the callback and then closes the scanner. Contact cards are flattened into one
 * comma-separated string by generateContactInfo.
 */
package com.adobe.dcmscan.algorithms

import android.graphics.Bitmap

import androidx.camera.core.ImageProxy
import com.adobe.dcmscan.algorithms.BarcodeScannerEngine.CalendarEventDate
import com.adobe.dcmscan.algorithms.BarcodeScannerEngine.QRCodeData
import com.adobe.dcmscan.algorithms.BarcodeScannerEngine.QRCodeResult

import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

/**
 * Holds no fields, and each scan gets its own scanner client, so concurrent calls share nothing.
 */
class BarcodeScannerEngineImpl: BarcodeScannerEngine {

    override fun processQRCode(
        image: ImageProxy,
        onCompleteCallback: (QRCodeResult, Boolean, ImageProxy?) -> Unit
    ) {
        // When the frame has no underlying media image, nothing is scanned and the callback is
        // never invoked.
        image.image?.let { mediaImage ->
            val inputImage = InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees)
            runProcess(inputImage, onCompleteCallback, image)
        }
    }

    override fun processQRCode(
        bitmap: Bitmap,
        rotationDegree: Int,
        onCompleteCallback: (QRCodeResult, Boolean, ImageProxy?) -> Unit
    ) {
        val inputImage = InputImage.fromBitmap(bitmap, rotationDegree)
        // A bitmap has no ImageProxy, so the callback receives null as its third argument.
        runProcess(inputImage, onCompleteCallback, null)

    }

    private fun runProcess(inputImage: InputImage, onCompleteCallback: (QRCodeResult, Boolean, ImageProxy?) -> Unit, imageProxy: ImageProxy?) {
        // Stays null unless the task succeeds or fails with UNAVAILABLE; on any other failure the
        // callback below is skipped.
        var qrCodeResult: QRCodeResult? = null
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()

        // The client is closed inside the completion listener, after the callback, so it lives for
        // exactly one scan.
        val scanner = BarcodeScanning.getClient(options)
        scanner.process(inputImage)
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    val qrCodeList = ArrayList<QRCodeData>()
                    for (barcode in it.result) {
                        qrCodeList.add(getQRCodeData(barcode))
                    }
                    // An image with no QR codes still produces a result, holding an empty list.
                    qrCodeResult = QRCodeResult(qrCodeList, false)

                } else {
                    val e = it.exception
                    if (e != null && (e as MlKitException).errorCode == MlKitException.UNAVAILABLE) {
                        // scanner unavailable: report a successful result without any codes
                        qrCodeResult = QRCodeResult(result = null, isUnavailable = true)
                    }
                }

                // The Boolean passed to the callback is true in both reported cases.
                qrCodeResult?.let { result ->
                    onCompleteCallback(result, true, imageProxy)
                }
                scanner.close()
            }
    }

    /**
     * The argument must be an ML Kit Barcode. Structured fields the barcode lacks come through as
     * null, and displayValue and valueType are copied into every variant.
     */
    override fun getQRCodeData(qrCodeData: Any?): QRCodeData {
        return (qrCodeData as Barcode).let {
            when (it.valueType) {
                Barcode.TYPE_CONTACT_INFO -> {
                    val contactInfo = it.contactInfo?.let { contactInfo -> generateContactInfo(contactInfo)  }
                    QRCodeData.ContactInfo(contactInfo, it.displayValue, it.valueType)
                }

                Barcode.TYPE_EMAIL -> {
                    val email = it.email
                    QRCodeData.Email(email?.address, email?.subject, email?.body, it.displayValue, it.valueType)
                }

                Barcode.TYPE_PHONE -> {
                    val phone = it.phone
                    QRCodeData.Phone(phone?.number, it.displayValue, it.valueType)
                }

                Barcode.TYPE_TEXT -> {
                    QRCodeData.Text(it.displayValue, it.valueType)
                }

                Barcode.TYPE_URL -> {
                    val url = it.url
                    QRCodeData.Url(url?.url, it.displayValue, it.valueType)
                }

                Barcode.TYPE_GEO -> {
                    QRCodeData.Geo(it.geoPoint?.lat, it.geoPoint?.lng, it.displayValue, it.valueType)
                }

                Barcode.TYPE_CALENDAR_EVENT -> {
                    val summary = it.calendarEvent?.summary
                    val status = it.calendarEvent?.status
                    val organizer = it.calendarEvent?.organizer
                    val description = it.calendarEvent?.description
                    // Start and end keep only the year, month, day, hours and minutes of the ML
                    // Kit date; seconds and the UTC flag are dropped.
                    val startDate = it.calendarEvent?.start?.let { date -> CalendarEventDate(date.year,
                        date.month, date.day, date.hours, date.minutes)
                    }
                    val endDate = it.calendarEvent?.end?.let { date -> CalendarEventDate(date.year,
                        date.month, date.day, date.hours, date.minutes)
                    }
                    QRCodeData.CalendarEvent(summary, status, organizer, description, startDate, endDate, it.displayValue, it.valueType)

                }

                else -> {
                    // Any other value type, such as Wi-Fi or ISBN, becomes Other carrying only the
                    // display text.
                    QRCodeData.Other(it.displayValue, it.valueType)
                }
            }
        }
    }

}

/**
 * Builds the text in this order: name, title, organization, phones, emails, addresses and URLs,
 * with each later part prefixed by ", ". For example, no formatted name, first "Ann", last "Lee",
 * title "CTO" and one phone "555" give "Ann Lee, CTO, 555".
 */
private fun generateContactInfo(contactInfo: Barcode.ContactInfo): String {
    var contactString = ""

    contactInfo.name?.let { contactName ->
        val formattedName = contactName.formattedName
        // The formatted name wins; first and last are used only when it is null or empty, and an
        // empty first name leaves a leading space before the last name.
        if (!formattedName.isNullOrEmpty()) {
            contactString += formattedName
        } else {
            val first = contactName.first
            if (!first.isNullOrEmpty()) {
                contactString += contactName.first
            }
            val last = contactName.last
            if (!last.isNullOrEmpty()) {
                contactString += " $last"
            }
        }
    }
    val title = contactInfo.title
    if (!title.isNullOrEmpty()) {
        contactString += ", $title"
    }
    val organization = contactInfo.organization
    if (!organization.isNullOrEmpty()) {
        contactString += ", $organization"
    }
    // Phones, emails and URLs are appended without emptiness checks, so a null number or address
    // is written as the text "null".
    contactInfo.phones.forEach {
        val phoneNumber = it.number
        contactString += ", $phoneNumber"
    }
    contactInfo.emails.forEach {
        val email = it.address
        contactString += ", $email"
    }
    contactInfo.addresses.forEach {
        // Lines within one address are joined with the same ", " separator that is used between
        // fields.
        val address = it.addressLines.joinToString(", ")
        contactString += ", $address"
    }
    contactInfo.urls.forEach {
        contactString += ", $it"
    }

    return contactString
}
