/*
 * Wraps the current scanned QR code in Compose state. Null means no code, and setting it
 * recomposes any readers.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.adobe.dcmscan.algorithms.BarcodeScannerEngine

data class QRCodeHolder (
    val qrCode: MutableState<BarcodeScannerEngine.QRCodeData?> = mutableStateOf(null)
)
