package com.adobe.dcmscan.ui

import androidx.compose.foundation.layout.Arrangement

/**
 * Data class to represent a scrollable PageToolbar state with overflow
 */
data class OverflowToolButtonState (
    val visibleButtons: List<ToolButtonState>,
    val overflowButtons: List<ToolButtonState> = listOf(),
    val sizeSpec: SelectableToolButtonSize,
    val arrangement: Arrangement.Horizontal,
    val scrollable: Boolean = false
)
