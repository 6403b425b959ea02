/*
 * Immutable flag for one thumbnail telling whether it is selected.
 */
package com.adobe.dcmscan.ui.multipageediting

data class ThumbnailState(
    val selected: Boolean
)
