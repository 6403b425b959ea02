/*
 * Holds zoom and scroll callbacks; each one defaults to a no-op.
 */
package com.adobe.dcmscan.ui

data class ZoomableContentCallbacks(
    val onZoom: (Float) -> Unit = {},
    val scrollTo: (Int) -> Unit = {},
)
