package com.adobe.dcmscan.util

import android.view.View

import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * This class indicates a [ScanCustomFeedbackItem] with an error type to display in
 * the [ScanCustomSnackbar].
 *
 * @param message : Message to display either on the Snackbar or via accessibility
 * @param duration : Duration as defined in [BaseTransientBottomBar]
 * @param action : Text string to display for the Snackbar action
 * @param actionListener : Action listener for the Snackbar
 * @param callback: Callback to be executed on Snackbar display or dismissal
 */
class ErrorSnackbarItem(
    override val message: String,
    override val duration: Int = BaseTransientBottomBar.LENGTH_LONG,
    override val action: String? = null,
    override val actionListener: View.OnClickListener? = null,
    override val callback: BaseTransientBottomBar.BaseCallback<ScanCustomSnackbar>? = null
) : ScanCustomFeedbackItem(Helper.ScanFeedbackType.ERROR, message, duration, action, actionListener, callback)
