package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

/**
 * Default for brightnessToDisplay state parameter in MultiPageEditingScreen composable.
 * Brightness is 0.0 by default.
 */
internal object MultiPageBrightnessDefault : () -> MutableFloatState {
    /**
     * Starts at 0f, and each call returns its own state holder.
     */
    override fun invoke(): MutableFloatState {
        return mutableFloatStateOf(0f)
    }
}
