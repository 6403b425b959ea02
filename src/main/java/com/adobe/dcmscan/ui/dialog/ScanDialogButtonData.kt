package com.adobe.dcmscan.ui.dialog

import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.RoundedButtonStyle

/**
 * Data class for dialog button.
 *
 * @param textId Text label of button.
 * @param buttonStyle Button Styling: outlined, text, etc.
 * @param dismissAfterOnClick Dismiss dialog after clicking.
 * @param onClick Callback when button is clicked. Defaults to nothing.
 */
data class ScanDialogButtonData(
    val textId: Int,
    val buttonStyle: RoundedButtonStyle,
    val dismissAfterOnClick: Boolean = true,
    val onClick: () -> Unit = {}
) {
    // Each factory fixes the button style, and createOK and createCancel also fix the label.
    // dismissAfterOnClick defaults to true, so a button closes the dialog after its callback
    // unless false is passed. With the default no-op onClick, a factory call with no arguments
    // makes a button that only dismisses. Because onClick is a data-class property, two buttons
    // built with different lambda instances are never equal.
    companion object {
        /** Create OK button. */
        fun createOK(dismissAfterOnClick: Boolean = true, onClick: () -> Unit = {}) =
            ScanDialogButtonData(
                R.string.OK,
                RoundedButtonStyle.OutlinePrimaryAction,
                dismissAfterOnClick,
                onClick
            )

        /** Create cancel button. */
        fun createCancel(dismissAfterOnClick: Boolean = true, onClick: () -> Unit = {}) =
            ScanDialogButtonData(
                R.string.cancel,
                RoundedButtonStyle.OutlineGray700,
                dismissAfterOnClick,
                onClick
            )

        /** Create dialog button with text button style. */
        fun createDismissActionWithNoBorders(
            textId: Int,
            dismissAfterOnClick: Boolean = true,
            onClick: () -> Unit = {}
        ) =
            ScanDialogButtonData(
                textId,
                RoundedButtonStyle.Text,
                dismissAfterOnClick,
                onClick
            )

        /** Create dialog button with gray primary action button style. */
        fun createGrayPrimaryAction(
            textId: Int,
            dismissAfterOnClick: Boolean = true,
            onClick: () -> Unit = {}
        ) =
            ScanDialogButtonData(
                textId,
                RoundedButtonStyle.OutlineGray700,
                dismissAfterOnClick,
                onClick
            )

        /** Create dialog button with primary action button style. */
        fun createPrimaryAction(
            textId: Int,
            dismissAfterOnClick: Boolean = true,
            onClick: () -> Unit = {}
        ) =
            ScanDialogButtonData(
                textId,
                RoundedButtonStyle.Filled,
                dismissAfterOnClick,
                onClick
            )
    }
}
