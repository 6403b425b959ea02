/*
 * Lets the user edit one recipient's email, role and identity-verification method, then hands the
 * edited copy back to the calling screen as the activity result. onCreate restores or builds the
 * working RecipientInfo. It hides roles the current user cannot assign, falling back to signer,
 * and shows only the verification buttons whose names appear in the recipient's available auth
 * methods. Confirming a new email, or pressing OK, asks the recipient settings repository for that
 * encoded address. Its callback rebuilds the visible buttons and falls back to email verification
 * when the chosen method is no longer offered. OK then validates password or phone before
 * returning RESULT_OK; delete returns RESULT_DELETE; cancel returns RESULT_CANCELED.
 */
package com.adobe.mellaria.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.adobe.mellaria.R;
import com.adobe.mellaria.cloud.repository.RepositoryManager;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.RecipientInfo;
import com.adobe.mellaria.rest.ParticipantRole;
import com.adobe.mellaria.ui.adapter.CountryCodeListAdapter;
import com.adobe.mellaria.ui.framework.ASPortraitBaseFragmentActivity;
import com.adobe.mellaria.ui.send.RecipientsRecyclerAdapter;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.PasswordStrengthHelper;
import com.adobe.mellaria.util.ServerUtils;

import java.util.ArrayList;

import kotlin.Unit;

public class RecipientOptionsActivity extends ASPortraitBaseFragmentActivity {

	/**
	 * Intent extra keys shared with the caller: the caller supplies the section and original info,
	 * and the result intent carries the edited info, the section and the original info.
	 */
	public final static String RECIPIENT_INFO = "com.adobe.mellaria.ui.RECIPIENT_INFO";
	public final static String RECIPIENT_ORIGINAL_INFO = "com.adobe.mellaria.ui.RECIPIENT_ORIGINAL_INFO";
	public final static String RECIPIENT_SECTION = "com.adobe.mellaria.ui.RECIPIENT_SECTION";
	public final static String RECIPIENT_AVAILABLE_AUTH_METHODS = "com.adobe.mellaria.ui.RECIPIENT_AUTH_METHODS";

	/**
	 * Custom result code for the delete button; 1 is distinct from Activity.RESULT_OK (-1) and
	 * Activity.RESULT_CANCELED (0).
	 */
	public final static int RESULT_DELETE = 1;

	/**
	 * Section the recipient belongs to, read from the intent with -1 when the extra is absent;
	 * compared against the host section to decide whether delegate roles are offered.
	 */
	private int mRecipientSection;
	/**
	 * Working copy that every handler edits; it is what the OK path returns and what
	 * onSaveInstanceState persists.
	 */
	private RecipientInfo mRecipientInfo;
	/**
	 * Kept unedited and returned alongside the result on both OK and delete.
	 */
	private RecipientInfo mRecipientOriginalInfo;

	/**
	 * Held as fields because the repository callbacks and the enable helpers toggle these views
	 * after onCreate has returned.
	 */
	private RadioButton emailButton;
	private RadioButton passwordButton;
	private RadioButton phoneButton;

	private EditText passwordEdit;
	private EditText confirmEdit;
	private Spinner countrySpinner;
	private EditText phoneEdit;

