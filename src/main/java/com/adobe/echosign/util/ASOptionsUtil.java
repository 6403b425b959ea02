/*
 * Static helpers for agreement screens. They open dialog fragments for cancel/replace, reminders
 * and history, start the signing or PDF viewer activities with their extras, and map category
 * strings and status codes to groups and localized labels. The host-signing helpers work over
 * participant sets: processHostSignApprove pairs recipients with signing URLs through
 * hasSigningUrl and participantRolesContainDelegate. extractSignerEmails picks who acts next and
 * narrows the result to the current user when that user is among them. The nested types carry
 * results and callbacks.
 */
package com.adobe.echosign.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.adobe.echosign.R;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.nativesigning.PDFViewerActivity;
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails;
import com.adobe.mellaria.nativesigning.data.models.PdfDownloadImpl;
import com.adobe.mellaria.nativesigning.data.models.SigningParticipantRole;
import com.adobe.mellaria.ui.fragments.CancelReplaceFragment;
import com.adobe.mellaria.rest.AgreementEventType;
import com.adobe.mellaria.rest.AgreementInfo;
import com.adobe.mellaria.rest.DocumentHistoryEvent;
import com.adobe.mellaria.rest.NextParticipantInfo;
import com.adobe.mellaria.rest.ParticipantInfo;
import com.adobe.mellaria.rest.ParticipantRole;
import com.adobe.mellaria.rest.ParticipantSetInfo;
import com.adobe.mellaria.rest.UserAgreementStatus;
import com.adobe.mellaria.rest.UserDocumentStatus;
import com.adobe.mellaria.ui.DocumentSignActivity;
import com.adobe.mellaria.ui.fragments.AgreementListFragment;
import com.adobe.mellaria.ui.fragments.DocumentHistoryDialogFragment;
import com.adobe.mellaria.ui.fragments.ReminderFragment;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.SigningUrl;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.SigningUrlResult;

import java.util.ArrayList;
import java.util.List;

public class ASOptionsUtil {

    /**
     * Shows the cancel/replace dialog only when a network is available; otherwise it shows a
     * no-connection message and creates no fragment.
     */
    public static void startCancelReplaceTask(Activity activity, CancelReplaceFragment.CancelOrReplaceDocumentListener cancelOrReplaceDocumentListener, CancelReplaceFragment.AgreementAction agreementAction, String agreementCategory, SigningParticipantRole signingParticipantRole) {
        if (CommonHelper.isNetworkAvailable(activity)) {
            final CancelReplaceFragment cralertFragment = CancelReplaceFragment.newInstance();
            final Bundle alertFragmentInfo = new Bundle();
            alertFragmentInfo.putSerializable("AgreementAction", agreementAction);
            alertFragmentInfo.putString("agreementCategory", agreementCategory);
            alertFragmentInfo.putSerializable("SigningParticipantRole", signingParticipantRole);
            cralertFragment.setArguments(alertFragmentInfo);
            // The listener is set on the instance, while the arguments Bundle carries only the
            // serializable and string values.
            cralertFragment.setmCancelOrReplaceListener(cancelOrReplaceDocumentListener);
            cralertFragment.show(activity.getFragmentManager(), "cancelReplaceFragment");
        } else {
            CommonHelper.showInfo(activity, activity.getResources()
                    .getString(R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION), false,
                    null);
        }
    }

    /**
     * Same network check as startCancelReplaceTask; here the listener is passed to the fragment
     * constructor.
     */
    public static void startSendReminderTask(Activity activity, ReminderFragment.SendReminderListener sendReminderListener) {
        if (CommonHelper.isNetworkAvailable(activity)) {
            ReminderFragment frag = new ReminderFragment(sendReminderListener);
            frag.show(activity.getFragmentManager(), "reminderFragment");
        } else {
            CommonHelper.showInfo(activity, activity.getResources()
                        .getString(R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION), false,
                    null);
        }
    }

