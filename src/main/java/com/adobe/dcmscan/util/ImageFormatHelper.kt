package com.adobe.dcmscan.util

import android.webkit.MimeTypeMap
import java.util.Locale

/**
 * Image formats the scan component imports, and the extensions of its losslessly encoded files.
 */
object ImageFormatHelper {

    /** Formats beyond JPEG/PNG (HEIF, WebP) are decoded region by region when on. */
    var enableAdditionalFormat: Boolean = true

    /** Extensions (with the dot) of files written in an encoded image format. */
    val encodedExtensions: List<String> = listOf(".png", ".webp")

    val supportedTypes: List<String>
        get() = if (enableAdditionalFormat) {
            listOf("image/jpeg", "image/png", "image/webp", "image/heic", "image/heif", "image/bmp")
        } else {
            listOf("image/jpeg", "image/png")
        }

    fun isTypeSupported(mimeType: String): Boolean = supportedTypes.contains(mimeType.lowercase(Locale.US))

    /** File extension (with the dot) for a supported mime type, else null. */
    fun getExtensionFromType(mimeType: String): String? {
        if (!isTypeSupported(mimeType)) return null
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType.lowercase(Locale.US))
            ?: mimeType.substringAfter('/')
        return ".$ext"
    }
}
