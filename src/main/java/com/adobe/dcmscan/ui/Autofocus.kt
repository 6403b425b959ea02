package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Offset

/**
 * Center of the autofocus and whether it is continuous.
 */
data class Autofocus (
    val focusCenter: Offset,
    val isContinuousFocus: Boolean
)
