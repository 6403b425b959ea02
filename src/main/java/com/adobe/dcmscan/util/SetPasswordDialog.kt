/*
 * Shows a dialog where the user types a password twice before the client's positive-button
 * listener is notified. Text watchers on both fields keep the positive button enabled only while
 * both fields are non-empty. The password watcher also counts characters that ISO-8859-1 cannot
 * encode, and a click is ignored while any remain. doPasswordsMatch and handlePasswordsDontMatch
 * let a caller compare the fields and flag a mismatch, and the next edit of the confirm field
 * clears that flag. After the first layout pass, the button row may switch to a vertical stack
 * when the buttons do not fit side by side.
 */
package com.adobe.dcmscan.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.adobe.dcmscan.CaptureActivity
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.databinding.SetPasswordDialogLayoutBinding
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder

class SetPasswordDialog(val activity: Activity) : Dialog(activity) {
    /**
     * Inflated on first access; onCreate sets its root as the content view.
     */
    private val binding: SetPasswordDialogLayoutBinding by lazy {
        SetPasswordDialogLayoutBinding.inflate(layoutInflater)
    }
    private var positiveButtonClientListener: View.OnClickListener? = null
    /**
     * Wraps the client's listener and drops the click while the password holds any character the
     * encoder rejects. It does not dismiss the dialog, so closing it is left to the client.
     */
    private val positiveButtonListener = View.OnClickListener {
        if (numInvalidCharsInPassword != 0) {
            return@OnClickListener
        }
        positiveButtonClientListener?.onClick(it)
    }
    private var negativeButtonClientListener: View.OnClickListener? = null
    /**
     * Dismisses before notifying the client, so the dialog closes even when no client listener was
     * set.
     */
    private var negativeButtonListener = View.OnClickListener {
        dismiss()
        negativeButtonClientListener?.onClick(it)
    }
    /**
     * Set once the first layout change has scheduled the button-fit check, so later layout passes
     * skip it.
     */
    private var buttonsPlacementCalculated = false
    /**
     * Recomputed from scratch on every password edit; zero means every character is encodable.
     */
    private var numInvalidCharsInPassword = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = binding.root
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(root)
        binding.negativeButton.setOnClickListener(negativeButtonListener)
        binding.positiveButton.setOnClickListener(positiveButtonListener)
        // Starts disabled because both fields start empty; the text watchers enable it again.
        binding.positiveButton.isEnabled = false
        // The message is replaced with the in-review wording only when the host is a
        // CaptureActivity.
        if (activity is CaptureActivity) {
            binding.setPasswordDialogMessage.setText(
                ScanContext.get().run {
                    getString(R.string.set_password_message_in_review)
                }
            )
        }
        // If the dialog is too narrow to fit the texts and padding, stack the positive and negative buttons.
        val buttonsLayout = findViewById<LinearLayout>(R.id.buttons_layout)!!

