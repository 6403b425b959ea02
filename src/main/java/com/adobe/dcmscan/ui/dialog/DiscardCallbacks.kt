/*
 * Groups the discard dialog's three click handlers, each a no-op unless supplied.
 */
package com.adobe.dcmscan.ui.dialog

data class DiscardCallbacks(
    val onDiscard: () -> Unit = {},
    val onCancel: () -> Unit = {},
    val dismissCallback: () -> Unit = {},
)
