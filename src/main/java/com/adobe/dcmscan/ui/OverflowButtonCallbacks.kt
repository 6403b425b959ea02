package com.adobe.dcmscan.ui

/**
 * Handlers for an overflow button's menu being shown and its long press.
 * Both default to no-ops.
 */
data class OverflowButtonCallbacks(
    val onMenuShown: (ToolDescription, List<ToolDescription>) -> Unit = { _, _ -> },
    val onMoreLongPress: (ToolDescription, List<ToolDescription>) -> Unit = { _, _ -> },
)