    /**
     * Shows the history dialog with the status as its title argument and returns that same dialog
     * typed as a HistoryDetailListener; the fragment tag is the localized history string.
     */
    public static AgreementListFragment.HistoryDetailListener showHistoryDetails(Activity activity, String agreementStatus, CachedDocumentDetails cachedDocumentDetails) {
        FragmentManager fm = activity.getFragmentManager();
        DocumentHistoryDialogFragment eSign = new DocumentHistoryDialogFragment(agreementStatus, cachedDocumentDetails);
        Bundle args = new Bundle();
        args.putString("title", agreementStatus);
        eSign.setArguments(args);
        eSign.show(fm,
                activity.getString(R.string.IDS_PREVIEW_CHROME_DOCUMENT_HISTORY));
        return eSign;
    }


    // check the href of each signing URLs and add the email which contains
    // signing URL
    public static GetSigningUrlsAndRecipients processHostSignApprove(SigningUrlResult mgetSigningUrlResponse, List<ParticipantSetInfo> participants) {
        // For each returned signing-URL entry, its email is looked up among the participant sets;
        // if that participant holds a delegate role, its alternates' emails are used instead of
        // its own. A candidate is added only once, and only when hasSigningUrl finds an entry for
        // it, which also appends that entry's URL, so recipients and URLs stay index-aligned.
        // Example: entries a@x and b@x, where a has a delegate role with alternate c@x. c@x is
        // added only if the response also has an entry for c@x, and b@x is added with its own URL.
        ArrayList<String> mRecipients = new ArrayList<String>();
        ArrayList<String> mSigningUrls = new ArrayList<String>();
        for (int i = 0; i < mgetSigningUrlResponse.signingUrls.size(); i++) {
            String email = mgetSigningUrlResponse.signingUrls.get(i).email;
            ArrayList<String> delegateEmails = new ArrayList<String>();
            if (participantRolesContainDelegate(email, participants, delegateEmails)) {
                for (int j = 0; j < delegateEmails.size(); j++) {
                    // The contains check skips repeats, and hasSigningUrl runs only for new
                    // emails, so no URL is appended twice.
                    if (!mRecipients.contains(delegateEmails.get(j))) {
                        if (hasSigningUrl(mgetSigningUrlResponse, delegateEmails.get(j), mSigningUrls)) {
                            mRecipients.add(delegateEmails.get(j));
                        }
                    }
                }
            } else {
                if (!mRecipients.contains(email)) {
                    if (hasSigningUrl(mgetSigningUrlResponse, email, mSigningUrls)) {
                        mRecipients.add(email);
                    }
                }
            }
        }
        GetSigningUrlsAndRecipients getSingingUrlsAndRecipients = new GetSigningUrlsAndRecipients();
        getSingingUrlsAndRecipients.setRecipients(mRecipients);
        getSingingUrlsAndRecipients.setSigningUrls(mSigningUrls);
        return getSingingUrlsAndRecipients;
    }

