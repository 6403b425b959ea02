package com.adobe.dcmscan.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * Data class that contains the state info for a tool (button) inside the toolbar.
 */
data class ToolButtonState(
    val toolDescription: ToolDescription,
    val enabled: State<Boolean> = mutableStateOf(true),
    val selected: State<Boolean> = mutableStateOf(false),
    val showNewIndicator: State<Boolean> = mutableStateOf(false),
    val showPremiumStar: State<Boolean> = mutableStateOf(false),
    val onClick: () -> Unit = {},
    val onLongClick: (ToolDescription) -> Unit = {},
    val visibilityPriority: Int = 1,
    val hasLabels: Boolean = true,
    val defaultAccessibilityLabel: Boolean = true,
    /** Whether choosing the tool from the overflow menu closes the menu. */
    val closeOverflowOnClick: Boolean = true,
)
