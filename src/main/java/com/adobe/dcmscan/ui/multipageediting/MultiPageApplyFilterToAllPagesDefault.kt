package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Default for applyFilterToAllPages state parameter in MultiPageEditingScreen composable.
 * Filter is applied to all pages set to false by default.
 */
internal object MultiPageApplyFilterToAllPagesDefault : () -> MutableState<Boolean> {
    /**
     * Each call builds a separate state holder starting at false, so screens don't share it.
     */
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
