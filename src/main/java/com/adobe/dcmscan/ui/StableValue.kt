package com.adobe.dcmscan.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

// State holder that compares by its wrapped value
data class StableValue<T>(override val value: T): State<T>

fun <T> T.asStableValue() = StableValue(this)

@Composable
fun <T> rememberStableValue(value: T) = remember(value) {
    value.asStableValue()
}
