/*
 * Success snackbar feedback item. The constructor forwards every argument to the base with the
 * SUCCESS type and also stores each one in the overriding properties. Duration defaults to 0, and
 * the action, the listener and the callback default to null.
 */
package com.adobe.dcmscan.util

import android.view.View

import com.google.android.material.snackbar.BaseTransientBottomBar

class SuccessSnackbarItem : ScanCustomFeedbackItem {
    override val message: String
    override val duration: Int
    override val action: String?
    override val actionListener: View.OnClickListener?
    override val callback: BaseTransientBottomBar.BaseCallback<ScanCustomSnackbar>?

    constructor(message: String,
                duration: Int = 0,
                action: String? = null,
                actionListener: View.OnClickListener? = null,
                callback: BaseTransientBottomBar.BaseCallback<ScanCustomSnackbar>? = null)
            : super(Helper.ScanFeedbackType.SUCCESS, message, duration, action,
                    actionListener, callback) {
        this.message = message
        this.duration = duration
        this.action = action
        this.actionListener = actionListener
        this.callback = callback
    }
}
