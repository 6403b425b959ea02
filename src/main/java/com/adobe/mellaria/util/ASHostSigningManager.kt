/*
 * Runs the in-person hosting flow that picks who will act on an agreement on this device and
 * publishes that choice through currentUser. processHostWorkflows first stops on an agreement with
 * no next participants via checkOutdatedDoc. Otherwise it either falls back to the logged-in
 * user's email, or takes one recipient, or one picked from a list, through two dialogs: a
 * pass-the-device prompt, then an affirmation prompt. The private helpers turn the category string
 * into dialog texts, a list title and analytics action names.
 */
package com.adobe.mellaria.util

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

import androidx.lifecycle.MutableLiveData

import com.adobe.mellaria.R
import com.adobe.mellaria.analytics.ESDCMAnalytics
import com.adobe.mellaria.echosignutils.CommonHelper
import com.adobe.mellaria.echosignutils.UserData
import com.adobe.mellaria.rest.AgreementInfo

import java.util.Locale

class ASHostSigningManager {

    /**
     * Observers receive the chosen person: the logged-in user's email on the fallback paths, or
     * the recipient's display text after proceed. LiveData.setValue must run on the main thread,
     * so processHostWorkflows must be called there too, since its fallback paths set the value
     * directly.
     */
    @JvmField
    val currentUser = MutableLiveData<String>()
    /**
     * Processes workflows based on the given conditions and agreement information.
     * @param activity The agreement view activity to access string.
     * @param agreementInfo The agreement information object.
     * @param recipients The names of the recipients as an array of CharSequences.
     * @param agreementsCategory The category of the agreement.
     * @param shouldExitScreen Whether if agreement view screen should be exited after processing.
     */
    fun processHostWorkflows(
        activity: Activity,
        agreementInfo: AgreementInfo?,
        recipients: Array<CharSequence>?,
        agreementsCategory: String,
        shouldExitScreen: Boolean
    ) {
        // Check for outdated documents; if outdated, fall back to the current user.
        if (agreementInfo != null && checkOutdatedDoc(activity, agreementInfo)) {
            // The method returns here, so the dialogs below do not open and currentUser is not set
            // again.
            currentUser.value = UserData.getInstance().currentUserEmail
            return
        }

        // A null array means there is no recipient data, so the logged-in user is used. A non-null
        // array of size 0 takes the list branch and shows a list with no items.
        if (recipients != null) {
            if (recipients.size == 1) {
                // With a single recipient no choice is needed, so the pass-device dialog opens at
                // once for recipients[0].
                val recipientNameForChrome: String = (recipients[0]).toString()
                // Runs when the pass-device dialog is confirmed, and only then is the second
                // dialog built, so currentUser is not written until both dialogs are confirmed.
                val onClickSigner = DialogInterface.OnClickListener { _, _ ->
                    logPassActionDoneAnalyticsForHostWorkflows(agreementsCategory)
                    // The %s is replaced literally rather than formatted, so every occurrence gets
                    // the name. For example, "Hand to %s" with recipient "X" becomes "Hand to X".
                    // An unknown category yields an empty message.
                    val stringForChromeSig =
                        getSignerString(agreementsCategory, activity)
                            .replace("%s", recipientNameForChrome)
                    val onClickProceed = DialogInterface.OnClickListener { _, _ ->
                        logProceedActionAnalyticsForHostWorkflows(agreementsCategory)
                        // This is the only place where a recipient rather than the logged-in user
                        // becomes currentUser. The value is the recipient's text as listed.
                        currentUser.value = recipientNameForChrome
                    }
                    CommonHelper.showInfo(
                        activity,
                        stringForChromeSig,
                        shouldExitScreen, onClickProceed, true,
                        activity.resources.getString(R.string.IDS_PREVIEW_CHROME_PROCEED)
                    )
                }
                // This string goes through String.format, so the template's format specifier takes
                // the recipient name. The empty template of an unknown category formats to an
                // empty string.
                val stringToPassDeviceToSigner =
                    getPassDeviceToSignerString(agreementsCategory, activity)
                val stringForChrome =
                    String.format(stringToPassDeviceToSigner, recipientNameForChrome)
                CommonHelper.showInfo(
                    activity, stringForChrome,
                    shouldExitScreen, onClickSigner, true
                )
            } else {
                // The title lookup uppercases the category, while the other helpers match it
                // exactly. So "out for approval" gets the approver title here but empty dialog
                // texts and an empty analytics action.
                val title = getTitleForMultipleRecipientsInHostWorkflow(agreementsCategory, activity)
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(title)
                // item is the tapped row's index into recipients, so the same two-dialog chain as
                // the single-recipient branch runs for recipients[item].
                builder.setItems(recipients) { _, item ->
                    val recipientNameForChrome: String = (recipients[item]).toString()
                    val onClickSigner = DialogInterface.OnClickListener { _, _ ->
                        logPassActionDoneAnalyticsForHostWorkflows(agreementsCategory)
                        val stringForChromeSig =
                            getSignerString(agreementsCategory, activity)
                                .replace("%s", recipientNameForChrome)
                        val onClickProceed = DialogInterface.OnClickListener { _, _ ->
                            logProceedActionAnalyticsForHostWorkflows(agreementsCategory)
                            currentUser.value = recipientNameForChrome
                        }
                        CommonHelper.showInfo(
                            activity,
                            stringForChromeSig,
                            shouldExitScreen, onClickProceed, true,
                            activity.resources.getString(R.string.IDS_PREVIEW_CHROME_PROCEED)
                        )
                    }
                    val stringToPassDeviceToSigner =
                        getPassDeviceToSignerString(agreementsCategory, activity)
                    val stringForChrome =
                        String.format(stringToPassDeviceToSigner, recipientNameForChrome)
                    CommonHelper.showInfo(
                        activity, stringForChrome, shouldExitScreen, onClickSigner, true
                    )
                }
                val alert = builder.create()
                alert.show()
            }
        } else { // if not data available send recipient email id which is current logged in user
            val recipientEmail = UserData.getInstance().currentUserEmail
            currentUser.value = recipientEmail
        }
    }

