package com.adobe.dcmscan.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Variant-specific dimensions of a selectable tool button.
 */
data class SelectableToolButtonSize(
    val width: Dp,
    val paddingHorizontal: Dp,
    val minHeight: Dp = 48.dp,
)
