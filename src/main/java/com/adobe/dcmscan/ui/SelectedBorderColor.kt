package com.adobe.dcmscan.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Border color and stroke width used for the selected state. */
data class SelectedBorderColor(
    val color: Color,
    val strokeWidth: Dp = 2.dp,
)
