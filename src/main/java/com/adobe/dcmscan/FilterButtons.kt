/*
 * Holds the filter buttons, defaulting to five: original, color document, light text, grayscale
 * and whiteboard, in that order.
 */
package com.adobe.dcmscan

import com.adobe.dcmscan.document.Filter

data class FilterButtons(
    val buttons: List<FilterButton> = getDefaultFilterButtons()
)

/**
 * Builds new buttons on each call, so each default list gets its own empty bitmap states.
 */
fun getDefaultFilterButtons(): List<FilterButton> {
    return listOf(
        FilterButton(Filter.ORIGINAL, R.string.filter_options_original_color),
        FilterButton(Filter.AUTO, R.string.filter_options_color_document),
        FilterButton(Filter.LIGHTTEXT, R.string.filter_options_light_text),
        FilterButton(Filter.GRAYSCALE, R.string.filter_options_grayscale),
        FilterButton(Filter.WHITEBOARD, R.string.filter_options_whiteboard)
    )
}
