/*
 * Asks the user to confirm discarding resize changes, using the shared helper's custom dialog with
 * a fixed title, OK and Cancel buttons and a caller-supplied message resource. The caller's
 * callback is wired only to the positive button, and the created dialog is returned so the caller
 * can hold or dismiss it.
 */
package com.adobe.dcmscan.ui.resize.util

import android.app.Activity

import androidx.annotation.StringRes

import com.adobe.dcmscan.R
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ScanCustomAlertDialog

/**
 * Util class to manage showing the discard resize operation confirmation dialog.
 */
class DiscardConfirmationDialogUtil(
    private val activity: Activity,
    private val helper: Helper = SingletonModule.provide()
) {

    /**
     * Show discard confirmation dialog and if user confirms the discard, invoke
     * positiveButtonClickListener.
     */
    fun showDialog(@StringRes message: Int, positiveButtonClickListener: () -> Unit): ScanCustomAlertDialog {
        // The message resource is resolved here and passed as messageText, with messageId set to 0
        // alongside it; no callback is given for Cancel, so cancelling runs nothing from this
        // class.
        return helper.showCustomDialog(
            activity,
            activity.getString(R.string.discard_changes_no_question_mark),
            messageId = 0,
            messageText = activity.getString(message),
            positiveButtonClicked = { positiveButtonClickListener.invoke() },
            positiveButtonColor = Helper.ScanDialogButtonColor.BLUE,
            positiveButtonTitle = activity.getString(R.string.OK),
            negativeButtonTitle = activity.getString(R.string.cancel),
            addTopMargin = true,
            setNegativeGreen = true
        )
    }
}
