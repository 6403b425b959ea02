/*
 * Shows a confirmation dialog for one action on an agreement: cancelling it, declining, or
 * replacing or delegating to a new participant by email. onCreateDialog reads the action and the
 * agreement category from the arguments and shows only the fields that action needs. onStart then
 * takes over the positive button so the input is checked before the dialog closes. A valid press
 * ends in exactly one CancelOrReplaceDocumentListener callback followed by a dismiss, and both
 * buttons send analytics events. The listener has to be set, through the constructor or the
 * setter, before the positive button is pressed.
 */
package com.adobe.mellaria.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.StringRes;

import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.echosignutils.CommonHelper;

public class CancelReplaceFragment extends DialogFragment {
    /**
     * These views are looked up from the inflated layout in onCreateDialog and read again in the
     * click handler set in onStart, so they are valid only after the dialog has been created.
     */
    private EditText    et_reason, et_newSignerEmail;
    private ToggleButton tgglBtn_notify;
    public  interface CancelOrReplaceDocumentListener{
        void onReplaceSignerDialogBtnClick(String message,String signer);
        void onCancelDialogBtnClick(String message,boolean isNotify);
        void onDeclineSignerDialogBtnClick(String message);
        /** Delegation (AgreementAction.DELEGATE); a listener without its own handling treats it as a replacement. */
        default void onDelegateSignerDialogBtnClick(String message, String signer) {
            onReplaceSignerDialogBtnClick(message, signer);
        }
    }

    /**
     * What the dialog is shown for, passed in the "AgreementAction" argument. DELEGATE asks for a
     * new participant like REPLACE; DECLINE asks for a reason only.
     */
    public enum AgreementAction {
        CANCEL, REPLACE, DELEGATE, DECLINE
    }
    /**
     * Null when no "AgreementAction" argument was given; in that case the layout and the callback
     * depend on mCancelDocOptionSelected alone.
     */
    private AgreementAction mAgreementAction;
    /**
     * This field is package-visible and not saved with the fragment's state. A fragment recreated
     * through the no-arg constructor has no listener until setmCancelOrReplaceListener is called
     * again.
     */
    CancelOrReplaceDocumentListener mCancelOrReplaceListener;
    /**
     * When an action argument exists, onCreateDialog overwrites this with (action == CANCEL), so
     * the setter only takes effect when no action is passed.
     */
    private boolean mCancelDocOptionSelected = false;   // false for replace, true for cancel
    /**
     * Matched as an exact string in getHintForDialogBox and getReplaceString. A category argument
     * replaces any value set earlier, while a missing argument leaves it unchanged.
     */
    private String mCurrentAgreementCategory;

    public CancelReplaceFragment(CancelOrReplaceDocumentListener listener) {
        mCancelOrReplaceListener = listener;
    }

    /**
     * The framework needs a public no-arg constructor to recreate the fragment. newInstance uses
     * this one too, so the listener must be set afterwards.
     */
    public CancelReplaceFragment() {
    }

    public static CancelReplaceFragment newInstance() {
        return new CancelReplaceFragment();
    }

    public void setmCancelOrReplaceListener(CancelOrReplaceDocumentListener listener) {
        mCancelOrReplaceListener = listener;
    }

    public boolean isCancelDocOptionSelected() {
        return mCancelDocOptionSelected;
    }

