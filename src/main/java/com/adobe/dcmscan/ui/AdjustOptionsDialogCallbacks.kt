/*
 * Holds the apply-to-all-pages toggle handler, which takes a Boolean and does nothing by default.
 */
package com.adobe.dcmscan.ui

data class AdjustOptionsDialogCallbacks(
    val onToggleApplyToAllPages: (Boolean) -> Unit = {}
)
