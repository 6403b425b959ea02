package com.adobe.dcmscan.ui

import androidx.compose.ui.graphics.Color

/**
 * Per-state content colors of a selectable button.
 *
 * [selectedBackground] is an optional fill and [selectedBackgroundBorder] an optional border for the
 * selected state.
 */
data class SelectableButtonColors(
    val enabledContent: Color,
    val disabledContent: Color,
    val selectedContent: Color,
    val selectedBackground: Color? = null,
    val selectedBackgroundBorder: SelectedBorderColor? = null,
)
