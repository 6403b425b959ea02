package com.adobe.dcmscan



/**
 * Without arguments it holds defaultFilterButtons. Equality compares the lists' contents.
 */
data class FilterButtons(
    val buttons: List<FilterButton> = getDefaultFilterButtons()
)

/**
 * List order is display order; ids are not sequential, so id 4 comes third.
 */
fun getDefaultFilterButtons(): List<FilterButton> {
    return listOf(
        FilterButton(0, R.string.filter_options_original_color),
        FilterButton(1, R.string.filter_options_color_document),
        FilterButton(4, R.string.filter_options_light_text),
        FilterButton(2, R.string.filter_options_grayscale),
        FilterButton(3, R.string.filter_options_whiteboard)
    )
}
