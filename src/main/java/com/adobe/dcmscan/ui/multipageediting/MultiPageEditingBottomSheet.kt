/*
 * Builds the multi-page editing bottom toolbar. It has four tool buttons (rotate, filter, adjust,
 * delete), all sharing one enabled state, and each forwards its click to the matching
 * BottomSheetCallbacks handler, drawn on the theme's review toolbar background.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ToolButtonState
import com.adobe.dcmscan.ui.ToolDescription
import com.adobe.dcmscan.ui.ToolbarWithOverflow

/**
 * The enabled State object itself goes to every button rather than its current value.
 */
@Composable
@Suppress("LongParameterList")
fun MultiPageEditingBottomSheet(
    modifier: Modifier = Modifier,
    callbacks: BottomSheetCallbacks,
    enabled: State<Boolean>
) = ToolbarWithOverflow(
    buttons = remember {
        // With no keys, remember builds this list once per composition, so later callbacks or
        // enabled arguments are not picked up. Priorities rise 1 to 4 in list order.
        listOf(
            ToolButtonState(ToolDescription.rotate, enabled, onClick = callbacks.onRotate, visibilityPriority = 1),
            ToolButtonState(
                ToolDescription.filter,
                enabled,
                onClick = callbacks.onFilter,
                visibilityPriority = 2
            ),
            ToolButtonState(
                ToolDescription.adjust,
                enabled,
                onClick = callbacks.onAdjust,
                visibilityPriority = 3
            ),
            ToolButtonState(ToolDescription.delete, enabled, onClick = callbacks.onDelete, visibilityPriority = 4)
        )
    },
    modifier = modifier
        .background(LocalScanThemeColors.current.reviewToolbarBackground)
)
