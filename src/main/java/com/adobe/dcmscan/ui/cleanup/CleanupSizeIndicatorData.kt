/*
 * Holds the cleanup indicator size as observable Float state, starting at INITIAL_CLEANUP_SIZE.
 */
package com.adobe.dcmscan.ui.cleanup

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf

data class CleanupSizeIndicatorData(
    val indicatorSize: State<Float> = mutableFloatStateOf(INITIAL_CLEANUP_SIZE),
)
