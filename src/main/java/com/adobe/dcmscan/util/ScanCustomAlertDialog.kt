/*
 * Builds a custom alert dialog with an optional title, a plain or HTML message, an optional image
 * and one or two buttons. The nested Builder collects settings through chainable setters. build()
 * passes them to the private constructor, sets touch-outside cancelling and the dismiss listener,
 * and may hand the dialog to a Helper resize routine. onCreate then applies every setting to the
 * inflated views, wires the click handlers, and after the first layout queues one check that may
 * stack the buttons vertically. A button with no listener falls back to the dialog's own onClick,
 * which dismisses it.
 */
package com.adobe.dcmscan.util

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.adobe.dcmscan.R
import com.adobe.dcmscan.databinding.ScanDialogLayoutBinding

/**
 * Reached only through Builder.build(). Each resource-id parameter uses 0 to mean "keep what the
 * layout defines", except the title color, where 0 also leaves the title icon hidden.
 */
class ScanCustomAlertDialog private constructor(
    activity: Activity,
    private val titleText: String?,
    private val titleColor: Int,
    private val shouldShowTitleSeparator: Boolean,
    private val bodyText: CharSequence,
    private var bodyTextIsHTML: Boolean,
    private val messageClickListener: View.OnClickListener?,
    private val positiveButtonText: String?,
    private val positiveButtonColor: Helper.ScanDialogButtonColor,
    private val onClickListener: View.OnClickListener?,
    private var positiveButtonLeftDrawableId: Int,
    private val negativeButtonText: String?,
    private val isNegativeBtnShown: Boolean,
    private val negativeButtonClickListener: View.OnClickListener?,
    private val negativeButtonTextColorId: Int,
    private val negativeButtonBackgroundId: Int,
    private val dismissOnPositiveClick: Boolean,
    private val dismissOnNegativeClick: Boolean,
    private val shouldShowImage: Boolean = false,
    private val imageIdToShow: Int
) : Dialog(activity), View.OnClickListener {

    /**
     * Checked in onCreate. When true, the positive button keeps whatever listener it already has,
     * and the constructor's onClickListener and dismissOnPositiveClick are ignored.
     */
    private var onClickListenerOverride = false
    /**
     * Inflated on first access, which happens in onCreate, so the view tree is built once and only
     * after the dialog has a window.
     */
    private val binding by lazy { ScanDialogLayoutBinding.inflate(layoutInflater) }
    /**
     * Set on the first layout change, so the button-width check is queued once; later layout
     * passes never re-run it, and a vertical stack is never undone.
     */
    private var buttonsPlacementCalculated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = binding.root
        // Must come before setContentView, since window features cannot be requested after content
        // is set; the layout supplies its own title view.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(root)

        // A null title hides both the title and its separator, whatever shouldShowTitleSeparator
        // says; a non-null title still loses the separator further down when that flag is false.
        if (titleText != null) {
            binding.dialogTitle.text = titleText
        } else {
            binding.dialogTitle.visibility = View.GONE
            binding.dialogTitleSeparator.visibility = View.GONE
        }

        // Show the title icon and apply the title color
        if (titleColor != 0) {
            // titleColor is a color resource id, resolved through ContextCompat, not a raw ARGB
            // value.
            binding.dialogTitle.setTextColor(ContextCompat.getColor(root.context, titleColor))
            binding.titleIcon.visibility = View.VISIBLE
        }

        // HTML mode parses bodyText.toString(), so any spans already on a styled CharSequence are
        // dropped; LinkMovementMethod makes the parsed links tappable.
        if (bodyTextIsHTML) {
            binding.dialogMessage.text = Html.fromHtml(bodyText.toString())
            binding.dialogMessage.movementMethod = LinkMovementMethod.getInstance()
        } else {
            binding.dialogMessage.text = bodyText
        }

        if (!shouldShowTitleSeparator) {
            binding.dialogTitleSeparator.visibility = View.GONE
        }

        // Visibility follows shouldShowImage alone, so showing with an id of 0 displays whatever
        // source the layout gives the image view.
        binding.dialogImage.visibility = if (shouldShowImage) View.VISIBLE else View.GONE
        if (shouldShowImage && imageIdToShow != 0) {
            binding.dialogImage.setImageResource(imageIdToShow)
        }

        if (isNegativeBtnShown) {
            binding.dialogNegativeButton.visibility = View.VISIBLE
            binding.dialogNegativeButton.text = negativeButtonText
            Helper.setAccessibilityClass(binding.dialogNegativeButton)
            if (negativeButtonBackgroundId != 0) {
                binding.dialogNegativeButton.background =
                    ContextCompat.getDrawable(context, negativeButtonBackgroundId)
            }
            if (negativeButtonTextColorId != 0) {
                binding.dialogNegativeButton.setTextColor(ContextCompat.getColor(context, negativeButtonTextColorId))
            }
            // Three cases. A listener plus the dismiss flag runs the listener, then closes. A
            // listener without the flag runs only the listener, and the dialog stays open. No
            // listener routes to this.onClick, which closes, so the flag has no effect then.
            if (negativeButtonClickListener != null && dismissOnNegativeClick) {
                binding.dialogNegativeButton.setOnClickListener { view ->
                    this.negativeButtonClickListener?.onClick(view)
                    dismiss()
                }
            } else {
                binding.dialogNegativeButton.setOnClickListener(negativeButtonClickListener ?: this)
            }
        } else {
            binding.dialogNegativeButton.visibility = View.GONE
        }

        // The positive button is always visible; a null text leaves it blank.
        binding.dialogPositiveButton.text = positiveButtonText
        if (!onClickListenerOverride) {
            // Same three cases as the negative button, with dismissOnPositiveClick as the flag.
            if (onClickListener != null && dismissOnPositiveClick) {
                binding.dialogPositiveButton.setOnClickListener { view ->
                    this.onClickListener?.onClick(view)
                    dismiss()
                }
            } else {
                binding.dialogPositiveButton.setOnClickListener(onClickListener ?: this)
            }
        }

        // Tapping the message always dismisses after the listener, with no flag controlling it.
        if (messageClickListener != null) {
            binding.dialogMessage.setOnClickListener { view ->
                this.messageClickListener?.onClick(view)
                dismiss()
            }
        }

        // The when covers all three enum values, so the pair is always defined; it holds a
        // background drawable id and a text color resource id.
        val (rightBackgroundDrawableId, textColorId) = when (positiveButtonColor) {
            Helper.ScanDialogButtonColor.GRAY -> {
                Pair(R.drawable.rounded_corner_textbox_gray, R.color.dialogs_gray_positive_button_color)
            }
            Helper.ScanDialogButtonColor.BLUE -> {
                Pair(R.drawable.rounded_corner_textbox_ok_blue, R.color.white)
            }
            Helper.ScanDialogButtonColor.RED -> {
                Pair(R.drawable.rounded_corner_textbox_red, R.color.dialogs_negative_button_color)
            }
        }

        binding.dialogPositiveButton.setBackgroundResource(rightBackgroundDrawableId)
        binding.dialogPositiveButton.setTextColor(
            ContextCompat.getColor(context, textColorId)
        )
        Helper.setAccessibilityClass(binding.dialogPositiveButton)
        // The 8dp right inset, converted to pixels, leaves a gap between the icon and the button
        // text. If getDrawable returns null, inset is null and no left drawable is set.
        if (positiveButtonLeftDrawableId != 0) {
            val drawable = ContextCompat.getDrawable(context, positiveButtonLeftDrawableId)
            val inset = drawable?.let {
                InsetDrawable(
                    it,
                    0, 0, CoreHelper.convertDpToPixel(8), 0)
            }
            binding.dialogPositiveButton.setCompoundDrawablesWithIntrinsicBounds(
                inset, null, null, null
            )
        }

        // Fires on every layout pass of the container, but only the first one queues work.
        binding.dialogConstraintLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->

            if (!buttonsPlacementCalculated) {
                // post defers the check until after the current layout, so the widths read are
                // measured values. Example with assumed sizes: container 600px, buttons 250 and
                // 280, padding 24, left padding 16 gives 250+280+48+16=594, which is at most 600,
                // so the buttons stack.
                binding.dialogPositiveButton.post {
                    // Check if we'll need to stack buttons to show them vertically
                    if (binding.dialogConstraintLayout.width <= (
                                binding.dialogNegativeButton.width + binding.dialogPositiveButton.width +
                                context.resources.getDimensionPixelSize(R.dimen.custom_dialog_padding) * 2 +
                                context.resources
                                    .getDimensionPixelSize(R.dimen.close_capture_survey_button_left_padding))
                    ) {
                        // Change button height, add margins, and pivot to vertical orientation
                        val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            context.resources.getDimensionPixelSize(R.dimen.custom_dialog_button_height)
                        )
                        // Top margin separates the stacked buttons; bottom margin matches the
                        // dialog padding. Only the positive button gets new params; the negative
                        // button keeps its own.
                        layoutParams.setMargins(
                            0,
                            context.resources
                                .getDimensionPixelSize(R.dimen.close_capture_survey_button_between_padding),
                            0,
                            context.resources
                                .getDimensionPixelSize(R.dimen.custom_dialog_padding)
                        )
                        binding.dialogPositiveButton.layoutParams = layoutParams

                        // Vertical orientation lays the buttons out in the container's child
                        // order.
                        binding.buttonContainer.orientation = LinearLayout.VERTICAL
                    }
                }
                // Set right away, not inside the posted block, so several layout passes before the
                // block runs still queue only one check.
                buttonsPlacementCalculated = true
            }
        }
        window?.setBackgroundDrawableResource(R.drawable.capture_type_dialog)
        window?.setDimAmount(Helper.dialogScrimOpacity)
    }

    /**
     * Default handler for either button when no listener was given.
     */
    override fun onClick(v: View) {
        dismiss()
    }

    /**
     * Each setter writes public vars and returns this for chaining; the vars can also be set
     * directly. The Int overloads resolve strings through activity.getString at call time, not at
     * build time.
     */
    class Builder(val activity: Activity) {
        var titleText: String? = null
        var titleColor = 0
        var shouldShowTitleSeparator = false
        var messageText: CharSequence = ""
        var messageIsHTML = false
        var messageClickListener: View.OnClickListener? = null
        var positiveButtonText: String? = null
        var positiveButtonColor = Helper.ScanDialogButtonColor.GRAY
        var onClickListener: View.OnClickListener? = null
        var positiveButtonLeftDrawableId = 0
        var negativeButtonText: String? = null
        var isNegativeBtnShown = false
        var cancelOnTouchOutside = false
        var negativeButtonClickListener: View.OnClickListener? = null
        /**
         * Same defaults that the shorter negativeButton overloads pass in.
         */
        var negativeButtonBackgroundId = R.drawable.rounded_corner_textbox_skip
        var negativeButtonTextColorId = R.color.skip_button_bg_color
        var dismissOnPositiveClick: Boolean = false
        var dismissOnNegativeClick: Boolean = false
        var onDismissListener: DialogInterface.OnDismissListener? = null
        var shouldShowImage: Boolean = false
        var imageIdToShow: Int = 0

        var resizeToSpectrumStyle = false

        /**
         * showSeparator defaults to true here even though the field starts false. It only matters
         * for a non-null text, since a null title hides the separator anyway.
         */
        fun title(text: String?, titleColor: Int = 0, showSeparator: Boolean = true): Builder {
            titleText = text
            this.titleColor = titleColor
            shouldShowTitleSeparator = showSeparator
            return this
        }

        fun title(textId: Int, titleColor: Int = 0, showSeparator: Boolean = true): Builder =
            title(activity.getString(textId), titleColor, showSeparator)

        fun message(
            text: CharSequence,
            isHTML: Boolean = false,
            clickListener: View.OnClickListener? = null,
        ): Builder {
            messageText = text
            messageIsHTML = isHTML
            messageClickListener = clickListener
            return this
        }

        fun message(
            messageId: Int,
            isHTML: Boolean = false,
            clickListener: View.OnClickListener? = null,
        ): Builder = message(activity.getString(messageId), isHTML, clickListener)

        fun positiveButton(
            text: String?,
            color: Helper.ScanDialogButtonColor,
            clickListener: View.OnClickListener? = null,
        ): Builder {
            positiveButtonText = text
            positiveButtonColor = color
            onClickListener = clickListener
            return this
        }

        fun positiveButton(
            textId: Int,
            color: Helper.ScanDialogButtonColor,
            clickListener: View.OnClickListener? = null
        ): Builder =
            positiveButton(activity.getString(textId), color, clickListener)

        fun positiveButtonLeftDrawable(drawableId: Int): Builder {
            positiveButtonLeftDrawableId = drawableId
            return this
        }

        /**
         * Passing 0 for backgroundId or textColorId keeps the layout's own background or text
         * color for the button.
         */
        fun negativeButton(
            text: String?,
            isShown: Boolean,
            backgroundId: Int,
            textColorId: Int,
            clickListener: View.OnClickListener? = null
        ): Builder {
            negativeButtonText = text
            isNegativeBtnShown = isShown
            negativeButtonBackgroundId = backgroundId
            negativeButtonTextColorId = textColorId
            negativeButtonClickListener = clickListener
            return this
        }

        fun negativeButton(
            text: String?,
            isShown: Boolean,
            clickListener: View.OnClickListener? = null
        ): Builder =
            negativeButton(
                text,
                isShown,
                R.drawable.rounded_corner_textbox_skip,
                R.color.skip_button_bg_color,
                clickListener
            )

        fun negativeButton(
            textId: Int,
            isShown: Boolean,
            clickListener: View.OnClickListener? = null
        ): Builder =
            negativeButton(
                activity.getString(textId),
                isShown,
                R.drawable.rounded_corner_textbox_skip,
                R.color.skip_button_bg_color,
                clickListener
            )

        /**
         * onPositiveClick and onNegativeClick take effect only when the matching button also has a
         * click listener; otherwise that button's default handler dismisses anyway.
         */
        fun dismiss(
            onTouchOutside: Boolean,
            onPositiveClick: Boolean,
            onNegativeClick: Boolean,
            listener: DialogInterface.OnDismissListener? = null
        ): Builder {
            cancelOnTouchOutside = onTouchOutside
            dismissOnPositiveClick = onPositiveClick
            dismissOnNegativeClick = onNegativeClick
            onDismissListener = listener
            return this
        }

        fun image(shouldShow: Boolean, imageId: Int): Builder {
            shouldShowImage = shouldShow
            imageIdToShow = imageId
            return this
        }

        fun resizeToSpectrumStyle(resize: Boolean): Builder {
            resizeToSpectrumStyle = resize
            return this
        }

        /**
         * Touch-outside cancelling and the dismiss listener are applied before returning. When
         * resizeToSpectrumStyle is set, the dialog is passed to
         * Helper.showAndResizeDialogToSpectrumStyle. onCreate, and so all view setup, runs only
         * when the dialog is first shown.
         */
        fun build(): ScanCustomAlertDialog {
            val dialog = ScanCustomAlertDialog(
                activity,
                titleText,
                titleColor,
                shouldShowTitleSeparator,
                messageText,
                messageIsHTML,
                messageClickListener,
                positiveButtonText,
                positiveButtonColor,
                onClickListener,
                positiveButtonLeftDrawableId,
                negativeButtonText,
                isNegativeBtnShown,
                negativeButtonClickListener,
                negativeButtonTextColorId,
                negativeButtonBackgroundId,
                dismissOnPositiveClick,
                dismissOnNegativeClick,
                shouldShowImage,
                imageIdToShow
            )
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
            onDismissListener?.let { dialog.setOnDismissListener(it) }
            if (resizeToSpectrumStyle) {
                Helper.showAndResizeDialogToSpectrumStyle(activity, dialog)
            }
            return dialog
        }
    }
}
