package com.adobe.dcmscan.ui

/**
 * Holds the callbacks of the QR code button and its menu, so they can be passed around together.
 */
data class QRCodeCallbacks(
    val onQRCodeMenuShouldShow: (Boolean) -> Unit = {},
    val dismissMenu: () -> Unit = {},
    val onCopyText: (String?) -> Unit = {},
    val onQrCodeFailureShown: (String?) -> Unit = {},
)
