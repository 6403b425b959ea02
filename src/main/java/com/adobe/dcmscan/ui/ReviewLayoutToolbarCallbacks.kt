/*
 * Groups the toolbar's actions into one value, with each action defaulting to a do-nothing
 * handler, so callers pass only the handlers they need.
 */
package com.adobe.dcmscan.ui

/**
 * As a data class, equality compares the stored function objects, and copy() can swap out a single
 * handler. onToolLongPress receives the pressed tool's ToolDescription, and the overflow handlers
 * default to a new OverflowButtonCallbacks().
 */
data class ReviewLayoutToolbarCallbacks(
        val onCrop: () -> Unit = { },
        val onRotate: () -> Unit = { },
        val onFilter: () -> Unit = { },
        val onAdjust: () -> Unit = { },
        val onResize: () -> Unit = { },
        val onDelete: () -> Unit = { },
        val onCleanup: () -> Unit = { },
        val onMarkup: () -> Unit = { },
        val onReorder: () -> Unit = { },
        val onRetake: () -> Unit = { },
        val onProtect: () -> Unit = { },
        val onUnprotect: () -> Unit = { },
        val onToolLongPress: (ToolDescription) -> Unit = { _ -> },
        val overflowButtonCallbacks: OverflowButtonCallbacks = OverflowButtonCallbacks(),
        val onMultiPageEditing: () -> Unit = { },
) {

}