        binding.setPasswordDialogRoot.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener  {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    if (!buttonsPlacementCalculated) {
                        // Since multiple layout changes get triggered as this dialog is displayed, just calculate
                        // the button placement on the first layout change after the listener is added.
                        binding.positiveButton.post {
                            // Stacks the buttons when either label wraps, or when the root is no
                            // wider than both buttons plus the gap and the dialog padding on each
                            // side; for example a 600 px root with two 250 px buttons, a 40 px gap
                            // and 32 px padding needs 250+250+40+64 = 604, so the buttons stack.
                            if (binding.positiveButton.lineCount > 1
                                || binding.negativeButton.lineCount > 1
                                || (binding.setPasswordDialogRoot.width <=
                                        (binding.negativeButton.width + binding.positiveButton.width
                                                + context.resources.getDimensionPixelSize(R.dimen.close_capture_survey_button_left_padding)
                                                + context.resources.getDimensionPixelSize(R.dimen.password_dialog_padding) * 2))
                            ) {
                                // Both buttons share one full-width params object with the same
                                // margins, so they line up when stacked.
                                val buttonLayoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    marginStart =
                                        context.resources.getDimensionPixelSize(R.dimen.password_dialog_padding)
                                    marginEnd =
                                        context.resources.getDimensionPixelSize(R.dimen.password_dialog_button_padding)
                                    bottomMargin =
                                        context.resources.getDimensionPixelSize(R.dimen.password_dialog_padding)
                                }
                                binding.positiveButton.setLayoutParams(buttonLayoutParams)
                                binding.negativeButton.setLayoutParams(buttonLayoutParams)
                                buttonsLayout.orientation = LinearLayout.VERTICAL // Stack the buttons.
                                buttonsPlacementCalculated = true
                            }
                        }
                        // Set right after posting rather than inside the posted block, so later
                        // layout passes never queue another check, whether or not stacking
                        // happened.
                        buttonsPlacementCalculated = true
                    }
                }
            }
        )

        binding.confirmPasswordEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Any edit of the confirm field clears a mismatch shown by
                // handlePasswordsDontMatch; the fields are compared again only through
                // doPasswordsMatch.
                binding.confirmPasswordEditText.background = ContextCompat.getDrawable(activity, R.drawable.password_field_background)
                binding.passwordDoNotMatchText.visibility = View.GONE
                binding.positiveButton.isEnabled = !emptyFields()
            }
        })

        binding.passwordEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Counts over the whole text instead of tracking the edit, so pastes and deletions
                // are handled too; for example "pass€" gives a count of 1 because € is outside
                // ISO-8859-1.
                numInvalidCharsInPassword = 0
                s?.let {
                    for (i in it.toString()) {
                        if (!encoder.canEncode(i)) {
                            numInvalidCharsInPassword++
                        }
                    }
                }

                if (numInvalidCharsInPassword == 0) {
                    binding.passwordContainsInvalidCharText.visibility = View.GONE
                    binding.passwordEditText.background = ContextCompat.getDrawable(activity, R.drawable.password_field_background)
                } else {
                    binding.passwordContainsInvalidCharText.visibility = View.VISIBLE
                    binding.passwordEditText.background = ContextCompat.getDrawable(activity, R.drawable.password_field_background_wrong_input)
                }
                // Enabling ignores invalid characters, because positiveButtonListener enforces
                // that rule instead.
                binding.positiveButton.isEnabled = !emptyFields()
            }

        })

        // Truncate input that would take a password field past 32 characters.
        val limitFilter = InputFilter { source, start, end, dest, dstart, dend ->
            val keep = 32 - (dest.length - (dend - dstart))
            // keep is the room left after the replaced range dest[dstart, dend) is removed. With
            // 30 characters in the field and nothing replaced, keep is 2, so typing or pasting
            // "abcd" is cut to "ab". When keep is zero or less, the first iteration returns an
            // empty sequence and the input is rejected.
            for (i in start until end) {
                if (i - start >= keep)
                    return@InputFilter source.subSequence(start, i)
            }
            // Returning null tells the framework to accept the whole source unchanged.
            null
        }
        // setFilters replaces any filters set in the layout, so this limit is the only filter on
        // each field.
        binding.passwordEditText.setFilters(arrayOf(limitFilter))
        binding.confirmPasswordEditText.setFilters(arrayOf(limitFilter))

        // Keeps the keyboard visible while the dialog shows. The transparent background lets the
        // layout draw its own shape, and the dim uses the shared scrim opacity.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(Helper.dialogScrimOpacity)
    }

    /**
     * Checks only for emptiness, so a field that holds only invalid characters still counts as
     * filled.
     */
    private fun emptyFields(): Boolean {
        return (binding.confirmPasswordEditText.text.isNullOrEmpty()
                || binding.passwordEditText.text.isNullOrEmpty())
    }

    /**
     * Judges each password character on its own; any character that ISO-8859-1 cannot represent
     * counts as invalid.
     */
    val encoder: CharsetEncoder = Charset.forName("ISO_8859_1").newEncoder()

    fun doPasswordsMatch(): Boolean {
        val confirmPassword = binding.confirmPasswordEditText.text.toString()
        val password = binding.passwordEditText.text.toString()
        // TextUtils.equals compares contents, so two empty fields match.
        return TextUtils.equals(confirmPassword, password)
    }

    /**
     * Marks the confirm field as wrong until its next edit.
     */
    fun handlePasswordsDontMatch() {
        binding.passwordDoNotMatchText.visibility = View.VISIBLE
        binding.confirmPasswordEditText.background = ContextCompat.getDrawable(activity, R.drawable.password_field_background_wrong_input)
    }

    /**
     * Returns the password field alone and does not check it against the confirmation.
     */
    fun getPasswordText() = binding.passwordEditText.text.toString()

    fun setNegativeButtonListener(negativeButtonListener: View.OnClickListener) {
        negativeButtonClientListener = negativeButtonListener
    }

    fun setPositiveButtonListener(positiveButtonListener: View.OnClickListener) {
        positiveButtonClientListener = positiveButtonListener
    }
}