    public void setCancelDocOptionSelected(boolean selected) {
        this.mCancelDocOptionSelected = selected;
    }
    public void setCurrentAgreementCategory(String category) {
        mCurrentAgreementCategory = category;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading the mode from the arguments here, rather than from constructor parameters, lets
        // a recreated fragment rebuild the same dialog from its kept arguments.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getSerializable("AgreementAction") != null) {
            mAgreementAction = (AgreementAction) arguments.getSerializable("AgreementAction");
            // CANCEL sets true. REPLACE, DELEGATE and DECLINE set false, and DECLINE is then
            // caught by its own checks before the flag is consulted.
            mCancelDocOptionSelected = mAgreementAction == AgreementAction.CANCEL;
            if (arguments.getString("agreementCategory") != null) {
                mCurrentAgreementCategory = arguments.getString("agreementCategory");
            }
        }



        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Passing a throwaway LinearLayout with attachToRoot false gives the root view layout
        // params without attaching it; the dialog receives the view through setView.
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.fragment_cancel_reject, new LinearLayout(getActivity()), false);

        et_reason = (EditText)v.findViewById(R.id.et_reason);
        et_newSignerEmail = (EditText) v.findViewById(R.id.et_newSigner);
        tgglBtn_notify = (ToggleButton)v.findViewById(R.id.tggl_btn_notifyuser);

        LinearLayout notifyLayout = (LinearLayout) v.findViewById(R.id.required_to_view_pdf_layout);
        String positiveBtnString;

        // There are three layouts: decline shows the reason only, cancel adds the notify section,
        // and replace or delegate show the email field instead of the notify section.
        if (mAgreementAction == AgreementAction.DECLINE) {
            positiveBtnString = getResources().getString(R.string.IDS_DECLINE_SIGNER);
            et_newSignerEmail.setVisibility(View.GONE);
            notifyLayout.setVisibility(View.GONE);
        }
        else if (mCancelDocOptionSelected) {
            positiveBtnString = getResources().getString(R.string.IDS_CANCEL_AGREEMENT);

            et_newSignerEmail.setVisibility(View.GONE);
            notifyLayout.setVisibility(View.VISIBLE);




        }
        else {
            // Hint and button text both come from the category. For example, "OUT FOR APPROVAL"
            // gives the new-approver hint and the replace-approver label.
            et_newSignerEmail.setHint(getHintForDialogBox());
            positiveBtnString = getResources().getString(getReplaceString());
            et_newSignerEmail.setVisibility(View.VISIBLE);

            notifyLayout.setVisibility(View.GONE);

        }
        // The empty positive listener still makes the builder add the button. The automatic
        // dismiss AlertDialog applies on a press is avoided by the listener onStart installs.
        builder.setView(v)
                .setPositiveButton(positiveBtnString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Handled in onStart so that the dialog stays open on invalid input

                    }


                })

                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // Each negative press is logged under either the cancel label or the
                        // replace label. Decline and delegate get the replace label because the
                        // flag is false for them.
                        ESDCMAnalytics.getInstance().trackAction(mCancelDocOptionSelected ?
                                        "Cancel Agreement Cancelled" :
                                        "Replace Current Signer Canceled"
                                , "Signing"
                                , "Waiting for Others"
                                , null);
                    }
                });


        return builder.create();
    }



    @Override
    public void onStart() {
        super.onStart();

        // super.onStart shows the dialog, so getButton returns the button by this point. A
        // View.OnClickListener set directly on the button bypasses AlertDialog's automatic
        // dismiss.
        final AlertDialog d = (AlertDialog)getDialog();
        if(d != null) {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String myEmail = UserData.getInstance().getCurrentUserEmail();
                        // Logged on every press before any validation, so a press that is rejected
                        // below is still counted.
                        ESDCMAnalytics.getInstance().trackAction(mCancelDocOptionSelected ? "Cancel Agreement Done"
                                        : "Replace Current Signer Completed"
                                , "Signing"
                                , "Waiting for Others"
                                , null);
                        if (tgglBtn_notify.isChecked()) {
                            ESDCMAnalytics.getInstance().trackAction("Cancel Agreement Notify Other Parties"
                                    , "Signing"
                                    , "Waiting for Others"
                                    , null);
                        }
                        if (mAgreementAction == AgreementAction.DECLINE) {
                            mCancelOrReplaceListener.onDeclineSignerDialogBtnClick(et_reason.getText().toString());
                            dismiss();
                        }
                        else if(mCancelDocOptionSelected)
                        {
                            mCancelOrReplaceListener.onCancelDialogBtnClick(et_reason.getText().toString(), tgglBtn_notify.isChecked());
                            dismiss();
                        }
                        else{
                            // Checks run in this order, and only the first failure sets an error
                            // while the dialog stays open: empty email, invalid email, the user's
                            // own address, then an empty reason.
                            if(et_newSignerEmail.getText().toString().trim().length() == 0) {
                                et_newSignerEmail.setError(getResources().getString(R.string.IDS_DELEGATE_ERR_NO_EMAIL));
                            }
                            else if(!CommonHelper.isValidEmail(et_newSignerEmail.getText())) {
                                et_newSignerEmail.setError(getResources().getString(R.string.IDS_ENTER_VALID_EMAIL_ADDRESS));
                            }
                            else if(myEmail.equalsIgnoreCase( et_newSignerEmail.getText().toString().trim())) {
                                et_newSignerEmail.setError(getResources().getString(R.string.IDS_DELEGATE_ERR_NO_SELF));
                            }

                            else if(et_reason.getText().toString().trim().length() == 0) {
                                et_reason.setError(getResources().getString(R.string.IDS_DELEGATE_PLEASE_ENTER_A_MESSAGE));
                            }
                            else{
                                // Both callbacks receive the texts as typed; trimming is used only
                                // for the checks above.
                                if (mAgreementAction == AgreementAction.DELEGATE) {
                                    mCancelOrReplaceListener.onDelegateSignerDialogBtnClick(et_reason.getText().toString(), et_newSignerEmail.getText().toString());
                                } else {
                                    mCancelOrReplaceListener.onReplaceSignerDialogBtnClick(et_reason.getText().toString(), et_newSignerEmail.getText().toString());
                                }
                                dismiss();
                            }
                        }

                    }
                });
            }
        }

    }

    private @StringRes int getHintForDialogBox(){
        // The category must match exactly, including case and spaces. Any other value, for example
        // "OUT FOR SIGNATURE", falls through to the signer hint.
        switch(mCurrentAgreementCategory){
            case "OUT FOR APPROVAL":
                return R.string.IDS_DELEGATE_NEW_APPROVER_EMAIL;
            case "OUT FOR FORM FILLING":
                return R.string.IDS_DELEGATE_NEW_FILLER_EMAIL;
            case "OUT FOR ACCEPTANCE":
                return R.string.IDS_DELEGATE_NEW_ACCEPTOR_EMAIL;
            case "OUT FOR DELIVERY":
                return R.string.IDS_DELEGATE_NEW_CERTIFIED_RECIPEINT_EMAIL;
            default: return R.string.IDS_DELEGATE_NEW_SIGNER_EMAIL;

        }
    }
    /**
     * Public, unlike the hint lookup. It picks the positive button label for replace and delegate
     * using the same category keys as getHintForDialogBox.
     */
    public @StringRes int getReplaceString(){
        switch(mCurrentAgreementCategory){
            case "OUT FOR APPROVAL":
                return R.string.IDS_REPLACE_CURRENT_APPROVER;
            case "OUT FOR FORM FILLING":
                return R.string.IDS_REPLACE_CURRENT_FILLER;
            case "OUT FOR ACCEPTANCE":
                return R.string.IDS_REPLACE_CURRENT_ACCEPTOR;
            case "OUT FOR DELIVERY":
                // Here OUT FOR DELIVERY maps to the acknowledger label, while the hint lookup maps
                // it to the certified-recipient hint.
                return R.string.IDS_REPLACE_CURRENT_ACKNOWLEDGER;
            default: return R.string.IDS_REPLACE_CURRENT_SIGNER;

        }
    }
}
