/*
 * A dialog that shows one error message and an OK button. The message is set with setMessage
 * before the dialog is shown and is saved, so a recreated fragment shows the same text.
 */
package com.adobe.libs.signature;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows a signature-capture error message with an OK button.
 */
public class SGErrorDialogFragment extends DialogFragment {

    private static final String MESSAGE_KEY = "errorMessage";

    private String mMessage;

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A recreated fragment is a new instance with mMessage null, so the text has to travel in
        // the saved state.
        outState.putString(MESSAGE_KEY, mMessage);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A message set directly on this instance takes precedence over the saved one.
        if (savedInstanceState != null && mMessage == null) {
            mMessage = savedInstanceState.getString(MESSAGE_KEY);
        }
        // The OK button has no listener, so pressing it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(mMessage)
                .setPositiveButton(R.string.IDS_OK_STR, null)
                .create();
    }
}
