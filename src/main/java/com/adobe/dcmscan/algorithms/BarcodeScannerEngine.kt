/*
 * Defines a replaceable QR-code scanning contract and a process-wide holder for one
 * implementation. An implementation is registered through initialize and fetched with get. Scans
 * take either a camera frame or a bitmap with its rotation, and report through a callback that
 * receives a QRCodeResult, a Boolean and an optional ImageProxy. Decoded items are expressed as
 * QRCodeData subclasses, one per content kind.
 */
package com.adobe.dcmscan.algorithms

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy

interface BarcodeScannerEngine {

    /**
     * result may be null, and isUnavailable is set independently of it, so callers need to check
     * both.
     */
    data class QRCodeResult(
        val result: List<QRCodeData>?,
        val isUnavailable: Boolean
    )

    /**
     * Because the class is sealed, a when over QRCodeData can be exhaustive, and every subclass
     * carries displayValue and valueType.
     */
    sealed class QRCodeData {
        abstract val displayValue: String?
        abstract val valueType: Int

        data class Text(
            override val displayValue: String?,
            override val valueType: Int
        ) : QRCodeData()

        data class Url(
            val url: String?,
            override val displayValue: String?,
            override val valueType: Int
        ) : QRCodeData()

        data class Email(
            val address: String?,
            val subject: String?,
            val body: String?,
            override val displayValue: String?,
            override val valueType: Int
        ) : QRCodeData()

        data class Phone(
            val number: String?,
            override val displayValue: String?,
            override val valueType: Int
        ) : QRCodeData()

        data class Geo(
            val lat: Double?,
            val lng: Double?,
            override val displayValue: String?,
            override val valueType: Int
        ) : QRCodeData()

        data class ContactInfo(
            val contactInfo: String?,
            override val displayValue: String?,
            override val valueType: Int
        ) : QRCodeData()

        data class CalendarEvent(
            val summary: String?,
            val status: String?,
            val organizer: String?,
            val description: String?,
            val start: CalendarEventDate?,
            val end: CalendarEventDate?,
            override val displayValue: String?,
            override val valueType: Int
        ) : QRCodeData()

        data class Other(
            override val displayValue: String?,
            override val valueType: Int
        ) : QRCodeData()
    }

    /**
     * The fields are plain ints with no range checks at this level.
     */
    data class CalendarEventDate(
        val year: Int,
        val month: Int,
        val day: Int,
        val hours: Int,
        val minutes: Int
    )

    /**
     * The input is untyped, but the return type is non-null, so an implementation has to produce
     * some QRCodeData even for null or unrecognised input.
     */
    fun getQRCodeData(qrCodeData: Any?): QRCodeData

    fun processQRCode(
        image: ImageProxy,
        onCompleteCallback: (QRCodeResult, Boolean, ImageProxy?) -> Unit
    )

    fun processQRCode(
        bitmap: Bitmap,
        rotationDegree: Int,
        onCompleteCallback: (QRCodeResult, Boolean, ImageProxy?) -> Unit
    )

    companion object {
        // A later initialize call replaces the stored engine.
        private var sBarcodeScannerEngine: BarcodeScannerEngine? = null

        fun initialize(barcodeScannerEngine: BarcodeScannerEngine) {
            sBarcodeScannerEngine = barcodeScannerEngine
        }

        // Returns null until initialize has been called.
        fun get(): BarcodeScannerEngine? {
            return sBarcodeScannerEngine
        }
    }
}
