/*
 * Holds sizing constants for the custom dialog: a width fraction and a width cap.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ScanCustomDialogConstants {
    const val dialogWidthPercent: Float = 0.9f
    val maxDialogWidth: Dp = 400.dp
}
