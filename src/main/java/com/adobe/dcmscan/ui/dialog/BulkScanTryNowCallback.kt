/*
 * Groups two no-argument callbacks, each defaulting to an empty lambda that does nothing.
 */
package com.adobe.dcmscan.ui.dialog

data class BulkScanTryNowCallback(
    val dismissDialog: () -> Unit = {},
    val tryNowTapped: () -> Unit = {}
)
