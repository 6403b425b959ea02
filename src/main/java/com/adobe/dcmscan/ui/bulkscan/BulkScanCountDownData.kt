/*
 * Holds the observable capture state read by the countdown UI, which by default is a new state set
 * to BulkScanCountDown.
 */
package com.adobe.dcmscan.ui.bulkscan

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.adobe.dcmscan.ui.cameracontrols.BulkScanCaptureState

data class BulkScanCountDownData(
    val bulkScanUIState : State<BulkScanCaptureState> = mutableStateOf(BulkScanCaptureState.BulkScanCountDown)
)
