/*
 * Mode-selection callback that writes the chosen AdjustMode into shared Compose state, which
 * recomposes its readers.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.MutableState

private class AdjustOptionsModeSelected(private val selectedAdjustMode: MutableState<AdjustMode>) :
    (AdjustMode) -> Unit {
    override fun invoke(mode: AdjustMode) {
        selectedAdjustMode.value = mode
    }
}
