/*
 * Pairs each page navigation direction with the icon and accessibility label resources its button
 * shows.
 */
package com.adobe.dcmscan.ui.documentpageindicator.navigationbutton

import com.adobe.dcmscan.R

enum class Button(val iconResId: Int, val contentDescriptionResId: Int) {
    PREVIOUS(R.drawable.s_page_prev_14, R.string.resize_previous_page_button_accessibility_label),
    NEXT(R.drawable.s_page_next_14, R.string.resize_next_page_button_accessibility_label)
}
