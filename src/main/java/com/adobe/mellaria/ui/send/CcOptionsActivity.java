package com.adobe.mellaria.ui.send;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.adobe.mellaria.R;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.ui.framework.ASPortraitBaseFragmentActivity;

/**
 * This activity contains options for a CC recipient: editing the email
 * address or deleting the recipient.
 */
public class CcOptionsActivity extends ASPortraitBaseFragmentActivity   {
    public static final String CC_EMAIL = "com.adobe.mellaria.ui.CC_EMAIL";
    public static final String CC_ORIGINAL_EMAIL = "com.adobe.mellaria.ui.CC_ORIGINAL_EMAIL";
    private String mEmail = null;
    private String mOriginalEmail = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** Load the layout. */
        setContentView(R.layout.activity_recipient_options);

        // Restores both addresses after recreation. This keeps the original address the caller
        // needs to identify the recipient.
        if (savedInstanceState != null) {
            // restore major state.
            if (mEmail == null) {
                mEmail = savedInstanceState.getString(CC_EMAIL);
            }

            if (mOriginalEmail == null) {
                mOriginalEmail = savedInstanceState.getString(CC_ORIGINAL_EMAIL);
            }
        }

        // On a fresh start, the intent's CC_ORIGINAL_EMAIL extra is both the value being edited
        // and the original.
        if (mEmail == null) {
            // No saved state: start from the address passed in the intent
            mEmail = getIntent().getStringExtra(CC_ORIGINAL_EMAIL);
            mOriginalEmail = mEmail;
        }

        String emailStr = mEmail;

        EditText emailText = (EditText) findViewById(R.id.emailText);
        emailText.setText(emailStr);

        // The extra options section of the shared layout does not apply to CC recipients.
        findViewById(R.id.recipient_extra_options).setVisibility(View.GONE);
    }

    /**
     * The button handler. The Ok button validates the email address before
     * returning the result.
     *
     * @param v The view
     */
    public void onButtonClicked(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // An invalid address sets an error and returns before finish(), so the screen stays
            // open.
            case R.id.okButton:
                EditText emailText = (EditText) findViewById(R.id.emailText);
                String text = String.valueOf(emailText.getText());

                if (!CommonHelper.isValidEmail(text)) {
                    emailText.setError(getResources().getString(R.string.IDS_ENTER_VALID_EMAIL_ADDRESS));
                    emailText.requestFocus();
                    return;
                }
                emailText.setError(null);
                intent.putExtra(CC_EMAIL, text);
                intent.putExtra(CC_ORIGINAL_EMAIL, mOriginalEmail);
                setResult(RESULT_OK, intent);
                break;
            case R.id.cancelButton:
                setResult(RESULT_CANCELED);
                break;
            // Delete reports RESULT_FIRST_USER with only the original address, so the caller can
            // remove that recipient.
            case R.id.deleteButton:
                intent.putExtra(CC_ORIGINAL_EMAIL, mOriginalEmail);
                setResult(RESULT_FIRST_USER, intent);
                break;
            // Other views still finish. With no result set here, the result is RESULT_CANCELED.
            default:
                break;
        }
        finish();
    }

    /**
     * Need to save the state of all the internal variables.
     */
    @Override
    protected void onSaveInstanceState(final Bundle state) {
        super.onSaveInstanceState(state);
        // This saves the starting address, not text typed into the field since.
        state.putString(CC_EMAIL,mEmail);
        state.putString(CC_ORIGINAL_EMAIL,mOriginalEmail);
    }

}
