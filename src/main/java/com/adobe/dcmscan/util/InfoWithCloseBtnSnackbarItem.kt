/*
 * Matches the plain info item, except that the feedback type given to ScanCustomFeedbackItem is
 * INFO_WITH_CLOSE_BTN.
 */
package com.adobe.dcmscan.util

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * Arguments reach the base class unchanged; only message must be supplied, with duration 0 and a
 * null action, listener and callback as defaults.
 */
class InfoWithCloseBtnSnackbarItem(
    override val message: String,
    override val duration: Int = 0,
    override val action: String? = null,
    override val actionListener: View.OnClickListener? = null,
    override val callback: BaseTransientBottomBar.BaseCallback<ScanCustomSnackbar>? = null
): ScanCustomFeedbackItem(
    feedbackType = Helper.ScanFeedbackType.INFO_WITH_CLOSE_BTN,
    message = message,
    duration = duration,
    action = action,
    actionListener = actionListener,
    callback = callback
)