    /**
     * Builds the list of emails expected to act next. It first collects the next-participant
     * emails, then examines each participant set whose first member is among them. It adds that
     * member's alternates and, depending on the delegate-role test below, the member itself.
     */
    public static List<String> extractSignerEmails(AgreementInfo agreementInfo) {
        final List<String> nextParticipantEmails = new ArrayList<String>();
        List<String> signerEmails = new ArrayList<String>();
        for (int i = 0; i < agreementInfo.getNextParticipantInfo().size(); i++) {
            nextParticipantEmails.add(agreementInfo.getNextParticipantInfo().get(i).getEmail());
        }

        for (int i = 0; i < agreementInfo.getParticipantSetInfos().size(); i++) {
            ParticipantSetInfo participantSetInfo = agreementInfo.getParticipantSetInfos().get(i);
            // Sets without members are skipped, and only the first member of each set is
            // considered.
            if (participantSetInfo.getParticipantSetMemberInfos().isEmpty()) continue;
            ParticipantInfo participantSetMemberInfo = participantSetInfo.getParticipantSetMemberInfos().get(0);
            Boolean isDelegatableRole = false;
            // Delegate roles count only when the member has alternates; a set with a delegate role
            // but no alternates still falls through to adding the member itself below.
            if (participantSetMemberInfo.getAlternateParticipants().size() > 0) {
                if (participantSetInfo.getParticipantRoles().contains(ParticipantRole.DELEGATE_TO_SIGNER) ||
                        participantSetInfo.getParticipantRoles().contains(ParticipantRole.DELEGATE_TO_APPROVER) ||
                        participantSetInfo.getParticipantRoles().contains(ParticipantRole.DELEGATE_TO_ACCEPTOR) ||
                        participantSetInfo.getParticipantRoles().contains(ParticipantRole.DELEGATE_TO_ACKNOWLEDGER) ||
                        participantSetInfo.getParticipantRoles().contains(ParticipantRole.DELEGATE_TO_FILLER)) {
                    isDelegatableRole = true;
                }
                for (int j = 0; j < participantSetMemberInfo.getAlternateParticipants().size(); j++) {
                    ParticipantSetInfo participantSetInfo1 = participantSetMemberInfo.getAlternateParticipants().get(j);
                    if (participantSetInfo1.getParticipantSetMemberInfos().isEmpty()) continue;
                    ParticipantInfo participantSetMemberInfo1 = participantSetInfo1.getParticipantSetMemberInfos().get(0);
                    // The test uses the primary member's email: every alternate of a next-in-line
                    // member is added, and none is added if the primary is not next.
                    if (nextParticipantEmails.contains(participantSetMemberInfo.getEmail())) {
                        signerEmails.add(participantSetMemberInfo1.getEmail());
                    }
                }
            }
            /*If Delegatable role is not present then add the participant itself when it is a next participant*/
            if (!isDelegatableRole) {
                if (nextParticipantEmails.contains(participantSetMemberInfo.getEmail())) {
                    signerEmails.add(participantSetMemberInfo.getEmail());
                }
            }
        }
        /*If Agreement is send to me as sender and its host sign then there will be only one Agrement with signer email as current user email (which will be present in next participant as well)*/
        for (int i = 0; i < signerEmails.size(); i++) {
            String signerEmail = signerEmails.get(i);
            // Matches the current user ignoring case. On a match the list is cut to that single
            // email and returned, so [a@x, me@x] becomes [me@x]; otherwise every collected email
            // is returned.
            if (signerEmail.equalsIgnoreCase((UserData.getInstance().getCurrentUserEmail()))) {
                signerEmails.clear();
                signerEmails.add(signerEmail);
                return signerEmails;
            }
        }
        return signerEmails;
    }

    /**
     * Takes the first entry whose email equals the given one exactly, which is case-sensitive,
     * appends its esignUrl to the shared list and returns true; with no match the list is left
     * unchanged.
     */
    private static boolean hasSigningUrl(SigningUrlResult mgetSigningUrlResponse, String email, ArrayList<String> mSigningUrls) {
        for (SigningUrl signingURL : mgetSigningUrlResponse.signingUrls) {
            if (signingURL.email.equals(email)) {
                mSigningUrls.add(signingURL.esignUrl);
                return true;
            }
        }
        return false;
    }

