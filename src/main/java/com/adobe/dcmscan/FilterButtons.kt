package com.adobe.dcmscan

/**
 * Without arguments it holds defaultFilterButtons. Equality compares the lists' contents.
 */
data class FilterButtons(
    val buttons: List<FilterButton> = defaultFilterButtons
)
