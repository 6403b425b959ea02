/*
 * Save formats for ScanOptions, which parcels the chosen one by name and defaults to PDF.
 */
package com.adobe.scan.api.input

enum class SaveAs {
    PDF,
    IMAGE_JPEG
}
