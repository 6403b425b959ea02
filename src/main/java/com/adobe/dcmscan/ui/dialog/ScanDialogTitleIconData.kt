package com.adobe.dcmscan.ui.dialog

import androidx.compose.ui.graphics.Color
import com.adobe.dcmscan.R

/**
 * Data class for dialog title icon.
 *
 * @param drawableId Icon.
 * @param drawableColor Tint color of icon.
 * @param onClick Callback when icon is clicked. Defaults to nothing.
 */
data class ScanDialogTitleIconData(
    val drawableId: Int = R.drawable.ic_toast_alert_22_n,
    val drawableColor: Color? = null,
    val onClick: (() -> Unit)? = null
)
