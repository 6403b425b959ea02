/*
 * Models the label's two states: hidden, or shown with text.
 */
package com.adobe.dcmscan.ui.resize

sealed class PageSizeLabelData {
    data object Hide : PageSizeLabelData()

    data class Show(
        val text: String,
        val contentDescription: String
    ) : PageSizeLabelData()
}
