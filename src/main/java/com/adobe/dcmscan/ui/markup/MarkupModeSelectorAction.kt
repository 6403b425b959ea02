package com.adobe.dcmscan.ui.markup

import com.adobe.dcmscan.MarkupActivity

/**
 * Action data class for MarkupModeSelector composable.
 */
data class MarkupModeSelectorAction(
    val onMarkupModeSelected: (MarkupActivity.MarkupMode) -> Unit = {}
)
