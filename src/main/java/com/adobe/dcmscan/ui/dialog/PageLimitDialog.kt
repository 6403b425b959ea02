/*
 * Shows a page-limit warning through ScanCustomDialog with one OK button, closable by tapping
 * outside; a themed preview renders it with its defaults.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.ScanComponentTheme

@Composable
fun PageLimitDialog(
    numPages: Int = 25,
    onDismissDialog: () -> Unit = {}
) {
    // numPages is passed as the message string's format argument, so with the defaults the text
    // carries 25.
    ScanCustomDialog(
        titleText = stringResource(R.string.page_limit_warning_title),
        bodyText = stringResource(R.string.page_limit_warning_message, numPages),
        cancelOnTouchOutside = true,
        positiveButton = ScanDialogButtonData.createOK(),
        dismissListener = onDismissDialog
    )
}

@ScanComponentPreview
@Composable
private fun PageLimitDialogPreview() {
    ScanComponentTheme {
        PageLimitDialog()
    }
}
