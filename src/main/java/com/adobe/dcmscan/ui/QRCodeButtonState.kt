/*
 * Holds the QR button's auto-show setting as Compose state, starting at SHOW.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class QRCodeButtonState (
    val autoShow: MutableState<QRCodeAutoShowState> = mutableStateOf(QRCodeAutoShowState.SHOW)
)
