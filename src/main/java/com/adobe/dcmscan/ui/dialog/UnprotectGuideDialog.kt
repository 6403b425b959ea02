package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.ScanComponentTheme

@Composable
fun UnprotectGuideDialog(
    callbacks: UnprotectCallbacks = UnprotectCallbacks()
) {
    // Only the primary action calls onUnprotect; the cancel button is built without either
    // callback.
    ScanCustomDialog(
        titleText = stringResource(id = R.string.remove_password_dialog_title),
        bodyText = stringResource(id = R.string.remove_password_in_review_dialog_message),
        titleIcon = R.drawable.s_remove_password_36,
        centerContent = true,
        positiveButton = ScanDialogButtonData.createPrimaryAction(
            textId = R.string.remove_password_action,
            callback = callbacks.onUnprotect
        ),
        negativeButton = ScanDialogButtonData.createCancel(),
        cancelOnTouchOutside = true,
        dismissListener = callbacks.dismissCallback
    )
}

@Preview
@Composable
private fun UnprotectGuideDialogPreview() {
    ScanComponentTheme {
        // Default callbacks are no-ops, so the preview's buttons do nothing.
        UnprotectGuideDialog()
    }
}
