/*
 * Pairs a string resource ID with a click handler; dismissBeforeOnClick defaults to true.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.annotation.StringRes

data class DiscardCaptureItem(
    @StringRes val textId: Int,
    val dismissBeforeOnClick: Boolean = true,
    val onClick: () -> Unit = {}
)
