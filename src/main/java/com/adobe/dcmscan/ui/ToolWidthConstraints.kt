package com.adobe.dcmscan.ui

import androidx.compose.ui.unit.Dp

/**
 * Data class that contains the min and max tool button width constraints and padding.
 */
data class ToolWidthConstraints(
    val minWidth: Dp, // minimum tool button width
    val maxWidth: Dp, // maximum tool button width
    val padding: Dp)
