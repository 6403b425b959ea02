package com.adobe.dcmscan.ui

/**
 * Holds the callbacks of the select text (quick actions) button and its menu.
 */
data class SelectTextCallbacks(
    val onClick: () -> Unit = {},
    val dismissMenu: () -> Unit = {},
    val onSelectTextAnimationShown: () -> Unit = {},
    val onCopyText: (String) -> Unit = {},
    val onPhoneSelected: (String) -> Unit = {},
    val onWebsiteSelected: (String) -> Unit = {},
    val onEmailSelected: (String) -> Unit = {},
    val qrCodeCallbacks: QRCodeCallbacks = QRCodeCallbacks(),
)
