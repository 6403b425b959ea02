/*
 * Holds resize callbacks, each of which does nothing by default.
 */
package com.adobe.dcmscan.ui.resize

data class PageActions(
    val onResize: (Float) -> Unit = { _: Float -> },
    val onResizing: (Float, Float) -> Unit = { _: Float, _: Float -> },
    val onResizeEnd: () -> Unit = { },
)
