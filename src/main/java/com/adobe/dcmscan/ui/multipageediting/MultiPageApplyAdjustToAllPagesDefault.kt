package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Default for applyAdjustToAllPages state parameter in MultiPageEditingScreen composable.
 * Adjust is applied to all pages set to false by default.
 */
internal object MultiPageApplyAdjustToAllPagesDefault : () -> MutableState<Boolean> {
    /**
     * Each call builds a separate state holder starting at false, so the flag is not shared.
     */
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
