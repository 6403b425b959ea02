/*
 * Builds an alert dialog around an inflated note field. Send passes the note to the listener given
 * in the constructor, and Cancel just closes the dialog. The listener lives only in a field, so it
 * is set only when the fragment is built with the one-argument constructor.
 */
package com.adobe.mellaria.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.adobe.mellaria.R;

/**
 * Asks for the reminder's note and hands it to the listener, which sends the reminder.
 */
public class ReminderFragment extends DialogFragment {

    public interface SendReminderListener {
        void onSendReminderBtnClick(String reminderMessage);
    }

    /**
     * Set only by the one-argument constructor.
     */
    private SendReminderListener mSendReminderListener;

    /**
     * The system needs a public no-argument constructor to recreate the fragment.
     */
    public ReminderFragment() {
    }

    public ReminderFragment(SendReminderListener listener) {
        mSendReminderListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The throwaway parent lets the layout's root parameters resolve without attaching the
        // view, which setView then places in the dialog.
        @SuppressLint("InflateParams") View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_reminder, new LinearLayout(getActivity()), false);
        final EditText note = (EditText) view.findViewById(R.id.et_reminder_note);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.IDS_SEND_REMINDER)
                .setView(view)
                .setPositiveButton(R.string.IDS_SEND, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mSendReminderListener != null) {
                            // The note is trimmed, so "  Please sign  " arrives as "Please sign",
                            // and a note of spaces arrives empty.
                            mSendReminderListener.onSendReminderBtnClick(note.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.IDS_CANCEL, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt by the system (empty constructor), the dialog has no listener to send with, so
        // it closes rather than drop the reminder silently.
        if (mSendReminderListener == null) {
            dismiss();
        }
    }
}
