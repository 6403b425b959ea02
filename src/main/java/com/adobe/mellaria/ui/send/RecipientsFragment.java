/*
 * Manages an agreement's recipients: signers, cc addresses and an optional host signer, shown as
 * sections of a RecyclerView whose adapter is built from the agreement model. The add-me and cc
 * buttons and the results of the contact-picker and recipient-options screens all change the model
 * lists first and then notify the adapter with a section and an index. An adapter data observer
 * drives an undo bar. Removals that leave undo entries show the bar, most other changes clear the
 * pending undo, and a delayed runnable dismisses the bar automatically. A model listener keeps the
 * add-me button enabled only while the current user is not among the signers.
 */
package com.adobe.mellaria.ui.send;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.cloud.repository.RepositoryManager;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.model.RecipientInfo;
import com.adobe.mellaria.ui.RecipientOptionsActivity;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.ObservableList;
import com.adobe.mellaria.util.ServerUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import kotlin.Unit;

public class RecipientsFragment extends BaseSendFragment {

    private RecyclerView mContentList = null;
    /**
     * Null until onViewCreated builds it, which is why the undo helpers check it before use.
     */
    private RecipientsRecyclerAdapter mContentAdapter = null;
    private TextView mShowCCButton;
    private TextView mAddMeButton;
    private View mUndoBar;
    private TextView mUndoText;

    /**
     * Runs once, after the list's first layout: it focuses the first input field found from
     * position 1 and then unregisters itself, so later layouts do not move focus again.
     */
    ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mContentAdapter.scrollToPositionAndSetFocus(mContentAdapter.findNextInputField(1));
            mContentList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    /**
     * True only while the adapter's undo() runs, so the insertions that restore removed items do
     * not scroll or steal focus in the insert callback.
     */
    private boolean mPerformingUndo = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private Handler mHandler = new Handler();

    /**
     * Clears the pending undo entries without restoring anything when the undo delay expires.
     */
    private Runnable mCheckDismissUndo = new Runnable() {
        @Override
        public void run() {
            onDismissUndo(false);
        }
    };

    //------------------------------------------
    // Contents data observer

    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // A full data change invalidates the stored undo entries, so they are dropped.
            resetUndo();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Inserting into the host section clears the undo only when a host signer is set on
            // the model. Inserts into any other section always clear it.
            super.onItemRangeInserted(positionStart, itemCount);
            // section 0 is the host signer
            if (mContentAdapter.getItemViewSection(positionStart) == RecipientsRecyclerAdapter.VIEWHOLDERSECTION_HOST) {
                if (mAgreement.getAgreementHostSign() != null) {
                    resetUndo();
                }
            } else {
                resetUndo();
            }
            // After an insert, focus moves to the next input field from the insert position,
            // unless an undo is restoring items or a caller has suspended scrolling to position
            // focus itself.
            if (!mPerformingUndo && !mContentAdapter.isScrollingSuspended()) {
                mContentAdapter.scrollToPositionAndSetFocus(mContentAdapter.findNextInputField(positionStart));
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            // The bar appears only when the adapter actually holds undo entries after the removal.
            if (mContentAdapter.getUndoCount() != 0) {
                showUndo();
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            // Moving items invalidates stored undo positions, so the pending undo is dropped.
            resetUndo();
        }
    };

    //------------------------------------------
    // Fragment life cycle