	private RadioButton KBAButton;
	private RadioButton govIdButton;
	private RadioButton adobeSignButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recipient_options);

		mRecipientInfo = null;
		mRecipientOriginalInfo = null;

		// Restores the state written by onSaveInstanceState under the same three keys.
		if (savedInstanceState != null) {
			mRecipientInfo = (RecipientInfo) savedInstanceState.getParcelable("recipientInfo");
			mRecipientSection = savedInstanceState.getInt("recipientSection");
			mRecipientOriginalInfo = savedInstanceState.getParcelable("recipientOriginalInfo");
		}

		// A fresh start happens only when nothing was restored, so a recreated activity keeps the
		// user's edits instead of re-reading the intent.
		if (mRecipientInfo == null) {

			mRecipientSection = getIntent().getIntExtra(RecipientOptionsActivity.RECIPIENT_SECTION, -1);
			// The caller's info is wrapped in a new RecipientInfo, and the working object is built
			// from that, so the two fields hold separate objects.
			mRecipientOriginalInfo = new RecipientInfo((RecipientInfo) getIntent().getParcelableExtra(
					RecipientOptionsActivity.RECIPIENT_ORIGINAL_INFO));

			mRecipientInfo = new RecipientInfo(mRecipientOriginalInfo);
		}

		// Touching the background dismisses the keyboard; returning false lets the touch continue
		// to normal handling such as scrolling.
		OnTouchListener touchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Helper.hideKeyboard(RecipientOptionsActivity.this);
				return false;
			}
		};
		findViewById(R.id.layout).setOnTouchListener(touchListener);
		findViewById(R.id.scrollLayout).setOnTouchListener(touchListener);

		int roleType;
		int verificationType;
		final EditText emailEdit = (EditText) findViewById(R.id.emailText);

		emailEdit.setText(mRecipientInfo.getEmailId());

		roleType = mRecipientInfo.getRoleType();
		RadioButton approverButton = (RadioButton) findViewById(R.id.approverButton);

		// The approver option exists only for users who may approve; otherwise an APPROVER
		// recipient is downgraded to SIGNER and roleType re-read so the later checks see the new
		// role.
		if (ApplicationData.getInstance().getCurrentUserCanApprove()) {
			approverButton.setVisibility(View.VISIBLE);
			approverButton.setChecked(ParticipantRole.APPROVER == roleType);
		} else {
			approverButton.setVisibility(View.GONE);

			if (ParticipantRole.APPROVER == roleType) {
				mRecipientInfo.setRoleType(ParticipantRole.SIGNER);
				roleType = mRecipientInfo.getRoleType();
			}
		}

		RadioButton delegateToSignerButton = (RadioButton) findViewById(R.id.delegateToSignerButton);

		// Delegate roles also need the host section to be excluded; a recipient holding a role
		// that is hidden here is downgraded to SIGNER the same way.
		if (ApplicationData.getInstance().getCurrentUserCanDelegateToSigner()
				&& (RecipientsRecyclerAdapter.VIEWHOLDERSECTION_HOST != mRecipientSection)) {
			delegateToSignerButton.setVisibility(View.VISIBLE);
			delegateToSignerButton.setChecked(ParticipantRole.DELEGATE_TO_SIGNER == roleType);
		} else {
			delegateToSignerButton.setVisibility(View.GONE);

			if (ParticipantRole.DELEGATE_TO_SIGNER == roleType) {
				mRecipientInfo.setRoleType(ParticipantRole.SIGNER);
				roleType = mRecipientInfo.getRoleType();
			}
		}

		RadioButton delegateToApproverButton = (RadioButton) findViewById(R.id.delegateToApproverButton);

		if (ApplicationData.getInstance().getCurrentUserCanDelegateToApprover()
				&& (RecipientsRecyclerAdapter.VIEWHOLDERSECTION_HOST != mRecipientSection)) {
			delegateToApproverButton.setVisibility(View.VISIBLE);
			delegateToApproverButton.setChecked(ParticipantRole.DELEGATE_TO_APPROVER == roleType);
		} else {
			delegateToApproverButton.setVisibility(View.GONE);

			if (ParticipantRole.DELEGATE_TO_APPROVER == roleType) {
				mRecipientInfo.setRoleType(ParticipantRole.SIGNER);
				roleType = mRecipientInfo.getRoleType();
			}
		}

		// Set after all downgrades, so a recipient whose role was hidden shows signer as checked.
		RadioButton signerRadioButton = (RadioButton) findViewById(R.id.signerButton);
		signerRadioButton.setChecked(ParticipantRole.SIGNER == roleType);

		verificationType = mRecipientInfo.getVerificationType();
		emailButton = (RadioButton) findViewById(R.id.emailButton);
		passwordButton = (RadioButton) findViewById(R.id.passwordButton);
		phoneButton = (RadioButton) findViewById(R.id.phoneButton);
		// One filter array is shared by both password fields so they accept the same characters.
		InputFilter[] noSpecialCharFilter = {Helper.getPasswordInputFilter()};
		KBAButton = (RadioButton) findViewById(R.id.KBAButton);
		govIdButton = (RadioButton) findViewById(R.id.gov_id_btn);
		adobeSignButton = (RadioButton) findViewById(R.id.adobe_sign_btn);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		passwordEdit.setFilters(noSpecialCharFilter);
		confirmEdit = (EditText) findViewById(R.id.confirmEdit);
		confirmEdit.setFilters(noSpecialCharFilter);
		countrySpinner = (Spinner) findViewById(R.id.countrySpinner);
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);

		emailButton.setChecked(RecipientInfo.VERIFICATION_TYPE_EMAIL == verificationType);

		// Every optional button is hidden first and then re-shown only when its name is in the
		// list; the email button is never hidden. Example: ["PASSWORD", "KBA"] shows password and
		// KBA while phone, government ID and the last button stay gone.
		ArrayList<String> aauthMethods = mRecipientInfo.getAvailableAuthMethods();
		passwordButton.setVisibility(View.GONE);
		phoneButton.setVisibility(View.GONE);
		KBAButton.setVisibility(View.GONE);
		govIdButton.setVisibility(View.GONE);
		adobeSignButton.setVisibility(View.GONE);

		if (aauthMethods.contains("PASSWORD"))
			enablePassword(passwordButton, passwordEdit, confirmEdit, verificationType);

		if (aauthMethods.contains("PHONE"))
			enablePhone(phoneButton, countrySpinner, phoneEdit, verificationType);

		if (aauthMethods.contains("KBA"))
			enableKBA(KBAButton, verificationType);

		if (aauthMethods.contains("GOV_ID"))
			enableGovId(govIdButton, verificationType);
		if (aauthMethods.contains("ADOBE_SIGN"))
			enableAdobeSign(adobeSignButton, verificationType);

		// Any password edit clears the errors on both fields, because a mismatch shown on the
		// confirm field depends on this text too.
		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				passwordEdit.setError(null);
				confirmEdit.setError(null);
			}
		});
		passwordEdit.setOnFocusChangeListener(mFocusChangeListener);

		// Editing the confirm field clears only its own error.
		confirmEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				confirmEdit.setError(null);
			}
		});
		// Confirm gets the match check both from the keyboard action and on focus loss.
		confirmEdit.setOnEditorActionListener(secondaryKeyListener);
		confirmEdit.setOnFocusChangeListener(mFocusChangeListener);

		// Accepts next, done or enter; for a raw key event (IME_NULL) it acts only on ACTION_UP,
		// so one Enter press stores the number once, while returning true consumes both the down
		// and up events.
		phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if ((EditorInfo.IME_ACTION_NEXT == actionId) || (EditorInfo.IME_ACTION_DONE == actionId)
						|| (KeyEvent.KEYCODE_ENTER == actionId)
						|| ((EditorInfo.IME_NULL == actionId) && ((KeyEvent.KEYCODE_ENTER == event.getKeyCode())))) {

					if ((EditorInfo.IME_NULL != actionId) || (KeyEvent.ACTION_UP == event.getAction())) {
						mRecipientInfo.setPhoneNumber(String.valueOf(v.getText()));
						Helper.hideKeyboard(RecipientOptionsActivity.this);
						v.clearFocus();
					}

					return true;
				}

				return false;
			}
		});

		// On a confirming action a valid address is stored and the settings for it are requested;
		// an invalid one gets an error and keeps focus. Either way the action is consumed.
		emailEdit.setOnEditorActionListener((v, actionId, event) -> {

			if ((EditorInfo.IME_ACTION_NEXT == actionId) || (EditorInfo.IME_ACTION_DONE == actionId)
					|| (KeyEvent.KEYCODE_ENTER == actionId)
					|| ((EditorInfo.IME_NULL == actionId) && ((KeyEvent.KEYCODE_ENTER == event.getKeyCode())))) {

				String emailAddress = String.valueOf(v.getText());

				if (CommonHelper.isValidEmail(emailAddress)) {

					emailEdit.setError(null);
					mRecipientInfo.setEmailId(emailAddress);

					String emailid = ServerUtils.urlEncodeEmailString(emailAddress);

					// The callback does nothing when settings come back null, leaving the current
					// buttons and type as they were.
					RepositoryManager.getRecipientSettingsRepo().getRecipientSettings((recipientSettings) -> {
						if (recipientSettings != null) {
							mRecipientInfo.setAvailableAuthMethods((ArrayList<String>) recipientSettings.getAvailableAuthenticationMethods());

							ArrayList<String> authMethods = mRecipientInfo.getAvailableAuthMethods();

							passwordButton.setVisibility(View.GONE);
							phoneButton.setVisibility(View.GONE);
							KBAButton.setVisibility(View.GONE);
							govIdButton.setVisibility(View.GONE);
							adobeSignButton.setVisibility(View.GONE);

							// enablePassword may first copy a stored password into the fields, but
							// the text and errors are then cleared, so both fields end up empty
							// for the new address.
							if (authMethods.contains("PASSWORD")) {
								enablePassword(passwordButton, passwordEdit, confirmEdit,
										mRecipientInfo.getVerificationType());

								passwordEdit.setText("");
								confirmEdit.setText("");
								passwordEdit.setError(null);
								confirmEdit.setError(null);
							}
							if (authMethods.contains("PHONE")) {
								enablePhone(phoneButton, countrySpinner, phoneEdit,
										mRecipientInfo.getVerificationType());

								phoneEdit.setText("");
								phoneEdit.setError(null);
							}
							if (authMethods.contains("KBA"))
								enableKBA(KBAButton, mRecipientInfo.getVerificationType());

							if (authMethods.contains("GOV_ID"))
								enableGovId(govIdButton, mRecipientInfo.getVerificationType());
							if (authMethods.contains("ADOBE_SIGN"))
								enableAdobeSign(adobeSignButton, mRecipientInfo.getVerificationType());

							// Falls back when the name of the current type is neither in the new
							// list nor EMAIL. Example: type PHONE with list ["PASSWORD"] resets to
							// email, hides every input field and shows the not-available message.
							if (!authMethods.contains(mRecipientInfo.getVerificationName(mRecipientInfo.getVerificationType()))
									&& !mRecipientInfo.getVerificationName(mRecipientInfo.getVerificationType()).equals("EMAIL")) {
								mRecipientInfo.setVerificationType(RecipientInfo.VERIFICATION_TYPE_EMAIL);
								passwordEdit.setVisibility(View.GONE);
								confirmEdit.setVisibility(View.GONE);
								countrySpinner.setVisibility(View.GONE);
								phoneEdit.setVisibility(View.GONE);
								emailButton.setChecked(true);
								CommonHelper.showInfo(this, R.string.identity_verification_method_not_available,
										false, null);
							}
						}

						return Unit.INSTANCE;
					}, emailid);

					return true;
				}

				emailEdit.setError(getResources().getString(R.string.IDS_ENTER_VALID_EMAIL_ADDRESS));
				emailEdit.requestFocus();

				return true;
			}

			return false;
		});

		// Initial input visibility follows the starting type; the enable helpers only set enabled
		// state, not visibility.
		passwordEdit.setVisibility(RecipientInfo.VERIFICATION_TYPE_PASSWORD == verificationType ? View.VISIBLE
				: View.GONE);
		confirmEdit.setVisibility(RecipientInfo.VERIFICATION_TYPE_PASSWORD == verificationType ? View.VISIBLE
				: View.GONE);
		countrySpinner.setVisibility(RecipientInfo.VERIFICATION_TYPE_PHONE == verificationType ? View.VISIBLE
				: View.GONE);
		phoneEdit
				.setVisibility(RecipientInfo.VERIFICATION_TYPE_PHONE == verificationType ? View.VISIBLE : View.GONE);

	}

	/**
	 * Maps the clicked view's id to a role, leaving the role unchanged for any other id. All four
	 * role buttons are then re-checked from the model, so the checked button always matches
	 * mRecipientInfo, including hidden ones.
	 */
	public void onRoleTypeRadioButtonClicked(View view) {

		switch (view.getId()) {
		case R.id.signerButton:
			mRecipientInfo.setRoleType(ParticipantRole.SIGNER);
			break;

		case R.id.approverButton:
			mRecipientInfo.setRoleType(ParticipantRole.APPROVER);
			break;

		case R.id.delegateToSignerButton:
			mRecipientInfo.setRoleType(ParticipantRole.DELEGATE_TO_SIGNER);
			break;

		case R.id.delegateToApproverButton:
			mRecipientInfo.setRoleType(ParticipantRole.DELEGATE_TO_APPROVER);
			break;

		default:
			break;
		}

		int roleType = mRecipientInfo.getRoleType();

		((RadioButton) findViewById(R.id.approverButton)).setChecked(ParticipantRole.APPROVER == roleType);
		((RadioButton) findViewById(R.id.signerButton)).setChecked(ParticipantRole.SIGNER == roleType);
		((RadioButton) findViewById(R.id.delegateToSignerButton))
				.setChecked(ParticipantRole.DELEGATE_TO_SIGNER == roleType);
		((RadioButton) findViewById(R.id.delegateToApproverButton))
				.setChecked(ParticipantRole.DELEGATE_TO_APPROVER == roleType);
		Helper.hideKeyboard(this);
	}

	/**
	 * Same pattern for verification: store the type, re-check all six buttons from the model, then
	 * enable and show only the inputs of the chosen type.
	 */
	public void onVerificationTypeRadioButtonClicked(View view) {

		switch (view.getId()) {
		case R.id.emailButton:
			mRecipientInfo.setVerificationType(RecipientInfo.VERIFICATION_TYPE_EMAIL);
			break;

		case R.id.passwordButton:
			mRecipientInfo.setVerificationType(RecipientInfo.VERIFICATION_TYPE_PASSWORD);
			break;

		case R.id.phoneButton:
			mRecipientInfo.setVerificationType(RecipientInfo.VERIFICATION_TYPE_PHONE);
			break;

		case R.id.KBAButton:
			mRecipientInfo.setVerificationType(RecipientInfo.VERIFICATION_TYPE_KBA);
			break;
		case R.id.gov_id_btn:
			mRecipientInfo.setVerificationType(RecipientInfo.VERIFICATION_TYPE_GOV_ID);
			break;
		case R.id.adobe_sign_btn:
			mRecipientInfo.setVerificationType(RecipientInfo.VERIFICATION_TYPE_ADOBE_SIGN);
			break;
		default:
			break;
		}

		int verificationType = mRecipientInfo.getVerificationType();

		((RadioButton) findViewById(R.id.emailButton)).setChecked(RecipientInfo.VERIFICATION_TYPE_EMAIL == verificationType);
		((RadioButton) findViewById(R.id.passwordButton))
				.setChecked(RecipientInfo.VERIFICATION_TYPE_PASSWORD == verificationType);
		((RadioButton) findViewById(R.id.phoneButton))
				.setChecked(RecipientInfo.VERIFICATION_TYPE_PHONE == verificationType);
		((RadioButton) findViewById(R.id.KBAButton))
				.setChecked(RecipientInfo.VERIFICATION_TYPE_KBA == verificationType);
		((RadioButton) findViewById(R.id.gov_id_btn))
				.setChecked(RecipientInfo.VERIFICATION_TYPE_GOV_ID == verificationType);
		((RadioButton) findViewById(R.id.adobe_sign_btn))
				.setChecked(RecipientInfo.VERIFICATION_TYPE_ADOBE_SIGN == verificationType);
		passwordEdit.setEnabled(RecipientInfo.VERIFICATION_TYPE_PASSWORD == verificationType);
		confirmEdit.setEnabled(RecipientInfo.VERIFICATION_TYPE_PASSWORD == verificationType);
		countrySpinner.setEnabled(RecipientInfo.VERIFICATION_TYPE_PHONE == verificationType);
		phoneEdit.setEnabled(RecipientInfo.VERIFICATION_TYPE_PHONE == verificationType);
		passwordEdit.setVisibility(RecipientInfo.VERIFICATION_TYPE_PASSWORD == verificationType ? View.VISIBLE
				: View.GONE);
		confirmEdit.setVisibility(RecipientInfo.VERIFICATION_TYPE_PASSWORD == verificationType ? View.VISIBLE
				: View.GONE);
		countrySpinner.setVisibility(RecipientInfo.VERIFICATION_TYPE_PHONE == verificationType ? View.VISIBLE
				: View.GONE);
		phoneEdit.setVisibility(RecipientInfo.VERIFICATION_TYPE_PHONE == verificationType ? View.VISIBLE
				: View.GONE);

		if (RecipientInfo.VERIFICATION_TYPE_PASSWORD == verificationType) {

			// Errors are cleared only on empty fields, so an existing mismatch or strength error
			// stays visible on text the user already typed.
			if (TextUtils.isEmpty(passwordEdit.getText().toString()))
				passwordEdit.setError(null);

			if (TextUtils.isEmpty(confirmEdit.getText().toString()))
				confirmEdit.setError(null);

			// Password and phone move focus and open the keyboard on their input; the other types
			// have no input, so the keyboard is hidden.
			passwordEdit.requestFocus();
			Helper.showKeyboard(passwordEdit);

		} else if (RecipientInfo.VERIFICATION_TYPE_PHONE == verificationType) {
			phoneEdit.requestFocus();
			Helper.showKeyboard(phoneEdit);
		} else {
			Helper.hideKeyboard(this);
		}
	}

	public void onButtonClicked(View view) {
		Intent returnIntent = new Intent();

		switch (view.getId()) {
		case R.id.okButton: {

			EditText emailEdit = (EditText) findViewById(R.id.emailText);
			Editable emailEditable = emailEdit.getText();

			// An invalid email stops here, before any repository request.
			if (!CommonHelper.isValidEmail(emailEditable)) {
				emailEdit.setError(getResources().getString(R.string.IDS_ENTER_VALID_EMAIL_ADDRESS));
				emailEdit.requestFocus();
				return;
			}

			emailEdit.setError(null);
			mRecipientInfo.setEmailId(String.valueOf(emailEditable));
			String emailid = ServerUtils.urlEncodeEmailString(mRecipientInfo.getEmailId());
			// Captured before the request; the enable calls in the callback check buttons with
			// this value, while the fallback and validation below read the current type from
			// mRecipientInfo.
			int verificationType = mRecipientInfo.getVerificationType();

			RepositoryManager.getRecipientSettingsRepo().getRecipientSettings((recipientSettings) -> {
				if (recipientSettings != null) {
					mRecipientInfo.setAvailableAuthMethods((ArrayList<String>) recipientSettings.getAvailableAuthenticationMethods());

					ArrayList<String> aauthMethods = mRecipientInfo.getAvailableAuthMethods();

					passwordButton.setVisibility(View.GONE);
					phoneButton.setVisibility(View.GONE);
					KBAButton.setVisibility(View.GONE);
					govIdButton.setVisibility(View.GONE);
					adobeSignButton.setVisibility(View.GONE);

					if (aauthMethods.contains("PASSWORD")) {
						// Clearing the stored password first makes enablePassword skip its
						// prefill, so the fields keep what the user typed and that text is what
						// gets validated.
						mRecipientInfo.setPassword("");
						enablePassword(passwordButton, passwordEdit, confirmEdit, verificationType);
					}

					if (aauthMethods.contains("PHONE"))
						enablePhone(phoneButton, countrySpinner, phoneEdit, verificationType);

					if (aauthMethods.contains("KBA"))
						enableKBA(KBAButton, verificationType);

					if (aauthMethods.contains("GOV_ID"))
						enableGovId(govIdButton, verificationType);

					if (aauthMethods.contains("ADOBE_SIGN")) {
						enableAdobeSign(adobeSignButton, verificationType);
					}
					// Each check below only clears this flag and moves focus, so all failures get
					// their errors before the outcome is decided; the activity finishes only if
					// none failed.
					boolean noValidationError = true;

					// On fallback to email no result is returned; the activity stays open and the
					// user must press OK again.
					if (!aauthMethods.contains(mRecipientInfo.getVerificationName(mRecipientInfo.getVerificationType()))
							&& !mRecipientInfo.getVerificationName(mRecipientInfo.getVerificationType()).equals("EMAIL")) {
						mRecipientInfo.setVerificationType(RecipientInfo.VERIFICATION_TYPE_EMAIL);
						emailButton.setChecked(true);
						CommonHelper.showInfo(this, R.string.identity_verification_method_not_available, false,
								null);
					} else {

						if (RecipientInfo.VERIFICATION_TYPE_PASSWORD == mRecipientInfo.getVerificationType()) {
							EditText passwordEditText = (EditText) findViewById(R.id.passwordEdit);
							EditText confirmEditText = (EditText) findViewById(R.id.confirmEdit);

							// Strength is checked first and the match second; if both fail, focus
							// ends on the confirm field because its request comes last.
							boolean isPasswordCorrect = PasswordStrengthHelper.checkPasswordInput(passwordEditText);
							if (!isPasswordCorrect) {
								noValidationError = false;
								passwordEditText.requestFocus();
							}

							boolean isPasswordConfirmed = validatePassword(confirmEditText);
							if (isPasswordConfirmed) {

								String password = String.valueOf(passwordEditText.getText());
								mRecipientInfo.setPassword(password);

							} else {
								noValidationError = false;
								confirmEditText.requestFocus();
							}
						} else {
							// Any non-password type drops a stored password so it is not returned.
							mRecipientInfo.setPassword("");
						}

						if (RecipientInfo.VERIFICATION_TYPE_PHONE == mRecipientInfo.getVerificationType()) {

							EditText phoneEditText = (EditText) findViewById(R.id.phoneEdit);
							String phoneNumber = String.valueOf(phoneEditText.getText());
							// Requires exactly ten digits; the number is stored below even when
							// invalid, but the flag keeps the activity open.
							if (!isPhoneNumberValid(phoneNumber)) {
								CommonHelper.showInfo(this, R.string.IDS_PHONE_VALIDATION_ERROR, false, null);
								phoneEditText.requestFocus();
								int[] dummy = new int[2];
								phoneEditText.getLocationOnScreen(dummy);
								noValidationError = false;
							}
							mRecipientInfo.setPhoneNumber(String.valueOf(phoneEditText.getText()));
						} else {
							// Non-phone types drop both country code and number.
							mRecipientInfo.setCountryCode("");
							mRecipientInfo.setPhoneNumber("");
						}

						// Returns the edited info together with the section and original info,
						// then closes.
						if (noValidationError) {
							returnIntent.putExtra(RecipientOptionsActivity.RECIPIENT_INFO, (Parcelable) mRecipientInfo);
							returnIntent.putExtra(RecipientOptionsActivity.RECIPIENT_SECTION, mRecipientSection);
							returnIntent.putExtra(RecipientOptionsActivity.RECIPIENT_ORIGINAL_INFO,
									(Parcelable) mRecipientOriginalInfo);
							setResult(Activity.RESULT_OK, returnIntent);
							finish();
						}
					}
				}

				return Unit.INSTANCE;
			}, emailid);
		}
			break;

		case R.id.cancelButton:
			// Cancel returns an intent with no extras.
			setResult(Activity.RESULT_CANCELED, returnIntent);
			finish();
			break;

		case R.id.deleteButton:
			// Delete returns only the section and the original info; edits made on this screen are
			// not included.
			returnIntent.putExtra(RecipientOptionsActivity.RECIPIENT_SECTION, mRecipientSection);
			returnIntent.putExtra(RecipientOptionsActivity.RECIPIENT_ORIGINAL_INFO, (Parcelable) mRecipientOriginalInfo);
			setResult(RecipientOptionsActivity.RESULT_DELETE, returnIntent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Exact string comparison between the two fields; two empty fields count as matching. The
	 * mismatch error is shown on the confirm field only.
	 */
	private boolean validatePassword(EditText confirmEdit) {

		EditText passwordEdt = (EditText) findViewById(R.id.passwordEdit);
		String password = passwordEdt.getText().toString();
		String confirmPassword = confirmEdit.getText().toString();

		if (!confirmPassword.equals(password)) {
			confirmEdit.setError(getResources().getString(R.string.IDS_PASSWORD_ERR_NO_MATCH));
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Runs the match check on a confirming action but returns false, so the keyboard's default
	 * action, such as moving focus, still happens.
	 */
	private OnEditorActionListener secondaryKeyListener = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			if ((EditorInfo.IME_ACTION_NEXT == actionId) || (EditorInfo.IME_ACTION_DONE == actionId)
					|| (KeyEvent.KEYCODE_ENTER == actionId)
					|| ((EditorInfo.IME_NULL == actionId) && ((KeyEvent.KEYCODE_ENTER == event.getKeyCode())))) {

				validateConfirmPassword((EditText) v);
			}

			return false;
		}
	};

	private void validateConfirmPassword(EditText e) {

		validatePassword(e);

	}

	/**
	 * Shared by the password and confirm fields: on losing focus, the password field gets the
	 * strength check and any other field gets the match check.
	 */
	private OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if (!hasFocus) {
				if (R.id.passwordEdit == v.getId()) {
					PasswordStrengthHelper.checkPasswordInput((EditText) v);
				} else {
					validateConfirmPassword((EditText) v);
				}
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Keys must match those read in onCreate.
		outState.putParcelable("recipientInfo", mRecipientInfo);
		outState.putParcelable("recipientOriginalInfo", mRecipientOriginalInfo);
		outState.putInt("recipientSection", mRecipientSection);
	}

	/**
	 * Shows the password button and checks and enables it per the type; a non-empty stored
	 * password is copied into both fields.
	 */
	private void enablePassword(RadioButton button, EditText editText, EditText confirm, int verificationType) {

		button.setVisibility(View.VISIBLE);
		button.setChecked(RecipientInfo.VERIFICATION_TYPE_PASSWORD == verificationType);
		editText.setEnabled(RecipientInfo.VERIFICATION_TYPE_PASSWORD == verificationType);
		confirm.setEnabled(RecipientInfo.VERIFICATION_TYPE_PASSWORD == verificationType);

		String password = mRecipientInfo.getPassword();
		if (!TextUtils.isEmpty(password)) {
			editText.setText(password);
			confirm.setText(password);
		}
	}

	/**
	 * Each call builds a new country adapter and selection listener, replacing any previous ones
	 * on the spinner.
	 */
	private void enablePhone(RadioButton button, Spinner spinner, EditText editText, int verificationType) {

		button.setVisibility(View.VISIBLE);
		button.setChecked(RecipientInfo.VERIFICATION_TYPE_PHONE == verificationType);
		spinner.setEnabled(RecipientInfo.VERIFICATION_TYPE_PHONE == verificationType);
		editText.setEnabled(RecipientInfo.VERIFICATION_TYPE_PHONE == verificationType);

		String phone = mRecipientInfo.getPhoneNumber();
		if (!TextUtils.isEmpty(phone)) {
			editText.setText(phone);
		}

		CountryCodeListAdapter listAdapter = new CountryCodeListAdapter(this);
		spinner.setAdapter(listAdapter);

		String countryCode = mRecipientInfo.getCountryCode();
		// The model's country code is used when set, otherwise the SIM country; if the adapter
		// finds neither (index -1), the device locale's country picks the row.
		int index = listAdapter.getIndex(TextUtils.isEmpty(countryCode)
				? ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso() : countryCode);

		spinner.setSelection(index == -1
				? listAdapter.getIndexByLocale(getResources().getConfiguration().locale.getCountry()) : index);

		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				Spinner s = (Spinner) parent;
				// Every selection writes that row's code into the model; losing the selection
				// clears it to an empty string.
				mRecipientInfo.setCountryCode(((CountryCodeListAdapter) s.getAdapter()).getCountryCode(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

				mRecipientInfo.setCountryCode("");
			}

		});

	}

	/**
	 * KBA, government ID and the last type have no input fields, so these helpers only show and
	 * check their button.
	 */
	private void enableKBA(RadioButton button, int verificationType) {

		button.setVisibility(View.VISIBLE);
		button.setChecked(RecipientInfo.VERIFICATION_TYPE_KBA == verificationType);
	}

	private void enableGovId(RadioButton button, int verificationType) {

		button.setVisibility(View.VISIBLE);
		button.setChecked(RecipientInfo.VERIFICATION_TYPE_GOV_ID == verificationType);
	}

	private void enableAdobeSign(RadioButton button, int verificationType) {

		button.setVisibility(View.VISIBLE);
		button.setChecked(RecipientInfo.VERIFICATION_TYPE_ADOBE_SIGN == verificationType);
	}

	/**
	 * Null or empty input is invalid. matches requires the whole string to be ten digits:
	 * "4155550123" passes, while "415-555-0123" and "+14155550123" fail.
	 */
	private boolean isPhoneNumberValid(String number) {
		boolean valid = false;

		if (number != null && !number.isEmpty()) {
			valid = number.matches("\\d{10}");
		}

		return valid;
	}
}
