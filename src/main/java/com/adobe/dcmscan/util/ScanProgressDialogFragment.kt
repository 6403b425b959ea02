/*
 * Shows a ScanCustomProgressDialog inside a DialogFragment whose settings are copied into private
 * fields by create before the framework builds the dialog in onCreateDialog. Those settings live
 * only in fields, not in the arguments bundle, so a system-recreated instance starts with empty
 * text and takes the dismiss path. The two progress setters format a message with the default
 * locale and push it to the live dialog, doing nothing before the dialog exists or when it is
 * another type. A user cancellation reaches the optional handler before the base class handles it.
 */
package com.adobe.dcmscan.util

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import java.util.Locale

/**
 * A simple [DialogFragment] subclass.
 * Use the [ScanProgressDialogFragment#create] factory method to
 * create an instance of this fragment.
 *
 * Shows progress dialog, allows for the message to be changed after creation,
 * and performs handling of user dismissal cancellation requests
 */
class ScanProgressDialogFragment : DialogFragment() {

    /**
     * Null or empty text makes onCreateDialog dismiss the fragment instead of building the custom
     * dialog.
     */
    private var progressText: String? = null

    private var verticalSpinner: Boolean = false

    private var cancelOnTouchOutside: Boolean = false

    public
    /**
     * Declared as a fun interface so Kotlin callers can pass a lambda as the handler.
     */
    fun interface ProgressDialogCancellationSignal {
        fun onCancel()
    }

    private
    var progressDialogCancelHandler: ProgressDialogCancellationSignal? = null

    override fun onCreateDialog(
        savedInstanceState: Bundle?
    ): Dialog {
        // Dismissal is only requested here; a Dialog must still be returned, so the base class's
        // plain dialog is created on the empty-text path.
        return if (TextUtils.isEmpty(progressText)) {
            //no progress text, so we don't show empty dialogs.
            dismissAllowingStateLoss()
            super.onCreateDialog(savedInstanceState)
        } else ScanCustomProgressDialog(
            activity as Activity,
            verticalSpinner,
            progressText!!,
            cancelOnTouchOutside
        )
    }

    override fun onCancel(
        dialog: DialogInterface
    ) {
        // The handler runs before super.onCancel, so it sees the fragment before the base class
        // reacts to the cancellation.
        if (progressDialogCancelHandler != null) progressDialogCancelHandler!!.onCancel()
        super.onCancel(dialog)
    }

    fun setProgressMessage(
        progressFormat: String,
        progress: Int,
        max: Int
    ) {
        val dialog = dialog
        // An empty format is skipped; for example, "%d of %d" with 3 and 10 gives "3 of 10", with
        // digits in the default locale.
        if (dialog is ScanCustomProgressDialog && progressFormat.isNotEmpty())
            dialog.setMessage(
                String.format(
                    Locale.getDefault(),
                    progressFormat,
                    progress,
                    max
                )
            )
    }

    /**
     * The format must take four integers in the order file, file total, folder, folder total; for
     * example, "%d/%d, folder %d/%d" with 2, 5, 1, 3 gives "2/5, folder 1/3".
     */
    fun setProgressMessageForConvertingYUV(
        progressFormat: String,
        fileProgress: Int,
        maxFile: Int,
        folderProgress: Int,
        maxFolder: Int
    ) {
        val dialog = dialog
        if (dialog is ScanCustomProgressDialog && progressFormat.isNotEmpty())
            dialog.setMessage(
                String.format(
                    Locale.getDefault(),
                    progressFormat,
                    fileProgress,
                    maxFile,
                    folderProgress,
                    maxFolder,
                )
            )
    }

    companion object {
        /**
         * Lets Java call create as a static method; without JvmOverloads, Java callers must still
         * pass all four arguments, including vertical.
         */
        @JvmStatic
        fun create(
            vertical: Boolean = false,
            progressText: String?,
            handler: ProgressDialogCancellationSignal?,
            cancelOnTouchOutside: Boolean
        ): ScanProgressDialogFragment {
            val fragment = ScanProgressDialogFragment()
            fragment.verticalSpinner = vertical
            fragment.progressText = progressText
            fragment.progressDialogCancelHandler = handler
            fragment.cancelOnTouchOutside = cancelOnTouchOutside
            return fragment
        }
    }
}