    public RecipientsFragment() {
        super(R.string.send_recipients_section, R.layout.fragment_recipients);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAgreement != null) {
            mAgreement.addListener(mModelListener);
        }
        mShowCCButton = (TextView) view.findViewById(R.id.ccButton);
        mShowCCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling is suspended so the cc rows inserted by showCc do not trigger the
                // observer's auto-focus. Pending text is committed first, and focus is then set
                // explicitly on the cc input after scrolling resumes.
                mContentAdapter.suspendScrolling(true);
                commitOrForgetEditText();
                ESDCMAnalytics.getInstance().trackAction("CC", (mInPersonSigning) ? "In-Person Signing" : "Send for Signature", "Recipient Pane", null);
                mContentAdapter.showCc(true);
                mShowCCButton.setEnabled(false);
                mContentAdapter.suspendScrolling(false);
                mContentAdapter.scrollToPositionAndSetFocus(mContentAdapter.findInputFieldForSection(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_CC));
            }
        });
        // The cc button starts disabled when the agreement already has cc addresses, and it is
        // disabled after one use.
        if (mAgreement.getAgreementCc().size() > 0) {
            mShowCCButton.setEnabled(false);
        }
        mAddMeButton = (TextView) view.findViewById(R.id.addMeButton);
        mAddMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection the feature only shows a message. With one, the
                // button is disabled and scrolling suspended until the settings callback runs.
                if (CommonHelper.isNetworkAvailable(v.getContext())) {
                    mContentAdapter.suspendScrolling(true);
                    mAddMeButton.setEnabled(false);
                    commitOrForgetEditText();
                    final String userEmail = UserData.getInstance().getCurrentUserEmail();
                    final String encodedEmail = ServerUtils.urlEncodeEmailString(userEmail);

                    RepositoryManager
                            .getRecipientSettingsRepo()
                            .getRecipientSettings(userSettings -> {
                                if (userSettings != null) {
                                    // The new signer takes the authentication methods and the
                                    // default method from the fetched settings. The raw ArrayList
                                    // cast bypasses generic checks.
                                    RecipientInfo info = new RecipientInfo(userEmail, (ArrayList) userSettings.getAvailableAuthenticationMethods(), userSettings.getSignerAuthDefault());
                                    mAgreement.getAgreementTo().add(info);
                                    // The adapter is notified with the list size after the add,
                                    // and focus is then moved to the signers' input field
                                    // explicitly, since scrolling was suspended during the insert.
                                    mContentAdapter.notifyItemAdded(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_TO,
                                            mAgreement.getAgreementTo().size());
                                    mContentAdapter.suspendScrolling(false);
                                    mContentAdapter.scrollToPositionAndSetFocus(
                                            mContentAdapter.findInputFieldForSection(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_TO));
                                    // updateAddMeButton recomputes the state from the list, so the
                                    // button re-enables only when the user is not among the
                                    // signers. A null settings result adds nothing and re-enables
                                    // scrolling.
                                    updateAddMeButton();
                                } else {
                                    mContentAdapter.suspendScrolling(false);
                                    updateAddMeButton();
                                }

                                return Unit.INSTANCE;
                            }, encodedEmail);
                    // Tracked once the request has been issued, whatever its outcome.
                    ESDCMAnalytics.getInstance().trackAction("Add Me", (mInPersonSigning) ? "In-Person Signing" : "Send for Signature", "Recipient Pane", null);
                } else {
                    CommonHelper.showInfo(v.getContext(), R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION,
                            false, null);
                }
            }
        });
        updateAddMeButton();

        Activity activity = getActivity();
        // In-person signing is true only when the host is a SendAgreementActivity that reports it,
        // otherwise false.
        boolean isInPersonSigning = (activity instanceof SendAgreementActivity)
                ? ((SendAgreementActivity) activity).getIsInPersonSigning() : false;

        mContentList = (RecyclerView) view.findViewById(R.id.recipients_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
        };
        mContentList.setLayoutManager(layoutManager);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mContentList.getItemAnimator();
        if (itemAnimator != null) {
            // Disabling change animations lets notifyItemModified rebind a row in place instead of
            // cross-fading two views.
            itemAnimator.setSupportsChangeAnimations(false);
        }
        // Initialize the layout, everything is created in the adapter
        mContentAdapter = new RecipientsRecyclerAdapter(getActivity(), mAgreement, isInPersonSigning);
        // The touch helper and the data observer are wired before the adapter is set on the list,
        // so the observer sees every change from the start. The layout listener then handles the
        // initial focus.
        mContentAdapter.getTouchHelper().attachToRecyclerView(mContentList);
        mContentAdapter.registerAdapterDataObserver(mDataObserver);
        mContentList.setAdapter(mContentAdapter);
        mContentList.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        mUndoBar = view.findViewById(R.id.undo_bar);
        mUndoText = (TextView) view.findViewById(R.id.undo_text);
        View undoButton = view.findViewById(R.id.undo_button);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the removed items, unlike the timer, which discards them.
                onDismissUndo(true);
            }
        });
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
        boolean valid = true;
        // An incomplete host signer makes the result false without any dialog. Only when the host
        // passes, or is absent, are the signers checked.
        RecipientInfo hostSigner = mAgreement.getAgreementHostSign();
        // verification type 1 needs a password, 2 needs a phone number
        if (hostSigner != null &&
                ((hostSigner.getVerificationType() == RecipientInfo.VERIFICATION_TYPE_PASSWORD &&
                        TextUtils.isEmpty(hostSigner.getPassword())) ||
                        (hostSigner.getVerificationType() == RecipientInfo.VERIFICATION_TYPE_PHONE &&
                                TextUtils.isEmpty(hostSigner.getPhoneNumber())))) {
            valid = false;
        } else {
            ObservableList<RecipientInfo> recipients = mAgreement.getAgreementTo();
            int recipientCount = recipients.size();
            // Stops at the first incomplete signer and shows one dialog. For example, with signer
            // A on password with a password set and signer B on phone with no number, the loop
            // shows the dialog at B and returns false.
            for (int i = 0; i < recipientCount; i++) {
                RecipientInfo info = recipients.get(i);
                if (info.getVerificationType() == RecipientInfo.VERIFICATION_TYPE_PASSWORD
                        && TextUtils.isEmpty(info.getPassword())) {
                    CommonHelper.showInfo(getActivity(), getResources().getString(R.string.IDS_INCOMPLETE_REC_INFO),
                            false, null, false, getResources().getString(R.string.IDS_OK_STR));
                    valid = false;
                    break;
                }
                if (info.getVerificationType() == RecipientInfo.VERIFICATION_TYPE_PHONE
                        && TextUtils.isEmpty(info.getPhoneNumber())) {
                    CommonHelper.showInfo(getActivity(), getResources().getString(R.string.IDS_INCOMPLETE_REC_INFO),
                            false, null, false, getResources().getString(R.string.IDS_OK_STR));
                    valid = false;
                    break;
                }
            }
        }
        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // contact picked for a recipient (13), cc (14) or host signer (15)
            case Constants.PICK_CONTACT_REQUEST_TO:
            case Constants.PICK_CONTACT_REQUEST_CC:
            case Constants.PICK_CONTACT_REQUEST_HOST:
                // Text typed but not yet committed is resolved before the model lists change, so
                // it is not lost or applied to shifted rows.
                commitOrForgetEditText();
                if (data != null) {
                    try {
                        String email = null;
                        Uri contactData = data.getData();
                        // The picked contact's first row supplies the email column. Any exception
                        // in the lookup, including the explicit one for a blank email, ends in the
                        // contact-not-fetched message.
                        Cursor email_cursor = getActivity().getContentResolver().query(contactData, null, null, null, null);
                        try {
                            email_cursor.moveToFirst();
                            email = email_cursor.getString(email_cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA));
                        } finally {
                            email_cursor.close();
                        }

                        if (email == null || email.trim().isEmpty()) {
                            throw new Exception();
                        }

                        final String finalEmail = email;
                        String encodedEmail = ServerUtils.urlEncodeEmailString(email);
                        // Settings are fetched even for a cc pick, and a null result adds nothing
                        // for any of the three request codes. A cc entry stores only the email
                        // string.
                        RepositoryManager.getRecipientSettingsRepo().getRecipientSettings(userSettings -> {
                            if (userSettings != null) {
                                RecipientInfo info = null;
                                switch (requestCode) {
                                    case Constants.PICK_CONTACT_REQUEST_CC:
                                        mAgreement.getAgreementCc().add(finalEmail);
                                        mContentAdapter.notifyItemAdded(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_CC,
                                                mAgreement.getAgreementCc().size());
                                        break;
                                    case Constants.PICK_CONTACT_REQUEST_TO:
                                        info = new RecipientInfo(finalEmail, (ArrayList) userSettings.getAvailableAuthenticationMethods(),
                                                userSettings.getSignerAuthDefault());
                                        mAgreement.getAgreementTo().add(info);
                                        mContentAdapter.notifyItemAdded(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_TO,
                                                mAgreement.getAgreementTo().size());

                                        break;
                                    case Constants.PICK_CONTACT_REQUEST_HOST:
                                        info = new RecipientInfo(finalEmail, (ArrayList) userSettings.getAvailableAuthenticationMethods(),
                                                userSettings.getSignerAuthDefault());
                                        mAgreement.setAgreementHostSign(info);
                                        // There is at most one host signer, so it is always
                                        // notified at index 0.
                                        mContentAdapter.notifyItemAdded(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_HOST, 0);
                                        break;
                                }
                            }

                            return Unit.INSTANCE;
                        }, encodedEmail);
                    } catch (Exception e) {
                        CommonHelper.showInfo(getActivity(), getResources().getString(R.string.IDS_CONTACT_NOT_FETCHED), false, null, false);
                    }
                }
                break;
            // recipient details edited
            case Constants.RC_RECIPIENT_OPTIONS:
                commitOrForgetEditText();
                if (data != null) {
                    // A missing section extra gives -1, which falls through to the signer branches
                    // because it is not the host section.
                    int section = data.getIntExtra("com.adobe.mellaria.ui.RECIPIENT_SECTION", -1);
                    if (Activity.RESULT_OK == resultCode) {
                        RecipientInfo info = new RecipientInfo((RecipientInfo) data.getParcelableExtra("com.adobe.mellaria.ui.RECIPIENT_INFO"));
                        if (section == RecipientsRecyclerAdapter.VIEWHOLDERSECTION_HOST) {
                            mAgreement.setAgreementHostSign(info);
                            mContentAdapter.notifyItemModified(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_HOST, 0);
                        } else {
                            RecipientInfo originalInfo = new RecipientInfo((RecipientInfo) data.getParcelableExtra("com.adobe.mellaria.ui.RECIPIENT_ORIGINAL_INFO"));
                            // The edited signer is found by equality with a copy of the original
                            // passed back in the result, and the replacement takes that same
                            // index.
                            int infoIndex = mAgreement.getAgreementTo().indexOf(originalInfo);
                            mAgreement.getAgreementTo().set(infoIndex, info);
                            mContentAdapter.notifyItemModified(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_TO, infoIndex);
                        }
                    } else if (RecipientOptionsActivity.RESULT_DELETE == resultCode) {
                        if (section == RecipientsRecyclerAdapter.VIEWHOLDERSECTION_HOST) {
                            mAgreement.setAgreementHostSign(null);
                            mContentAdapter.notifyItemDeleted(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_HOST, 0);
                        } else {
                            RecipientInfo originalInfo = new RecipientInfo((RecipientInfo) data.getParcelableExtra("com.adobe.mellaria.ui.RECIPIENT_ORIGINAL_INFO"));
                            int infoIndex = mAgreement.getAgreementTo().indexOf(originalInfo);
                            mAgreement.getAgreementTo().remove(infoIndex);
                            mContentAdapter.notifyItemDeleted(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_TO, infoIndex);
                        }
                    }

                    // Focus moves back to the edited section's input field whenever data is
                    // present, including results that changed nothing.
                    if (section == RecipientsRecyclerAdapter.VIEWHOLDERSECTION_HOST) {
                        mContentAdapter.scrollToPositionAndSetFocus(mContentAdapter.findInputFieldForSection(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_HOST));
                    } else {
                        mContentAdapter.scrollToPositionAndSetFocus(mContentAdapter.findInputFieldForSection(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_TO));
                    }
                }
                break;
            // cc details edited
            case Constants.RC_CC_OPTIONS:
                commitOrForgetEditText();
                if (data != null) {
                    // RESULT_OK replaces the original cc address at its index, and
                    // RESULT_FIRST_USER deletes it. Both look the address up by string equality.
                    if (Activity.RESULT_OK == resultCode) {
                        String originalEmail = data.getStringExtra("com.adobe.mellaria.ui.CC_ORIGINAL_EMAIL");
                        String newEmail = data.getStringExtra("com.adobe.mellaria.ui.CC_EMAIL");
                        int ccIndex = mAgreement.getAgreementCc().indexOf(originalEmail);
                        mAgreement.getAgreementCc().set(ccIndex, newEmail);
                        mContentAdapter.notifyItemModified(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_CC, ccIndex);
                    } else if (Activity.RESULT_FIRST_USER == resultCode) {
                        String originalEmail = data.getStringExtra("com.adobe.mellaria.ui.CC_ORIGINAL_EMAIL");
                        int ccIndex = mAgreement.getAgreementCc().indexOf(originalEmail);
                        mAgreement.getAgreementCc().remove(ccIndex);
                        mContentAdapter.notifyItemDeleted(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_CC, ccIndex);
                    }
                    mContentAdapter.scrollToPositionAndSetFocus(mContentAdapter.findInputFieldForSection(RecipientsRecyclerAdapter.VIEWHOLDERSECTION_CC));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean granted;
        switch (requestCode) {
            case Constants.RC_PERMISSION_CONTACTS_TO:
            case Constants.RC_PERMISSION_CONTACTS_CC:
            case Constants.RC_PERMISSION_CONTACTS_HOST:
                // The helper receives the message to use for this permission. Once access is
                // granted, each permission request code is mapped to its matching pick request
                // code, and the adapter launches the picker. An unmapped code falls to the signer
                // case.
                granted = Helper.checkPermissionGranted(getActivity(), permissions, grantResults, R.string.read_contacts_permission_required);
                if (granted) {
                    int contactType;
                    switch (requestCode) {
                        case Constants.RC_PERMISSION_CONTACTS_HOST:
                            contactType = Constants.PICK_CONTACT_REQUEST_HOST;
                            break;
                        case Constants.RC_PERMISSION_CONTACTS_CC:
                            contactType = Constants.PICK_CONTACT_REQUEST_CC;
                            break;
                        case Constants.RC_PERMISSION_CONTACTS_TO:
                        default:
                            contactType = Constants.PICK_CONTACT_REQUEST_TO;
                            break;
                    }
                    mContentAdapter.pickContact(contactType);
                }
                break;
        }
    }

    private void resetUndo() {
        // Discards pending undo entries without restoring them.
        onDismissUndo(false);
    }

    private void showUndo() {
        if (mContentAdapter != null) {
            int count = mContentAdapter.getUndoCount();
            Resources res = getResources();
            // The plural form is chosen by the undo count and the same count fills the text. A
            // count of 2, for example, selects the plural string for 2 with 2 inserted.
            String text = res.getQuantityString(R.plurals.recipients_removed, count, count);
            mUndoText.setText(text);
            mUndoBar.setVisibility(View.VISIBLE);
            // Dismiss automatically after a delay
            mHandler.removeCallbacks(mCheckDismissUndo);
            mHandler.postDelayed(mCheckDismissUndo, 3500);
        }
    }

    private void onDismissUndo(boolean undo) {
        if (mContentAdapter != null) {
            if (undo) {
                // The flag is raised only for the duration of undo() so that the observer's insert
                // callback skips scrolling while rows are restored.
                mPerformingUndo = true;
                mContentAdapter.undo();
                mPerformingUndo = false;
            } else {
                mContentAdapter.clearUndo();
            }
        }
        // The bar is hidden and the timer cancelled even when the adapter is not yet built.
        mUndoBar.setVisibility(View.GONE);
        // And remove un-triggered dismiss code
        mHandler.removeCallbacks(mCheckDismissUndo);
    }

    private void updateAddMeButton() {
        // contains compares against a RecipientInfo built from the current user's email alone, so
        // the result depends on RecipientInfo.equals.
        boolean selfSigned = mAgreement.getAgreementTo().contains(new RecipientInfo(UserData.getInstance().getCurrentUserEmail()));
        mAddMeButton.setEnabled(!selfSigned);
    }

    private void commitOrForgetEditText() {
        // An editor action is fired on a focused auto-complete field to commit its text. If that
        // leaves an error on the field, the error and the text are cleared and the action is fired
        // again, dropping the invalid entry.
        View focus = getActivity().getCurrentFocus();
        if (focus instanceof AutoCompleteTextView) {
            AutoCompleteTextView textEntry = (AutoCompleteTextView) focus;
            textEntry.onEditorAction(KeyEvent.KEYCODE_ENTER);
            if (textEntry.getError() != null) {
                textEntry.setError(null);
                textEntry.setText("");
                textEntry.onEditorAction(KeyEvent.KEYCODE_ENTER);
            }
        }
    }

    //------------------------------------------
    // Model data observer

    private PropertyChangeListener mModelListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // Changes to the signer list re-evaluate the add-me button. Other property names are
            // ignored.
            switch (event.getPropertyName()) {
                case "AgreementTo":
                    updateAddMeButton();
                    break;
            }
        }
    };
}
