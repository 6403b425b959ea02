/*
 * Shows the bulk scan model's current state as a small text label in the bottom-end corner of its
 * container. The state is first mapped to a string, and a quality check's nested result is mapped
 * too. That string is then drawn in white on a translucent black rounded box.
 */
@file:JvmName("BulkScanModelStatusIndicatorKt")

package com.adobe.dcmscan.ui.bulkscan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.bulkscan.BulkScan
import com.adobe.dcmscan.ui.ScanComponentTheme

@Composable
fun BulkScanModelStatusIndicator(state: BulkScan.State) {
    // This when is used as an expression with no else branch, so every BulkScan.State case must be
    // listed here for the code to compile.
    val statusText = when (state) {
        BulkScan.State.Uninitialized -> "Uninitialized"
        is BulkScan.State.Paused -> "Paused"
        BulkScan.State.Initialized -> "Initialized"
        BulkScan.State.Unavailable -> "Unavailable"
        BulkScan.State.UserOverride -> "UserOverride"
        BulkScan.State.WaitingForPageTurn -> "WaitingForPageTurn"
        BulkScan.State.TakePictureRequested -> "TakePictureRequested"
        BulkScan.State.WaitingPreviousCaptureCompletion -> "WaitingPreviousCaptureCompletion"
        BulkScan.State.RejectedNonOptimalAngle -> "RejectedNonOptimalAngle"
        BulkScan.State.RejectedDeviceNotStable -> "RejectedDeviceNotStable"
        is BulkScan.State.CheckingQuality -> when (val s = state.qualityCheckState) {
            // Rejection labels add the reason or the model to the text, so the two rejection
            // sources can be told apart on screen.
            BulkScan.QualityCheck.FindingEdges -> "FindingEdges"
            is BulkScan.QualityCheck.RejectedByMagicClean -> "RejectedByMagicClean: ${s.reason}"
            is BulkScan.QualityCheck.RejectedByMlQualityModel -> "RejectedBy ${s.model} MlQualityModel"
        }
    }
    // The Box fills all available space, so BottomEnd alignment pins the label to the lower
    // trailing corner.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd
    ) {
        // The 16dp padding comes before the background, so it keeps the box away from the edges.
        // The 8dp padding after it sits inside the dark box around the text.
        Text(
            text = statusText,
            modifier = Modifier
                .padding(16.dp)
                .background(color = Color.Black.copy(alpha = 0.4f), shape = RoundedCornerShape(4.dp))
                .padding(8.dp),
            color = Color.White,
            style = MaterialTheme.typography.body1
        )
    }
}

@Preview(showBackground = true)
@Composable
fun BulkScanModelStatusIndicatorPreview() {
    // The theme wraps no content, so this preview does not render the indicator.
    ScanComponentTheme {
    }
}
