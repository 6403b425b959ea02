/*
 * Shows a modal dialog whose layout and text depend on the Type it is given. WHATS_NEW_ADJUST
 * inflates a what's-new layout in a transparent, undimmed window, while the other types share one
 * welcome layout and swap its image, title or message. Tapping the continue button in either
 * layout writes acknowledgement flags to Helper preferences according to the type, then dismisses
 * the dialog.
 */
package com.adobe.dcmscan

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.adobe.dcmscan.util.Helper

/**
 * mentionPermission matters only for LOGGED_IN_COMPONENT_LAUNCHED: when it is true, the layout's
 * default message is kept.
 */
class WelcomeDialog(
    activity: Activity, private val mentionPermission: Boolean, val dialogType: Type
) : Dialog(
    activity
), View.OnClickListener {
    private var continueButton: TextView? = null

    enum class Type {
        SKIP_LOGIN,
        LOGGED_IN_COMPONENT_LAUNCHED,
        LOGGED_IN_FILE_BROWSER,
        WHATS_NEW_ADJUST
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        when (dialogType) {
            Type.WHATS_NEW_ADJUST -> {
                setContentView(R.layout.whats_new_dialog_layout)
                setupWhatsNewDialogContent()
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
            else -> {
                setContentView(R.layout.welcome_dialog_layout)
                // The !! asserts that these ids exist in welcome_dialog_layout, so a missing view
                // throws here.
                val whatsNewImage: ImageView = findViewById(R.id.whats_new_image)!!
                val whatsNewTitle: TextView = findViewById(R.id.whats_new_title)!!
                val whatsNewMsg: TextView = findViewById(R.id.whats_new_msg)!!
                when (dialogType) {
                    Type.SKIP_LOGIN -> whatsNewMsg.setText(R.string.welcome_dialog_body_try_it_now)
                    Type.LOGGED_IN_COMPONENT_LAUNCHED -> if (!mentionPermission) {
                        whatsNewMsg.setText(R.string.welcome_dialog_body_review_screen_cloud_storage)
                    }
                    Type.LOGGED_IN_FILE_BROWSER -> {
                        whatsNewImage.setImageDrawable(
                            ContextCompat.getDrawable(
                                ScanContext.get(), R.drawable.ic_s_illusignedinsuccess_96x64
                            )
                        )
                        whatsNewTitle.setText(R.string.welcome_dialog_title_file_browser)
                        whatsNewMsg.setText(R.string.welcome_dialog_body_review_screen_cloud_storage)
                        // This lookup uses a safe call, unlike the ones above, so a layout without
                        // continue_button simply keeps its default label.
                        findViewById<TextView>(R.id.continue_button)?.setText(R.string.capture_continue)
                    }
                    else -> {}
                }
            }
        }
        // The button is looked up after the when, so whichever layout was inflated gets the click
        // listener.
        continueButton = findViewById(R.id.continue_button)
        continueButton?.setOnClickListener(this)
        // WHATS_NEW_ADJUST puts no dim behind its transparent window; every other type uses the
        // app's scrim opacity.
        window?.setDimAmount(if (dialogType == Type.WHATS_NEW_ADJUST) 0.0f else Helper.getDialogScrimOpacity())
    }

    /**
     * Only the continue button's onClick calls dismiss.
     */
    override fun onBackPressed() {
        // inhibit back button press
    }

    override fun onClick(v: View) {
        when (dialogType) {
            // Both logged-in types clear the save-PDF coachmark flag; SKIP_LOGIN changes no
            // preference.
            Type.LOGGED_IN_FILE_BROWSER, Type.LOGGED_IN_COMPONENT_LAUNCHED ->
                Helper.setCoachmarkSavePDFNeedAcknowledgement(false)
            Type.WHATS_NEW_ADJUST -> {
                // Besides clearing the coachmark flag, this turns off the adjust card preference
                // and records the what's-new dialog as shown.
                Helper.setShouldShowWhatsNewAdjustCardPref(false)
                Helper.setCoachmarkSavePDFNeedAcknowledgement(false)
                Helper.setWhatsNewAdjustShown(true)
            }
            else -> {}
        }
        dismiss()
    }

    /**
     * Fills content only for WHATS_NEW_ADJUST: it sets the first feature item's title and body,
     * then makes that item visible.
     */
    private fun setupWhatsNewDialogContent() {
        when (this.dialogType) {
            Type.WHATS_NEW_ADJUST -> {
                val itemOne = findViewById<LinearLayout>(R.id.first_feature_item)!!
                val itemOneTitle = findViewById<TextView>(R.id.first_feature_title)!!
                val itemOneBody = findViewById<TextView>(R.id.first_feature_message)!!

                itemOneTitle.setText(R.string.adjust_whats_new_title)
                itemOneBody.setText(R.string.adjust_whats_new_body)

                itemOne.visibility = View.VISIBLE
            }
            else -> {}
        }
    }
}
