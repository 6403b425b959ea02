package com.adobe.mellaria.echosignutils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText

class UserInputDialog {
    companion object {

        /**
         * Dialog to receive user input.
         * @param context : Context to build dialog.
         * @param title : Title for user input dialog.
         * @param message : Message for user input dialog.
         * @param errorMessage : Error message to be displayed when user leaves input empty/invalid.
         * @param onPositiveButtonClickAction : Action to be performed when positive button is clicked.
         * @param onNegativeButtonClickAction : Action to be performed when negative button is clicked.
         */
        @JvmStatic
        fun showUserInputDialog(
            context: Context?,
            title: String?,
            message: String?,
            errorMessage: String,
            onPositiveButtonClickAction: ((String) -> Unit)?,
            onNegativeButtonClickAction: (() -> Unit)?
        ) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(message)

            val input = EditText(context)
            // The password variation masks what the user types.
            input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            builder.setView(input)

            // A null listener here keeps the default handler from dismissing the dialog. The real
            // handler is attached after show().
            builder.setPositiveButton(R.string.IDS_OK, null)

            // cancel() runs before the callback, so the dialog is already closing when the
            // callback fires.
            builder.setNegativeButton(R.string.IDS_CANCEL) { dialog, _ ->
                dialog.cancel()
                onNegativeButtonClickAction?.invoke()
            }

            val dialog: AlertDialog = builder.create()
            // The dialog must be shown before getButton() is called. Before that, the button does
            // not exist yet.
            dialog.show()

            // Need to define the positive button here because of the builder lambda override.
            // Because of the override of onClick, dialog doesn't get dismissed unless desired behavior is implemented.
            // This helps in showing the error state when user input is blank/invalid in the dialog
            val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.setOnClickListener {
                val userInput = input.text.toString()
                // Empty input keeps the dialog open and shows errorMessage on the field. Any
                // non-empty text, even only spaces, is accepted.
                if (TextUtils.isEmpty(userInput)) {
                    // set the error message
                    input.error = errorMessage
                } else {
                    run {
                        // The callback runs before dismiss(), with the raw, untrimmed text.
                        onPositiveButtonClickAction?.invoke(userInput)
                    }
                    // dismiss dialog
                    dialog.dismiss()
                }
            }
        }
    }
}
