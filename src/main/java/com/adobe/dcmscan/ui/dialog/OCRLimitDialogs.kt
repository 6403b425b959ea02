package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.annotatedStringResource

/**
 * Creates a data class instance if the given condition is `true`, otherwise returns `null`.
 *
 * This is intended for data class instances that are optional when calling a method or composable
 * function. Looking at the call-site alone, a call like `foo(configA = conditionalCreate(true) {
 * ConfigA(bar = "baz") })` is more explicit than `foo(ConfigA(bar = "baz"))` when
 * `configA = null` needs to be allowed. This is particularly useful for composable functions.
 */
inline fun <T> conditionalCreate(condition: Boolean, generate: () -> T): T? = if (condition) {
    generate()
} else {
    null
}

/**
 * OCR (Optical Character Recognition) limit warning dialog.
 *
 * @param allowUpsell Whether the dialog offers a subscription upsell.
 * @param pageLimit Quantity of OCR-able pages the user can save in a file.
 * @param fromSave Changes the nature of the alert.
 * @param shareImmediate Whether document is shared immediately after saving.
 */
@Composable
fun OCRLimitDialog(
    allowUpsell: Boolean = true,
    pageLimit: Int = 25,
    fromSave: Boolean = false,
    shareImmediate: Boolean = false,
    callbacks: OCRLimitWarningCallbacks = OCRLimitWarningCallbacks()
) {
    // Remembered so the positive button gets the same lambda across recompositions while fromSave,
    // shareImmediate and callbacks stay the same.
    val positiveButtonOnClick = remember(fromSave, shareImmediate, callbacks) {
        { callbacks.onPositiveClick(fromSave, shareImmediate) }
    }

    // allowUpsell picks exactly one of primaryMessage or annotatedPrimaryMessage, so the other is
    // always null.
    ScanCustomDialog(
        bodyText = conditionalCreate(!allowUpsell) {
            stringResource(
                if (fromSave) R.string.page_warning_ocr_limit_exceeded_message
                else R.string.page_warning_should_save_now_message,
                pageLimit
            )
        },
        bodyTextAnnotated = conditionalCreate(allowUpsell) {
            // Fills the "%1$s" placeholder with the limit as text; pageLimit 25 gives "25". The
            // map is rebuilt only when pageLimit changes.
            annotatedStringResource(
                R.string.subscribe_now_limit_message,
                remember(pageLimit) { mapOf("%1\$s" to pageLimit.toString()) }
            )
        },
        bodyTextOnClick = conditionalCreate(allowUpsell) {
            // A subscribe action exists only when the upsell is offered.
            remember(fromSave, callbacks) { { callbacks.onSubscribeClick(fromSave) } }
        },
        bodyDrawableId = if (allowUpsell) R.drawable.ic_s_recognizetext_36_v2 else 0,
        titleText = stringResource(R.string.page_warning_title),
        positiveButton = if (fromSave) {
            // When saving, the user chooses between continuing and cancelling, and the dialog can
            // be dismissed. Otherwise only OK is offered and it is not cancelable.
            ScanDialogButtonData.createPrimaryAction(
                R.string.page_warning_continue_button,
                onClick = positiveButtonOnClick
            )
        } else {
            ScanDialogButtonData.createOK(onClick = positiveButtonOnClick)
        },
        negativeButton = if (fromSave) ScanDialogButtonData.createCancel() else null,
        cancelOnTouchOutside = fromSave,
        dismissListener = callbacks.dismissListener
    )
}

/**
 * OCR (Optical Character Recognition) limit increased dialog.
 *
 * @param onDismissDialog Lambda function to invoke when the dialog is closed.
 */
@Composable
fun OCRLimitIncreasedDialog(onDismissDialog: () -> Unit = {}) {
    ScanCustomDialog(
        bodyText = stringResource(R.string.page_warning_message_upsell_limit_increased),
        bodyDrawableId = R.drawable.ic_s_recognizetext_36_v2,
        titleText = stringResource(R.string.page_warning_title),
        positiveButton = ScanDialogButtonData.createOK(),
        dismissListener = onDismissDialog
    )
}

@Composable
@Preview
private fun OCRLimitDialogPreviews(
    @PreviewParameter(OCRLimitValuesProvider::class) values: OCRLimitDialogValues
) {
    ScanComponentTheme {
        // Keyed on values so each preview parameter starts with its dialog shown; dismissing hides
        // it.
        val showDialog = remember(values) { mutableStateOf(true) }
        if (showDialog.value) {
            OCRLimitDialog(
                allowUpsell = values.allowUpsell,
                fromSave = values.fromSave,
                callbacks = OCRLimitWarningCallbacks(dismissListener = remember(showDialog) { { showDialog.value = false } })
            )
        }
    }
}

@Composable
@Preview
private fun OCRLimitIncreasedDialogPreview() {
    ScanComponentTheme {
        OCRLimitIncreasedDialog()
    }
}
