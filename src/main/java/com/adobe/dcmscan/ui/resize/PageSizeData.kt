/*
 * Immutable description of one page-size choice: its type, drawable, string label, and its enabled
 * and selected flags.
 */
package com.adobe.dcmscan.ui.resize

import com.adobe.dcmscan.R
import com.adobe.dcmscan.document.PageSize

data class PageSizeData (
    val type: PageSize.Type = PageSize.Type.LETTER_PORTRAIT,
    val icon: Int = R.drawable.ic_s_usletterportrait_22_n,
    val label: Int = R.string.legal_portrait,
    val isEnabled: Boolean = true,
    val isSelected: Boolean = false,
)
