/*
 * Thumbnail callbacks; onClick takes an integer and does nothing by default.
 */
package com.adobe.dcmscan.ui.multipageediting

data class ThumbnailsActions(
    val onClick: (Int) -> Unit = {}
)
