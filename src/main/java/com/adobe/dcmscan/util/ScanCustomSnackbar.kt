/*
 * Builds feedback bars styled by a feedback type. make finds a host through findSuitableParent,
 * inflates the custom content view, sets its background and icon, wires its close and action
 * buttons, and wraps it in this BaseTransientBottomBar subclass. The bar's own background and
 * padding are cleared, so only the content view's drawable shows. Callbacks are invoked only from
 * the close and action click handlers; a bar that times out calls neither.
 */
package com.adobe.dcmscan.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.adobe.dcmscan.R
import com.google.android.material.snackbar.BaseTransientBottomBar

class ScanCustomSnackbar(parent: ViewGroup, content: ScanCustomSnackbarView) : BaseTransientBottomBar<ScanCustomSnackbar>(parent, content, content) {

    val message: TextView = content.message

    /**
     * The base bar would otherwise draw its default background and padding around the custom
     * content.
     */
    init {
        getView().setBackgroundColor(
            ContextCompat.getColor(
                view.context,
                android.R.color.transparent
            )
        )
        getView().setPadding(0, 0, 0, 0)
    }

    companion object {
        fun make(view:View, snackbarItem: ScanCustomFeedbackItem, callbacks: Callbacks = Callbacks()): ScanCustomSnackbar {
            // Throws when the view has no CoordinatorLayout or FrameLayout anywhere above it, so
            // callers must pass a view that is attached to a layout.
            val parent: ViewGroup = view.findSuitableParent() ?: throw IllegalArgumentException(
                "No suitable parent found from the given view. Please provide a valid view."
            )
            val customView: ScanCustomSnackbarView =
                LayoutInflater.from(view.context).inflate(
                    R.layout.scan_custom_snackbar_layout,
                    parent,
                    false
                ) as ScanCustomSnackbarView
            customView.setBackgroundColor(view.context.getColor(R.color.transparent))
            customView.message.text = snackbarItem.message
            // BASIC types hide the icon, while SUCCESS, ERROR and INFO types each set a matching
            // background and icon; any other type keeps the layout's defaults.
            when (snackbarItem.feedbackType) {
                Helper.ScanFeedbackType.BASIC,
                Helper.ScanFeedbackType.BASIC_WITH_CLOSE_BTN -> {
                    customView.layRoot.background = ContextCompat.getDrawable(
                        view.context, R.drawable.scan_snackbar_basic_background
                    )
                    customView.icon.visibility = View.GONE
                }

                Helper.ScanFeedbackType.SUCCESS -> {
                    customView.layRoot.background = ContextCompat.getDrawable(
                        view.context, R.drawable.scan_snackbar_success_background
                    )
                    customView.icon.setImageResource(R.drawable.ic_toast_checkmarkcircle_22)
                }

                Helper.ScanFeedbackType.ERROR -> {
                    customView.layRoot.background = ContextCompat.getDrawable(
                        view.context, R.drawable.scan_snackbar_error_background
                    )
                    customView.icon.setImageResource(R.drawable.ic_toast_alert_22_n)
                }

                Helper.ScanFeedbackType.INFO,
                Helper.ScanFeedbackType.INFO_WITH_CLOSE_BTN -> {
                    customView.layRoot.background = ContextCompat.getDrawable(
                        view.context, R.drawable.scan_snackbar_info_background
                    )
                    customView.icon.setImageResource(R.drawable.ic_toast_info_22_m)
                }
                else -> {}
            }
            // setDuration returns the same bar, so the listeners below dismiss the instance that
            // make returns.
            val scanCustomSnackbar = ScanCustomSnackbar(parent, customView).setDuration(snackbarItem.duration)
            // The close button dismisses the bar first and then notifies the caller through
            // onDismiss.
            customView.closeButton.setOnClickListener {
                scanCustomSnackbar.dismiss()
                callbacks.onDismiss()
            }
            // The action is shown only when its text is not blank and a listener exists; otherwise
            // it is hidden.
            if (!snackbarItem.action.isNullOrBlank() && snackbarItem.actionListener != null) {
                // Only these three types may move the action beside the message; SUCCESS, ERROR
                // and INFO_WITH_CLOSE_BTN keep the default layout.
                if (snackbarItem.feedbackType == Helper.ScanFeedbackType.BASIC ||
                    snackbarItem.feedbackType == Helper.ScanFeedbackType.BASIC_WITH_CLOSE_BTN ||
                    snackbarItem.feedbackType == Helper.ScanFeedbackType.INFO) {
                    // Once the message is measured, place the action beside a narrow message
                    customView.message.post {
                        // The width is measured only after layout, which is why this runs inside
                        // post; a message narrower than the threshold triggers the constraint
                        // changes.
                        if (customView.message.width < view.context.resources.getDimensionPixelSize(
                                R.dimen.snackbar_loading_width_threshold)
                        ) {
                            // Copies the current constraints, reconnects the message's end to the
                            // action's start, pins the message bottom and action top to the root,
                            // and frees the starts of the divider and close button.
                            val support = ConstraintSet().apply { clone(customView.layRoot) }
                            support.connect(
                                R.id.scan_toast_message,
                                ConstraintSet.END,
                                R.id.scan_toast_action,
                                ConstraintSet.START
                            )
                            support.connect(
                                R.id.scan_toast_message,
                                ConstraintSet.BOTTOM,
                                R.id.scan_toast_root,
                                ConstraintSet.BOTTOM
                            )

                            support.connect(
                                R.id.scan_toast_action,
                                ConstraintSet.TOP,
                                R.id.scan_toast_root,
                                ConstraintSet.TOP
                            )

                            support.clear(
                                R.id.scan_toast_divider,
                                ConstraintSet.START
                            )
                            support.clear(
                                R.id.scan_toast_close_button,
                                ConstraintSet.START
                            )
                            support.applyTo(customView.layRoot)

                            customView.action.setPadding(
                                view.context.resources.getDimension(R.dimen.snackbar_horizontal_padding).toInt(),
                                view.context.resources.getDimension(R.dimen.snackbar_vertical_padding).toInt(),
                                view.context.resources.getDimension(R.dimen.snackbar_horizontal_padding).toInt(),
                                view.context.resources.getDimension(R.dimen.snackbar_vertical_padding).toInt()
                            )
                        }
                    }
                    // BASIC and INFO drop the close button and divider when an action is present;
                    // BASIC_WITH_CLOSE_BTN keeps both.
                    if (snackbarItem.feedbackType == Helper.ScanFeedbackType.BASIC ||
                        snackbarItem.feedbackType == Helper.ScanFeedbackType.INFO) {
                        customView.closeButton.visibility = View.GONE
                        customView.divider.visibility = View.GONE
                    }
                }
                // Tapping the action dismisses the bar, runs the item's listener, then calls
                // onPerformAction, in that order.
                val onClickListener = View.OnClickListener {
                    scanCustomSnackbar.dismiss()
                    snackbarItem.actionListener?.onClick(it)
                    callbacks.onPerformAction()
                }
                customView.action.text = snackbarItem.action
                customView.action.setOnClickListener(onClickListener)
            } else {
                customView.action.visibility = View.GONE
            }
            // Focus and accessibility focus go to the bar so its message is announced when it
            // appears.
            customView.requestFocus()
            Helper.setAccessibilityFocus(customView, false, snackbarItem.message)
            return scanCustomSnackbar
        }
    }

    /**
     * Both hooks default to doing nothing, so callers can supply only the one they need.
     */
    data class Callbacks(val onDismiss: () -> Unit = {}, val onPerformAction: () -> Unit = {})



}