    /**
     * Check if there are any pending recipients in an agreement.
     * This function checks if the given AgreementInfo object has no pending recipients
     * and displays an appropriate message via a dialog if no recipients are found.
     *
     * @param agreementInfo The AgreementInfo object containing agreement information.
     * @return True if there are no pending recipients, false otherwise.
     */
    fun checkOutdatedDoc(
        activity: Activity,
        agreementInfo: AgreementInfo
    ): Boolean {
        // An agreement with no next participants gets a version conflict dialog, and true is
        // returned so processHostWorkflows stops before any recipient dialog. false is passed
        // where processHostWorkflows passes shouldExitScreen.
        if (agreementInfo.nextParticipantInfo.size == 0) {
            val doneAfterPrivacyPolicyDialogClickListener =
                DialogInterface.OnClickListener { _, _ ->
                    // Result code reporting a version conflict to the caller
                    activity.setResult(102)
                }
            CommonHelper.showInfo(
                activity, activity.resources.getString(R.string.IDS_ESIGN_VERSION_CONFLICT),
                false, doneAfterPrivacyPolicyDialogClickListener, false
            )
            return true
        }
        return false
    }


    /**
     * Maps the exact category string to the pass-device action. An unmatched category still sends
     * a tracking call, with an empty action name.
     */
    private fun logPassActionDoneAnalyticsForHostWorkflows(category: String) {
        val action = when (category) {
            "OUT FOR DELIVERY" -> "Pass Device to Acknowledger Done"
            "OUT FOR APPROVAL" -> "Pass Device to Approver Done"
            "OUT FOR FORM FILLING" -> "Pass Device to Form Filler Done"
            "OUT FOR ACCEPTANCE" -> "Pass Device to Acceptor Done"
            "OUT FOR SIGNATURE" -> "Pass Device to Signer Done"
            else -> ""
        }
        ESDCMAnalytics.getInstance().trackAction(
            action,
            "Signing",
            ESDCMAnalytics.getAgreementCategoryForAnalytics(category), null
        )
    }

