package com.adobe.dcmscan.document

/**
 * Mixed applies whenever both sources occur, in any proportion.
 */
enum class CaptureType {
    Captured, // Only Captured
    Imported, // Only Imported
    Mixed // Both Captured and Imported
}
