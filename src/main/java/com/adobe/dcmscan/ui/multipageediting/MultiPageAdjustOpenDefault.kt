package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Default for adjustOpen state parameter in MultiPageEditingScreen composable.
 * Adjust is closed by default.
 */
internal object MultiPageAdjustOpenDefault : () -> MutableState<Boolean> {
    /**
     * Each call returns a new state starting at false, so screens never share one instance.
     */
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
