/*
 * Snackbar feedback item of type BASIC_WITH_CLOSE_BTN; it passes its message, duration (default
 * 0), optional action and listener, and callback unchanged to ScanCustomFeedbackItem.
 */
package com.adobe.dcmscan.util

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar

class BasicWithCloseBtnSnackbarItem(
    override val message: String,
    override val duration: Int = 0,
    override val action: String? = null,
    override val actionListener: View.OnClickListener? = null,
    override val callback: BaseTransientBottomBar.BaseCallback<ScanCustomSnackbar>? = null
) : ScanCustomFeedbackItem(Helper.ScanFeedbackType.BASIC_WITH_CLOSE_BTN, message, duration, action, actionListener, callback)
