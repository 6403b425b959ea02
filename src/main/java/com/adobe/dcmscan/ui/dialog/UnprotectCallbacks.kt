/*
 * Bundles the unprotect and dismiss actions, both defaulting to no-ops.
 */
package com.adobe.dcmscan.ui.dialog

data class UnprotectCallbacks(
    val onUnprotect: () -> Unit = {},
    val dismissCallback: () -> Unit = {}
)
