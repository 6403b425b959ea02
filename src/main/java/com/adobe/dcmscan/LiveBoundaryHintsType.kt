/*
 * Enumerates nine live boundary hint kinds; reordering the constants changes their ordinal values.
 */
package com.adobe.dcmscan

enum class LiveBoundaryHintsType {
    LookingFor,
    Capturing,
    NoTypeFound,
    IdCardHintFirstPage,
    IdCardHintSecondPage,
    CenterWhiteboard,
    AutoCaptureStatusChanged,
    FlashStatusChanged,
    None
}
