package com.adobe.dcmscan.ui.markup

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.adobe.dcmscan.MarkupActivity
import com.adobe.dcmscan.util.Helper

/**
 * Data class for MarkupModeSelector composable.
 */
data class MarkupModeSelectorData(
    val selectedMode : State<MarkupActivity.MarkupMode> = mutableStateOf(MarkupActivity.MarkupMode.DRAWING),
    val showShapesNewIndicator : State<Boolean> = mutableStateOf(Helper.shouldShowShapesIndicator()),
    val featureEnabled: Boolean = true
)
