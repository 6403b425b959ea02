/*
 * Three values for whether a QR code auto-shows: now, deferred, or never.
 */
package com.adobe.dcmscan.ui

enum class QRCodeAutoShowState {
    SHOW,
    DEFERRED,
    DONT_SHOW,
}
