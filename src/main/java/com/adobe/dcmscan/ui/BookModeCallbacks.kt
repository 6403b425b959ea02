/*
 * Groups the reverse-layout and rotate click handlers, each doing nothing unless supplied.
 */
package com.adobe.dcmscan.ui

data class BookModeCallbacks(
    val onReverseLayoutClick: () -> Unit = {},
    val onRotateClick: () -> Unit = {}
)
