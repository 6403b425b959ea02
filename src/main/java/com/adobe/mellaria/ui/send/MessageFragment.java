/*
 * Edits an agreement's name and body in two text fields: the model's values are copied into the
 * fields when the view is built, and field text is written back to the model on every focus change
 * of either field or the root view. A model listener, registered for the view's lifetime,
 * refreshes a field when the model reports a change to the matching property. The name is written
 * back only after it has been edited, which a one-shot text watcher detects. The body is written
 * back whenever its text differs from the model's.
 */
package com.adobe.mellaria.ui.send;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.adobe.mellaria.R;
import com.adobe.mellaria.util.Helper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class MessageFragment extends BaseSendFragment {

    private EditText mAgreementName;
    private EditText mAgreementBody;

    /**
     * Set by the name watcher on its first change and never reset here, so once true every later
     * commit writes the name.
     */
    private boolean mAgreementNameModified = false;
    /**
     * Fires on both gaining and losing focus, so leaving a field commits it. The keyboard is
     * hidden only when some other watched view, here the root view, takes focus.
     */
    View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            validateAndCommit();
            if (hasFocus && v != mAgreementName && v != mAgreementBody) {
                Helper.hideKeyboard(getActivity());
            }
        }
    };

    TextWatcher mAgreementNameChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mAgreementNameModified = true;
            // The watcher removes itself after one change because the flag stays true from then
            // on, so later keystrokes need no tracking.
            mAgreementName.removeTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    public MessageFragment() {
        super(R.string.send_message_section, R.layout.fragment_message);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAgreement != null) {
            mAgreement.addListener(mModelListener);
        }
        mAgreementName = (EditText) view.findViewById(R.id.agreement_name);
        mAgreementBody = (EditText) view.findViewById(R.id.agreement_body);
        Helper.makeWrappedSingleLine(mAgreementName);

        mAgreementName.setOnFocusChangeListener(mFocusChangeListener);
        mAgreementBody.setOnFocusChangeListener(mFocusChangeListener);
        view.setOnFocusChangeListener(mFocusChangeListener);

        // These setText calls run before the watcher is attached below, so loading the model's
        // values does not count as an edit of the name.
        mAgreementName.setText(mAgreement.getAgreementName());
        mAgreementBody.setText(mAgreement.getAgreementBody());

        mAgreementName.addTextChangedListener(mAgreementNameChangeListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAgreement != null) {
            mAgreement.removeListener(mModelListener);
        }
    }

    @Override
    public boolean validateAndCommit() {
        // Both fields are committed on every call and the result is always true, so this step
        // never blocks on its own content.
        agreementNameChanged();
        messageChanged();
        return true;
    }

    /**
     * Returns true when the name was written to the model, which happens only after the watcher
     * has seen an edit.
     */
    private boolean agreementNameChanged() {
        boolean changed = false;
        if (mAgreementNameModified) {
            mAgreement.setAgreementName(mAgreementName.getText().toString());
            changed = true;
        }
        return changed;
    }

    protected boolean messageChanged() {
        boolean changed = false;
        // TextUtils.equals treats two nulls as equal, and a missing body view compares as "". For
        // example, model "Hi" and field "Hi!" give a write of "Hi!" and true, while equal text
        // writes nothing and returns false.
        String original = mAgreement.getAgreementBody();
        String current = mAgreementBody != null ? mAgreementBody.getText().toString() : "";
        if (!TextUtils.equals(original, current)) {
            changed = true;
            mAgreement.setAgreementBody(current);
        }
        return changed;
    }

    /**
     * Property names other than the two handled here are ignored. A model-driven setText on the
     * name before the user's first edit also fires the watcher if it is still attached, marking
     * the name as modified.
     */
    private PropertyChangeListener mModelListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            switch (event.getPropertyName()) {
                case "AgreementName":
                    mAgreementName.setText(mAgreement.getAgreementName());
                    break;
                case "AgreementBody":
                    mAgreementBody.setText(mAgreement.getAgreementBody());
                    break;
            }
        }
    };
}
