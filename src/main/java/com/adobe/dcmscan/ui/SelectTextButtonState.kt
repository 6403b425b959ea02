/*
 * Holds Compose state for a select-text button: the latest quick-actions OCR result (starting as
 * processing with no buttons), menu visibility and whether OCR is allowed.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.adobe.dcmscan.QuickActionsOCRResult

/**
 * Only quickActionEnabled is fixed at construction; each default instance gets its own
 * MutableState holders, and copy() keeps sharing the same holders.
 */
data class SelectTextButtonState(
    val lastQuickActionsOCRResult: MutableState<QuickActionsOCRResult> = mutableStateOf(
        QuickActionsOCRResult(QuickActionsOCRResult.QUICK_ACTIONS_OCR_PROCESSING, buttons = listOf()) // Initialize with an empty list of buttons
    ),
    val showMenu: MutableState<Boolean> = mutableStateOf(false),
    val ocrAllowed: MutableState<Boolean> = mutableStateOf(true),
    val quickActionEnabled: Boolean = true,
) {
}
