/*
 * A modal dialog collects a password, either to open a protected document or, when removePassword
 * is true, to remove its protection. onCreate sets the title, message and positive label for the
 * chosen mode and shows a red field and error text when retryCount is 1 or 2. It keeps the
 * positive button disabled until the field holds text. The positive button passes the typed text
 * to onPasswordEntered or onPasswordRemoved and dismisses, while the negative button calls its
 * listener and dismisses. A one-time layout check stacks the buttons vertically when they do not
 * fit side by side.
 */
package com.adobe.dcmscan.util

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.adobe.dcmscan.R
import com.adobe.dcmscan.databinding.PasswordDialogLayoutBinding

/**
 * Dialog for entering Protect passwords, also used for removing passwords
 */
class PasswordDialog constructor(val activity: Activity,
                                 private val retryCount: Int = 0,
                                 private val passwordInputListener: OnPasswordInputListener?,
                                 private val negativeButtonListener: View.OnClickListener?,
                                 private val dismissListener: DialogInterface.OnDismissListener?,
                                 private val removePassword: Boolean = false
) : Dialog(activity) {
    companion object {
        /**
         * Compared against retryCount: a count from one up to below this shows the incorrect-password
         * message and red field; zero, or this value or higher, hides both.
         */
        const val RETRY_MAX_COUNT = 3
    }
    /**
     * Set on the first layout pass so the button-fit check is scheduled once; later layout changes
     * skip it.
     */
    private var buttonsPlacementCalculated = false

    /**
     * Receives the raw typed text after the positive button is tapped with non-empty input;
     * removePassword decides which method fires.
     */
    interface OnPasswordInputListener {
        fun onPasswordEntered(password: String)
        fun onPasswordRemoved(password: String)
    }

    /**
     * Inflated on first access in onCreate; every view lookup below goes through this one binding.
     */
    private val binding: PasswordDialogLayoutBinding by lazy {
        PasswordDialogLayoutBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = binding.root
        // Android requires window features to be requested before content is added, so this
        // precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(root)
        // Stays disabled until afterTextChanged sees non-empty text, so an empty password cannot
        // be submitted.
        binding.positiveButton.isEnabled = false

        binding.enterOrRemovePasswordEditText.apply {
            // Posted so focus is requested once the view is attached; together with
            // SOFT_INPUT_STATE_ALWAYS_VISIBLE the keyboard opens on this field.
            post {
                requestFocus()
            }
        }

        binding.passwordDialogTitle.text = activity.getString(if (removePassword) R.string.remove_password_dialog_title else R.string.enter_password_title)
        binding.passwordDialogMessage.text = activity.getString(if (removePassword) R.string.remove_password_dialog_message else R.string.enter_password_message)

        // Change the layout to vertical if both buttons do not fit horizontally
        val sameDirectionButtonsLayout = findViewById<LinearLayout>(R.id.buttons_layout)!!
        binding.passwordDialogRoot.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (!buttonsPlacementCalculated) {
                // Posted so lineCount and widths are read after the buttons are measured. Example:
                // buttons 250 and 260, paddings 40 and 2×24 give 598, so a 600px root stays
                // horizontal and a 598px root goes vertical.
                binding.positiveButton.post {
                    if (binding.positiveButton.lineCount > 1 || binding.negativeButton.lineCount > 1 ||
                            binding.passwordDialogRoot.width <= binding.negativeButton.width + binding.positiveButton.width +
                            context.resources.getDimensionPixelSize(R.dimen.close_capture_survey_button_left_padding) +
                            context.resources.getDimensionPixelSize(R.dimen.password_dialog_padding) * 2) {
                        // One params object is shared by both buttons: full width, wrapped height
                        // and the same margins.
                        val buttonsLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        buttonsLayoutParams.marginStart = context.resources.getDimensionPixelSize(R.dimen.password_dialog_padding)
                        buttonsLayoutParams.marginEnd = context.resources.getDimensionPixelSize(R.dimen.password_dialog_button_padding)
                        buttonsLayoutParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.password_dialog_padding)

                        binding.positiveButton.layoutParams = buttonsLayoutParams
                        binding.negativeButton.layoutParams = buttonsLayoutParams

                        sameDirectionButtonsLayout.orientation = LinearLayout.VERTICAL

                        buttonsPlacementCalculated = true
                    }
                }

                // Set right away, before the posted check runs, so further layout changes queue no
                // second check even when the buttons fit.
                buttonsPlacementCalculated = true
            }
        }

        // Determine whether an earlier entered password was wrong and show a message if the number of tries does not exceed the max retry count
        if (retryCount in 1 until RETRY_MAX_COUNT) {
            binding.incorrectPasswordMessage.visibility = View.VISIBLE

            binding.enterOrRemovePasswordTextInputLayout.background = ContextCompat.getDrawable(activity, R.drawable.password_field_background_wrong_input)
        } else {
            // retryCount 0 (first attempt) or 3 and above reach this branch, so no error is shown.
            binding.incorrectPasswordMessage.visibility = View.GONE

            binding.enterOrRemovePasswordTextInputLayout.background = ContextCompat.getDrawable(activity, R.drawable.password_field_background)
        }

        // Watch for text input in the password field
        binding.enterOrRemovePasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // Any edit clears the error state set from retryCount, so the red field only lasts
            // until the user types.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Hide the wrong password message and its red highlight
                binding.incorrectPasswordMessage.visibility = View.GONE

                binding.enterOrRemovePasswordTextInputLayout.background = ContextCompat.getDrawable(activity, R.drawable.password_field_background)
            }

            override fun afterTextChanged(editable: Editable) {
                // Enable the positive button as soon as there is some input
                binding.positiveButton.isEnabled = binding.enterOrRemovePasswordEditText.text.toString().isNotEmpty()
            }
        })

        // Remove mode reuses its title string as the button label.
        binding.positiveButton.text = activity.getString(if (removePassword) R.string.remove_password_dialog_title else R.string.open)
        binding.positiveButton.setOnClickListener {
            if (!removePassword) {
                // Open mode dismisses before notifying the listener, while remove mode notifies
                // first; the text is read from the field in either order.
                dismiss()

                passwordInputListener?.onPasswordEntered(binding.enterOrRemovePasswordEditText.text.toString())
            } else {
                passwordInputListener?.onPasswordRemoved(binding.enterOrRemovePasswordEditText.text.toString())

                dismiss()
            }
        }
        // Dialog routes cancel, such as a back press, through dismiss, so this listener also runs
        // on that path.
        this.setOnDismissListener(dismissListener ?: DialogInterface.OnDismissListener { dismiss() })

        binding.negativeButton.setOnClickListener {
            // The listener runs before dismiss, while the dialog is still showing.
            negativeButtonListener?.onClick(it)
            dismiss()
        }

        // Configure the window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // A transparent window background leaves only the layout's own background visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(Helper.dialogScrimOpacity)
    }
}