    /**
     * Looks for participant sets whose first member's email matches, ignoring case. On the first
     * such set that holds any of the five delegate roles, it appends the first-member email of
     * each alternate to delegateEmails and returns true. A matching set without a delegate role is
     * passed over and the search continues.
     */
    private static boolean participantRolesContainDelegate(String email, List<ParticipantSetInfo> participants, ArrayList<String> delegateEmails) {
        for (ParticipantSetInfo psi : participants) {
            if (psi.getParticipantSetMemberInfos().size() > 0 && psi.getParticipantSetMemberInfos().get(0).getEmail().equalsIgnoreCase(email)) {
                int[] values =  new int[]{ParticipantRole.DELEGATE_TO_SIGNER, ParticipantRole.DELEGATE_TO_APPROVER, ParticipantRole.DELEGATE_TO_ACCEPTOR, ParticipantRole.DELEGATE_TO_ACKNOWLEDGER, ParticipantRole.DELEGATE_TO_FILLER};
               /*check if the participant roles contain any delegate role id*/
                List<Integer> participantRoles = psi.getParticipantRoles();
                // The bound 5 is the length of values.
                for (int i = 0; i < 5; i++) {
                    if (participantRoles.contains(values[i])) {
                        for (ParticipantSetInfo pi : psi.getParticipantSetMemberInfos().get(0).getAlternateParticipants()) {
                            delegateEmails.add(pi.getParticipantSetMemberInfos().get(0).getEmail());
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * With downloadPDF true this opens the web signing activity with the URL; with false it opens
     * the native PDF viewer, which takes no URL.
     */
    public static void startAgreementSigning(Activity activity, String agreementName, String agreementId, String recipientEmail, int requestCode, String documentWebSignUrl, String agreementCategory, Boolean downloadPDF) {
        if (downloadPDF) {
            startDocumentWebSignActivity(activity, agreementName, agreementId, recipientEmail, requestCode, documentWebSignUrl, agreementCategory);
        } else {
            startPDFViewerActivity(activity, agreementName, agreementId, recipientEmail, requestCode, agreementCategory);
        }
    }

    private static void startPDFViewerActivity(Activity activity, String agreementName, String agreementId, String recipientEmail, int requestCode, String agreementCategory) {

        Intent documentViewer = new Intent(activity, PDFViewerActivity.class);
        documentViewer.putExtra("title", agreementName);
        // A null id or email is left out of the extras instead of being stored.
        if (agreementId != null)
            documentViewer.putExtra("DocKey", agreementId);
        if (recipientEmail != null)
            documentViewer.putExtra("email", recipientEmail);
        documentViewer.putExtra("AgreementsCategory", agreementCategory);
        // Host-signing mode comes from the category, so agreementCategory must be non-null here or
        // equalsIgnoreCase throws; the download path is built from the id and email.
        documentViewer.putExtra("isHostSigning", isWaitingForOthersCategory(agreementCategory));
        documentViewer.putExtra("agreement_download_path", PdfDownloadImpl.Companion.pathForDownload(agreementId, recipientEmail));
        activity.startActivityForResult(documentViewer, requestCode);
    }

    public static void startDocumentWebSignActivity(Activity activity, String title, String agreementId, String recipientEmail, int requestCode, String documentWebSignUrl, String agreementCategory) {
        Intent launchdocSign = new Intent();
        launchdocSign.setClass(activity, DocumentSignActivity.class);
        launchdocSign.putExtra("title", title);
        if (agreementId != null)
            launchdocSign.putExtra("DocKey", agreementId);
        // The URL extra is added only when present, while title and category are always added.
        if (documentWebSignUrl != null) {
            launchdocSign.putExtra("url", documentWebSignUrl);
        }
        if (recipientEmail != null)
            launchdocSign.putExtra("email", recipientEmail);
        launchdocSign.putExtra("AgreementsCategory", agreementCategory);
        activity.startActivityForResult(launchdocSign, requestCode);
    }

    /**
     * Compares the category text against five strings, ignoring case; a null category throws
     * NullPointerException.
     */
    public static boolean isWaitingForOthersCategory(String agreementCategory) {
        return agreementCategory.equalsIgnoreCase("OUT FOR SIGNATURE") ||
                agreementCategory.equalsIgnoreCase("OUT FOR APPROVAL") ||
                agreementCategory.equalsIgnoreCase("OUT FOR ACCEPTANCE") ||
                agreementCategory.equalsIgnoreCase("OUT FOR DELIVERY") ||
                agreementCategory.equalsIgnoreCase("OUT FOR FORM FILLING");
    }

    /**
     * Check if Agreement is in Waiting for Me category
     *
     * @param agreementCategory
     * @return Boolean
     */

    public static boolean isWaitingForYouCategory(String agreementCategory) {
        // Checks six category strings, ignoring case; as with isWaitingForOthersCategory, null
        // input throws.
        return agreementCategory.equalsIgnoreCase("WAITING FOR ME TO SIGN") ||
                agreementCategory.equalsIgnoreCase("WAITING FOR ME TO APPROVE") ||
                agreementCategory.equalsIgnoreCase("WAITING FOR ME TO DELEGATE") ||
                agreementCategory.equalsIgnoreCase("WAITING FOR ME TO ACKNOWLEDGE") ||
                agreementCategory.equalsIgnoreCase("WAITING FOR ME TO FILL") ||
                agreementCategory.equalsIgnoreCase("WAITING FOR ME TO ACCEPT");
    }

    /**
     * Groups a numeric status: six waiting-for-me codes map to WAITING_FOR_YOU, five out-for codes
     * to WAITING_FOR_OTHERS, and anything else to OTHER. COMPLETED and CANCELED are never returned
     * here.
     */
    public static AGREEMENT_CATEGORY getCategory(int status) {
        switch (status) {
            case UserDocumentStatus.WAITING_FOR_MY_SIGNATURE:
            case UserDocumentStatus.WAITING_FOR_MY_APPROVAL:
            case UserDocumentStatus.WAITING_FOR_MY_DELEGATION:
            case UserDocumentStatus.WAITING_FOR_MY_FORM_FILLING:
            case UserDocumentStatus.WAITING_FOR_MY_ACCEPTANCE:
            case UserDocumentStatus.WAITING_FOR_MY_ACKNOWLEDGEMENT:
                return AGREEMENT_CATEGORY.WAITING_FOR_YOU;
            case UserDocumentStatus.OUT_FOR_SIGNATURE:
            case UserDocumentStatus.OUT_FOR_APPROVAL:
            case UserDocumentStatus.OUT_FOR_FORM_FILLING:
            case UserDocumentStatus.OUT_FOR_ACCEPTANCE:
            case UserDocumentStatus.OUT_FOR_ACKNOWLEDGEMENT:
                return AGREEMENT_CATEGORY.WAITING_FOR_OTHERS;
            default:
                return AGREEMENT_CATEGORY.OTHER;
        }
    }


    public static String getAgreementStatusFromCategory(Activity activity, String category) {

        String statusval = "";
        // A switch on a String compares with equals, so matching is case-sensitive and a null
        // category throws NullPointerException; unmatched text returns the empty string.
        switch (category) {

            case "WAITING FOR ME TO ACKNOWLEDGE":
                statusval = activity.getResources().getString(R.string.IDS_WAITING_FOR_ME_TO_ACKNOWLEDGE);
                break;
            case "WAITING FOR ME TO APPROVE":
                statusval = activity.getResources().getString(R.string.IDS_WAITING_FOR_ME_TO_APPROVE);
                break;
            case "WAITING FOR ME TO SIGN":
                statusval = activity.getResources().getString(R.string.IDS_WAITING_FOR_ME_TO_SIGN);
                break;
            case "WAITING FOR ME TO DELEGATE":
                statusval = activity.getResources().getString(R.string.IDS_WAITING_FOR_ME_TO_DELEGATE);
                break;
            case "WAITING FOR ME TO FILL":
                statusval = activity.getResources().getString(R.string.IDS_WAITING_FOR_ME_TO_FILL);
                break;
            case "WAITING FOR ME TO ACCEPT":
                statusval = activity.getResources().getString(R.string.IDS_WAITING_FOR_ME_TO_ACCEPT);
                break;
            // "OUT FOR DELIVERY" maps to the acknowledge string, and "DELIVERED" below maps to the
            // acknowledged string.
            case "OUT FOR DELIVERY":
                statusval = activity.getResources().getString(R.string.IDS_OUT_FOR_ACKNOWLEDGE);
                break;
            case "OUT FOR APPROVAL":
                statusval = activity.getResources().getString(R.string.IDS_OUT_FOR_APPROVAL);
                break;
            case "OUT FOR SIGNATURE":
                statusval = activity.getResources().getString(R.string.IDS_OUT_FOR_SIGNATURE);
                break;
            case "OUT FOR ACCEPTANCE":
                statusval = activity.getResources().getString(R.string.IDS_OUT_FOR_ACCEPT);
                break;
            case "OUT FOR FORM FILLING":
                statusval = activity.getResources().getString(R.string.IDS_OUT_FOR_FORM_FILL);
                break;
            case "APPROVED":
                statusval = activity.getResources().getString(R.string.IDS_APPROVED);
                break;
            case "DELIVERED":
                statusval = activity.getResources().getString(R.string.IDS_ACKNOWLEDGED);
                break;
            case "SIGNED":
                statusval = activity.getResources().getString(R.string.IDS_SIGNED);
                break;
            case "ACCEPTED":
                statusval = activity.getResources().getString(R.string.IDS_ACCEPTED);
                break;
            case "FORM FILLED":
                statusval = activity.getResources().getString(R.string.IDS_FORM_FILLED);
                break;
            case "CANCELLED / DECLINED":
                statusval = activity.getResources().getString(R.string.IDS_CANCELLED_DECLINED);
                break;
        }
        return statusval;
    }

    /**
     * True when the set's roles include any of ten acting roles: signer, approver, acceptor, form
     * filler and acknowledger, plus the delegate variant of each.
     */
    public static boolean isSignerRole(ParticipantSetInfo pi) {
        if (pi.getParticipantRoles().contains(ParticipantRole.SIGNER) ||
                pi.getParticipantRoles().contains(ParticipantRole.APPROVER) ||
                pi.getParticipantRoles().contains(ParticipantRole.DELEGATE_TO_SIGNER) ||
                pi.getParticipantRoles().contains(ParticipantRole.DELEGATE_TO_APPROVER) ||
                pi.getParticipantRoles().contains(ParticipantRole.ACCEPTOR) ||
                pi.getParticipantRoles().contains(ParticipantRole.FORM_FILLER) ||
                pi.getParticipantRoles().contains(ParticipantRole.ACKNOWLEDGER) ||
                pi.getParticipantRoles().contains(ParticipantRole.DELEGATE_TO_FILLER) ||
                pi.getParticipantRoles().contains(ParticipantRole.DELEGATE_TO_ACCEPTOR) ||
                pi.getParticipantRoles().contains(ParticipantRole.DELEGATE_TO_ACKNOWLEDGER))
            return true;
        else
            return false;
    }

    /**
     * Only the first CREATED event in list order counts. The result is true when its acting email
     * equals the current user's, ignoring case, and false when that email is null or no CREATED
     * event exists.
     */
    public static boolean currentUserIsSender(List<DocumentHistoryEvent> events) {
        boolean currentUserIsSender = false;
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).getType() == AgreementEventType.CREATED) {
                if (events.get(i).getActingUserEmail() != null) {
                    currentUserIsSender = events.get(i).getActingUserEmail().equalsIgnoreCase(UserData.getInstance().getCurrentUserEmail());
                }
                return currentUserIsSender;
            }
        }
        return currentUserIsSender;
    }

    public static boolean participantStatusIsWaitingForMyDelegation(ParticipantSetInfo pi) {
        return pi.getStatus() == UserAgreementStatus.WAITING_FOR_MY_DELEGATION;
    }

    /**
     * Compares the set's first-member email with each next participant, ignoring case; a set with
     * no members never matches, and an empty next list gives false.
     */
    public static boolean participantIsInNextGroup(ParticipantSetInfo pi, List<NextParticipantInfo> nextParticipants) {
        for (NextParticipantInfo npi : nextParticipants) {
            if (pi.getParticipantSetMemberInfos().size() > 0 && npi.getEmail().equalsIgnoreCase(pi.getParticipantSetMemberInfos().get(0).getEmail())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callback with start, completion carrying an untyped result, and cancel.
     */
    public interface AsyncTaskHandler {
        void onStart();

        void onCompletion(Object responseObj);

        void onCancel();
    }

    /**
     * getCategory in this class produces only three of these five values.
     */
    public enum AGREEMENT_CATEGORY {
        WAITING_FOR_YOU, WAITING_FOR_OTHERS, COMPLETED, CANCELED, OTHER
    }

    /**
     * Holder for the result of processHostSignApprove; the two lists are index-aligned, so
     * recipient i goes with signing URL i.
     */
    public static class GetSigningUrlsAndRecipients {
        ArrayList<String> mRecipients;
        ArrayList<String> mSigningUrls;

        public ArrayList<String> getRecipients() {
            return mRecipients;
        }

        public ArrayList<String> getSigningUrls() {
            return mSigningUrls;
        }

        /**
         * The setters store the given list itself, so later changes to it show through the
         * getters.
         */
        public void setRecipients(ArrayList<String> mRecipients) {
            this.mRecipients = mRecipients;
        }

        public void setSigningUrls(ArrayList<String> mSigningUrls) {
            this.mSigningUrls = mSigningUrls;
        }

    }
}
