/*
 * Holds a mutable button list: an entry built from -1 and the app-defined label, then the default
 * filter buttons.
 */
package com.adobe.dcmscan

data class FilterButtonsWithInvalid(
    var buttons: List<FilterButton> = listOf(FilterButton(-1, R.string.filter_options_app_defined)) + getDefaultFilterButtons()
)
