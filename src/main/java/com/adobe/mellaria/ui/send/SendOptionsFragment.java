/*
 * Edits the agreement's send options: password protection with a password and its confirmation,
 * the signing language, and whether authoring preview is requested. The language spinner and
 * preview checkbox write to the model as soon as they change, while password settings are
 * validated and written only in validateAndCommit. A property listener on the agreement pushes
 * model changes back into the widgets, and each write is skipped when the model already holds the
 * value, which avoids redundant change events. onViewCreated wires the widgets, then fills them
 * from the model. An asynchronous default-workflow lookup may later override the protection and
 * preview state.
 */
package com.adobe.mellaria.ui.send;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.adobe.mellaria.R;
import com.adobe.mellaria.cloud.repository.RepositoryManager;
import com.adobe.mellaria.model.PasswordFieldInfoDescription;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.PasswordStrengthHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import kotlin.Unit;

public class SendOptionsFragment extends BaseSendFragment {
    /**
     * Bound in onViewCreated; the listeners below use these fields, so they must only fire after
     * the view exists.
     */
    private CheckBox mPasswordProtection;
    private EditText mPasswordInput;
    private EditText mPasswordConfirm;
    private CheckBox mPreviewSend;
    private Spinner mSigningLanguage;

    /**
     * Mirrors agreement changes into the widgets. A password change fills both the password and
     * confirmation fields, so a password set on the model always appears confirmed.
     */
    private PropertyChangeListener mModelListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            String property = event.getPropertyName();
            switch (property) {
                case "AgreementPasswordProtection":
                    mPasswordProtection.setChecked(mAgreement.getAgreementPasswordProtection());
                    updatePasswordVisibility();
                    break;
                case "AgreementPassword":
                    mPasswordInput.setText(mAgreement.getAgreementPassword());
                    mPasswordConfirm.setText(mAgreement.getAgreementPassword());
                    updatePasswordVisibility();
                    break;
                case "SelectedLanguage":
                    // Find the spinner position of the stored language value
                    int offset = Arrays.asList(getResources().getStringArray(R.array.language_list_names)).indexOf(mAgreement.getSelectedLanguage());
                    // Moves the spinner to the stored language's position in language_list_names,
                    // the same order the adapter's language_list uses.
                    mSigningLanguage.setSelection(offset);
                    break;
                case "AuthoringRequested":
                    mPreviewSend.setChecked(mAgreement.isAuthoringRequested());
                    break;
            }
        }
    };

    /**
     * Shows or hides the password fields. When protection turns on, errors on empty fields are
     * cleared, and focus and the keyboard move to the password field.
     */
    private CompoundButton.OnCheckedChangeListener mOnPasswordToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            updatePasswordVisibility();

            if (mPasswordProtection.isChecked()) {
                if (TextUtils.isEmpty(mPasswordInput.getText().toString())) {
                    mPasswordInput.setError(null);
                }

                if (TextUtils.isEmpty(mPasswordConfirm.getText().toString())) {
                    mPasswordConfirm.setError(null);
                }

                mPasswordInput.requestFocus();
                Helper.showKeyboard(mPasswordInput);
            }
        }
    };

     /**
      * Validates the password when the user leaves the field, not on every keystroke.
      */
     private View.OnFocusChangeListener mOnPasswordFocusListener = new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View view, boolean hasFocus) {
             if (!hasFocus) {
                 checkPasswordInput();
             }
         }
     };

    private View.OnFocusChangeListener mOnConfirmFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                checkPasswordConfirm();
            }
        }
    };

    /**
     * Any password edit clears errors on both fields, since a confirmation mismatch depends on
     * both values.
     */
    private TextWatcher mPasswordTextListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mPasswordInput.setError(null);
            mPasswordConfirm.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Editing only the confirmation clears only its own error.
     */
    private TextWatcher mConfirmTextListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mPasswordConfirm.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    public SendOptionsFragment() {
        super(R.string.send_options_section, R.layout.fragment_send_options);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mAgreement != null) {
            mAgreement.addListener(mModelListener);
        }

        // Both password fields share this one-element filter array holding the helper's password
        // filter.
        InputFilter[] textFilters = new InputFilter[1];
        textFilters[0] = Helper.getPasswordInputFilter();

        mPasswordProtection = (CheckBox) view.findViewById(R.id.btn_password_protect);
        mPasswordProtection.setOnCheckedChangeListener(mOnPasswordToggleListener);

        mPasswordInput = (EditText) view.findViewById(R.id.agreement_password);
        mPasswordInput.setFilters(textFilters);
        mPasswordInput.addTextChangedListener(mPasswordTextListener);
        mPasswordInput.setOnFocusChangeListener(mOnPasswordFocusListener);

        mPasswordConfirm = (EditText) view.findViewById(R.id.agreement_confirm_password);
        mPasswordConfirm.setFilters(textFilters);
        mPasswordConfirm.addTextChangedListener(mConfirmTextListener);
        mPasswordConfirm.setOnFocusChangeListener(mOnConfirmFocusListener);

        mSigningLanguage = (Spinner) view.findViewById(R.id.signing_language_spinner);
        // The spinner shows language_list entries. The selected position indexes
        // language_list_names to get the value stored on the agreement, and the equality check
        // skips writes when a programmatic selection fires this callback with the current value.
        ArrayAdapter<CharSequence> languageAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.language_list, android.R.layout.simple_spinner_item);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSigningLanguage.setAdapter(languageAdapter);
        mSigningLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                String selectedValue = getResources().getStringArray(R.array.language_list_names)[position];
                if(!selectedValue.equals(mAgreement.getSelectedLanguage())) {
                    mAgreement.setSelectedLanguage(selectedValue);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                //nothing to handle here
            }
        });

        mPreviewSend = (CheckBox) view.findViewById(R.id.btn_tagging_interface);
        mPreviewSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes only on a real difference, so checking the box from model or workflow
                // code does not raise a redundant change.
                if (b != mAgreement.isAuthoringRequested()) {
                    mAgreement.setAuthoringRequested(b);
                }
            }
        });

        // Applied before the async lookup so the checkbox reflects the model even when no workflow
        // is returned.
        mPasswordProtection.setChecked(mAgreement.getAgreementPasswordProtection());

        // The default workflow may arrive after the rest of this method. A visible, required
        // password checks the box, a required one makes it unclickable, and a hidden one hides it.
        // Checking the box here runs the toggle listener. Preview is checked only for an authoring
        // default of "true" (case and surrounding spaces ignored), which also writes through its
        // listener, and it is hidden when not editable.
        RepositoryManager.getWorkflowRepo().getDefaultAsync(workflow -> {
            if (workflow != null) {
                PasswordFieldInfoDescription passwordProtectionInfo = workflow.getPasswordInfo();
                mPasswordProtection.setVisibility(passwordProtectionInfo.getVisible() ? View.VISIBLE : View.GONE);
                mPasswordProtection.setChecked((passwordProtectionInfo.getRequired() && passwordProtectionInfo.getVisible()) || mAgreement.getAgreementPasswordProtection());
                mPasswordProtection.setClickable(!passwordProtectionInfo.getRequired());
                if (workflow.getAuthoringInfo().getDefaultValue().trim().equalsIgnoreCase("true")) {
                    mPreviewSend.setChecked(true);
                } else {
                    mPreviewSend.setChecked(false);
                }


                if (!workflow.getAuthoringInfo().getEditable()) {
                    mPreviewSend.setVisibility(View.GONE);
                }
            }

            // The callback is a Kotlin function type, so the lambda must return Unit.
            return Unit.INSTANCE;
        });

        // Both fields start from the model password, so a saved password begins confirmed.
        mPasswordInput.setText(mAgreement.getAgreementPassword());
        mPasswordConfirm.setText(mAgreement.getAgreementPassword());
        updatePasswordVisibility();

        // Find the spinner position of the stored language value
        int offset = Arrays.asList(getResources().getStringArray(R.array.language_list_names)).indexOf(mAgreement.getSelectedLanguage());
        mSigningLanguage.setSelection(offset);

        mPreviewSend.setChecked(mAgreement.isAuthoringRequested());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mAgreement != null) {
            mAgreement.removeListener(mModelListener);
        }
    }

    /**
     * Commits preview first, then the password settings. It returns false and leaves the password
     * values unwritten when validation fails.
     */
    @Override
    public boolean validateAndCommit() {
        setDefaultAuthoring();
        return setPasswordProtection();
    }

    /**
     * Strength is checked by PasswordStrengthHelper only while protection is on; otherwise the
     * password is accepted and any error on it is cleared.
     */
    private boolean checkPasswordInput() {
        boolean passwordOk = true;
        if (mPasswordProtection.isChecked()) {
            mPasswordInput.getText();
            passwordOk = PasswordStrengthHelper.checkPasswordInput(mPasswordInput);
        } else {
            mPasswordInput.setError(null);
        }

        return passwordOk;
    }

    /**
     * A mismatch counts only while protection is on. TextUtils.equals compares the fields'
     * contents, so two empty fields match.
     */
    private boolean checkPasswordConfirm() {
        boolean passwordOk = true;
        if (mPasswordProtection.isChecked() && !TextUtils.equals(mPasswordInput.getText(), mPasswordConfirm.getText())) {
            mPasswordConfirm.setError(getResources().getString(R.string.IDS_PASSWORD_ERR_NO_MATCH));
            passwordOk = false;
        }

        if (passwordOk) {
            mPasswordConfirm.setError(null);
        }

        return passwordOk;
    }

    /**
     * The && means the confirmation is not checked, and its error not updated, when the password
     * check fails. On success it writes the protection flag, then the password (null when
     * protection is off), then the open-PDF flag, which follows the checkbox, each only when it
     * differs from the model.
     */
    private boolean setPasswordProtection() {
        if (checkPasswordInput() && checkPasswordConfirm()) {
            boolean newProtection = mPasswordProtection.isChecked();
            if (newProtection != mAgreement.getAgreementPasswordProtection()) {
                mAgreement.setAgreementPasswordProtection(newProtection);
            }

            String password = (newProtection && mPasswordInput.getText() != null) ? mPasswordInput.getText().toString() : null;
            if (!TextUtils.equals(password, mAgreement.getAgreementPassword())) {
                mAgreement.setAgreementPassword(password);
            }

            boolean protectOpen = newProtection && mPasswordProtection.isChecked();
            if (protectOpen != mAgreement.getProtectOpenPdf())
            {
                mAgreement.setProtectOpenPdf(protectOpen);
            }

            return true;
        }

        return false;
    }

    private void updatePasswordVisibility() {
        // GONE rather than INVISIBLE, so hidden fields take no space in the layout.
        int visibility = mPasswordProtection.isChecked() ? View.VISIBLE : View.GONE;
        mPasswordInput.setVisibility(visibility);
        mPasswordConfirm.setVisibility(visibility);
    }

    /**
     * Writes the checkbox state only when it differs from the model, which avoids a redundant
     * property change.
     */
    private void setDefaultAuthoring() {
        boolean previewChecked = mPreviewSend.isChecked();
        if (previewChecked != mAgreement.isAuthoringRequested()) {
            mAgreement.setAuthoringRequested(previewChecked);
        }
    }
}
