/*
 * Shows a bottom sheet of actions for one recognized value from a page: a phone number, a web
 * address or an email address. The host activity's FeedbackViewModel is fetched in onCreate and
 * later used by the copy action. initView fills the rows according to buttonType. Each action
 * launches an external app through an intent, records the choice with DCMScanAnalytics, and
 * dismisses the sheet. Cancelling, either with the cancel row or by the dialog's own cancel, is
 * logged once through handleOnCancelDialog.
 */
package com.adobe.dcmscan

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider

import com.adobe.dcmscan.analytics.AnalyticsHelper
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ScanLog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class QuickActionsBottomSheetFragment(private val curContext: Context, private val content: String,
                                      private val buttonType: Int, private val pageId: Int?) : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreate before any view exists, so the copy click listener can rely on it being
     * set.
     */
    private lateinit var viewModel: FeedbackViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is scoped to the activity, so this returns the same FeedbackViewModel
        // instance the host activity uses. If the fragment is not attached, it throws instead.
        val nonNullViewModel = activity?.let { ViewModelProvider(it).get(FeedbackViewModel::class.java) }
        if (nonNullViewModel != null) {
            viewModel = nonNullViewModel
        } else {
            throw Exception("Invalid Activity")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The scrim darkness comes from a shared helper value.
        dialog.window?.setDimAmount(Helper.getDialogScrimOpacity());
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.quick_actions_option_menu_layout, container, false)
        initView(view)
        return view
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back presses and outside taps arrive here. The cancel row calls handleOnCancelDialog
        // itself and then dismiss(), which does not trigger onCancel, so each cancel is logged
        // only once.
        handleOnCancelDialog()
    }

    private fun handleOnCancelDialog() {
        // The action label is empty for a cancel. The category comes from ocrTypeMapping.
        DCMScanAnalytics.getInstance().trackOperationCancelQuickAction(
            AnalyticsHelper.getQuickActionContextData(ocrTypeMapping(), "", pageId)
        )
    }

    private fun initView(view: View) {
        // The !! requires every one of these ids to exist in quick_actions_option_menu_layout.
        val phoneNumberText: TextView = view.findViewById(R.id.options_phone_call_number)!!
        val phoneDivider: View = view.findViewById(R.id.options_phone_call_number_divider)!!
        val mainFunctionText: TextView = view.findViewById(R.id.options_main_function_text)!!
        val copyText: TextView = view.findViewById(R.id.options_copy_text)!!
        val cancelText: TextView = view.findViewById(R.id.options_cancel)!!

        phoneNumberText.setOnClickListener {
            dialPhoneNumber(content)
            DCMScanAnalytics.getInstance().trackOperationSelectQuickAction(
                AnalyticsHelper.getQuickActionContextData("Phone", "Call", pageId)
            )
            dismiss()
        }

        // The call row and its divider apply only to phone numbers.
        if (buttonType != QuickActionsButton.PHONE) {
            phoneNumberText.visibility = View.GONE
            phoneDivider.visibility = View.GONE
        }

        // Types other than these three get no main-row text or listener from this block, so the
        // row keeps whatever the layout defines.
        when (buttonType) {
            QuickActionsButton.PHONE -> {
                mainFunctionText.text = "${ScanContext.get().getString(R.string.quick_actions_text)}: $content"
                mainFunctionText.setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_s_textnumber_22_n, null),
                    null,
                    null,
                    null
                )
                mainFunctionText.setOnClickListener {
                    // For phone numbers, the main row offers a text message rather than a call.
                    composeMmsMessage(content)
                    DCMScanAnalytics.getInstance().trackOperationSelectQuickAction(
                        AnalyticsHelper.getQuickActionContextData("Phone", "SMS", pageId)
                    )
                    dismiss()
                }
            }
            QuickActionsButton.WEBSITE -> {
                mainFunctionText.text = "${ScanContext.get().getString(R.string.quick_actions_link)}: $content"
                mainFunctionText.setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_s_globe_22_n, null),
                    null,
                    null,
                    null
                )
                mainFunctionText.setOnClickListener {
                    openWebPage(content)
                    DCMScanAnalytics.getInstance().trackOperationSelectQuickAction(
                        AnalyticsHelper.getQuickActionContextData("Website", "Navigate", pageId)
                    )
                    dismiss()
                }
            }
            QuickActionsButton.EMAIL -> {
                mainFunctionText.text = "${ScanContext.get().getString(R.string.quick_actions_email_to)}: $content"
                mainFunctionText.setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_s_quick_actions_emailto_22, null),
                    null,
                    null,
                    null
                )
                mainFunctionText.setOnClickListener {
                    composeEmail(arrayOf(content))
                    DCMScanAnalytics.getInstance().trackOperationSelectQuickAction(
                        AnalyticsHelper.getQuickActionContextData("Email", "Compose", pageId)
                    )
                    dismiss()
                }
            }
        }

        // The copy and call labels are set for every type, but the call row stays hidden unless
        // the type is PHONE.
        copyText.text = "${ScanContext.get().getString(R.string.quick_actions_copy)}: $content"
        phoneNumberText.text = "${ScanContext.get().getString(R.string.quick_actions_call)}: $content"
        copyText.setOnClickListener {
            Helper.copyContent(curContext, content, viewModel)
            DCMScanAnalytics.getInstance().trackOperationSelectQuickAction(
                AnalyticsHelper.getQuickActionContextData(ocrTypeMapping(), "Copy", pageId)
            )
            dismiss()
        }
        cancelText.setOnClickListener {
            handleOnCancelDialog()
            dismiss()
        }
    }

    /** Opens default application for dialing a phone number */
    private fun dialPhoneNumber(phoneNumber: String) {
        Intent(Intent.ACTION_DIAL).apply {
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without
            // placing the call.
            val phoneNumberUri = Uri.parse("tel:$phoneNumber")
            data = phoneNumberUri
        }.also { dialIntent ->
            try {
                startActivity(dialIntent)
            } catch (ex: ActivityNotFoundException) {
                // When no app can handle the intent, the failure is only logged, and the caller
                // still dismisses the sheet.
                ScanLog.printStackTrace(ex)
            }
        }
    }

    private fun composeMmsMessage(phoneNumber: String) {
        Intent(Intent.ACTION_SENDTO).apply {
            // The smsto: scheme with ACTION_SENDTO limits the choice to messaging apps.
            val smsToUri = "smsto:$phoneNumber"
            data = Uri.parse(smsToUri)
        }.also { smsIntent ->
            try {
                startActivity(smsIntent)
            } catch (ex: ActivityNotFoundException) {
                ScanLog.printStackTrace(ex)
            }
        }
    }

    private fun openWebPage(url: String) {
        var webpage = Uri.parse(url)
        if (!url.contains("://")) {
            webpage = Uri.parse("https://$url")
        }
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            ScanLog.printStackTrace(ex)
        }
    }

    private fun composeEmail(addresses: Array<String>) {
        Intent(Intent.ACTION_SENDTO).apply {
            // A bare mailto: URI makes only email apps match. The recipients travel in
            // EXTRA_EMAIL.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, addresses)
        }.also { emailIntent ->
            try {
                startActivity(emailIntent)
            } catch (ex: ActivityNotFoundException) {
                ScanLog.printStackTrace(ex)
            }
        }
    }

    /**
     * Maps buttonType to the analytics category, giving "" for any other type.
     */
    private fun ocrTypeMapping(): String {
        return when(buttonType){
            QuickActionsButton.PHONE -> "Phone"
            QuickActionsButton.WEBSITE -> "Website"
            QuickActionsButton.EMAIL -> "Email"
            else -> ""

        }

    }

}
