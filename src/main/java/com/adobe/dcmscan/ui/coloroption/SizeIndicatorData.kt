/*
 * Holds one Compose State with the indicator size, which starts at zero.
 */
package com.adobe.dcmscan.ui.coloroption

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

data class SizeIndicatorData(
    val indicatorSize: State<Int> = mutableStateOf(0),
)
