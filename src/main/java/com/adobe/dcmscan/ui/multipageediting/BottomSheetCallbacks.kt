/*
 * Holds four no-argument page-action callbacks, each defaulting to a no-op.
 */
package com.adobe.dcmscan.ui.multipageediting

data class BottomSheetCallbacks(
    val onRotate: () -> Unit = {},
    val onFilter: () -> Unit = {},
    val onAdjust: () -> Unit = {},
    val onDelete: () -> Unit = {}
)