    /**
     * Starting from the signer title means an unmatched category still gets a title. Uppercasing
     * with the default locale lets lower-case or mixed-case categories match.
     */
    private fun getTitleForMultipleRecipientsInHostWorkflow(
        agreementsCategory: String,
        activity: Activity
    ): String {
        var title = activity.resources.getString(R.string.signer_title)
        when (agreementsCategory.uppercase(Locale.getDefault())) {
            "OUT FOR APPROVAL" -> title =
                activity.resources.getString(R.string.approver_title)

            "OUT FOR SIGNATURE" -> title =
                activity.resources.getString(R.string.signer_title)

            "OUT FOR ACCEPTANCE" -> title =
                activity.resources.getString(R.string.acceptor_title)

            "OUT FOR FORM FILLING" -> title =
                activity.resources.getString(R.string.filler_title)

            "OUT FOR DELIVERY" -> title =
                activity.resources.getString(R.string.acknowledger_title)
        }
        return title
    }

    /**
     * Returns the affirmation template for the second dialog, which is filled by literal replace
     * in processHostWorkflows. Unknown or differently cased categories give an empty string.
     */
    private fun getSignerString(
        agreementsCategory: String,
        activity: Activity
    ): String {
        return when (agreementsCategory) {
            "OUT FOR APPROVAL" -> activity.resources.getString(
                R.string.IDS_SIGNVIEW_AFFIRM_APPROVE
            )

            "OUT FOR ACCEPTANCE" -> activity.resources.getString(
                R.string.IDS_SIGNVIEW_AFFIRM_ACCEPT
            )

            "OUT FOR FORM FILLING" -> activity.resources.getString(R.string.IDS_SIGNVIEW_AFFIRM_FILL)
            "OUT FOR SIGNATURE" -> activity.resources.getString(
                R.string.IDS_SIGNVIEW_AFFIRM_SIGN
            )

            "OUT FOR DELIVERY" -> activity.resources.getString(
                R.string.IDS_SIGNVIEW_AFFIRM_ACKNOWLEDGE
            )

            else -> ""
        }
    }

    /**
     * Uses the same category matching as the pass-device logging, but for the second dialog's
     * proceed button. It runs just before currentUser is set.
     */
    private fun logProceedActionAnalyticsForHostWorkflows(category: String) {
        val action = when (category) {
            "OUT FOR DELIVERY" -> "In Person Acknowledge Proceed"
            "OUT FOR APPROVAL" -> "In Person Approval Proceed"
            "OUT FOR FORM FILLING" -> "In Person Form Filling Proceed"
            "OUT FOR ACCEPTANCE" -> "In Person Accept Proceed"
            "OUT FOR SIGNATURE" -> "In Person Signing Proceed"
            else -> ""
        }
        ESDCMAnalytics.getInstance().trackAction(
            action,
            "Signing",
            ESDCMAnalytics.getAgreementCategoryForAnalytics(category), null
        )
    }

    /**
     * Returns the first dialog's template, which is consumed by String.format. Unmatched
     * categories return an empty string.
     */
    private fun getPassDeviceToSignerString(
        agreementsCategory: String,
        activity: Activity
    ): String {
        return when (agreementsCategory) {
            "OUT FOR APPROVAL" -> activity.resources.getString(
                R.string.IDS_PREVIEW_CHROME_PASS_DEVICE_APPROVER
            )

            "OUT FOR ACCEPTANCE" -> activity.resources.getString(
                R.string.IDS_PREVIEW_CHROME_PASS_DEVICE_ACCEPTOR
            )

            "OUT FOR FORM FILLING" -> activity.resources.getString(R.string.IDS_PREVIEW_CHROME_PASS_DEVICE_FILLER)
            "OUT FOR SIGNATURE" -> activity.resources.getString(
                R.string.IDS_PREVIEW_CHROME_PASS_DEVICE_SIGNER
            )

            "OUT FOR DELIVERY" -> activity.resources.getString(
                R.string.IDS_PREVIEW_CHROME_PASS_DEVICE_ACKNOWLEDGER
            )

            else -> ""
        }
    }


}
