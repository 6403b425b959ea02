/*
 * Holds a dp width cap and a width fraction for dialog sizing.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.ui.unit.dp

object BulkScanTryNowDialogConstants {
    val maxDialogWidth = 400.dp
    const val DIALOG_WIDTH_PERCENT = 0.75f
}
