package com.adobe.dcmscan.util

import android.view.View

import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * ScanCustomFeedbackItem describes a feedback message of a given
 * [com.adobe.dcmscan.util.Helper.ScanFeedbackType] with an optional action,
 * action listener and a [BaseTransientBottomBar.BaseCallback] for a [ScanCustomSnackbar].
 */
sealed class ScanCustomFeedbackItem constructor(
    val feedbackType: Helper.ScanFeedbackType,
    open val message: String,
    open val duration: Int = 0,
    open val action: String? = null,
    open val actionListener: View.OnClickListener? = null,
    open val callback: BaseTransientBottomBar.BaseCallback<ScanCustomSnackbar>? = null
)
