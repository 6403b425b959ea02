package com.adobe.dcmscan.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Awaits the first pointer-down gesture and dismisses any open panels (filter/adjust).
 */
suspend fun AwaitPointerEventScope.resetPanelsOnFirstDown(
    saveData: SaveConfirmationData,
    callbacks: SaveConfirmationCallbacks
) {
    // requireUnconsumed = false, so a down already consumed by a child still closes the panels.
    awaitFirstDown(requireUnconsumed = false)
    if (saveData.filterMode) callbacks.setFilterOpened(false)
    if (saveData.adjustMode) callbacks.setAdjustOpened(false)
}
