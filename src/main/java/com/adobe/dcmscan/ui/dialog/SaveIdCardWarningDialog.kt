/*
 * Shows a warning dialog about saving an ID card through ScanCustomDialog, with a primary continue
 * button and an outlined next-page button. Button clicks and dismissal go straight to the supplied
 * callbacks.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.RoundedButtonStyle
import com.adobe.dcmscan.ui.ScanComponentTheme

/**
 * With the default callbacks, the dialog can be built without handlers, as the preview below does.
 */
@Composable
fun SaveIdCardWarningDialog(callbacks: SaveIdCardWarningCallbacks = SaveIdCardWarningCallbacks()) {
    ScanCustomDialog(
        bodyText = stringResource(id = R.string.id_card_save_warning_message),
        positiveButton = ScanDialogButtonData.createPrimaryAction(
            textId = R.string.continue_action,
            onClick = callbacks.onSave
        ),
        negativeButton = ScanDialogButtonData(
            textId = R.string.next_page,
            buttonStyle = RoundedButtonStyle.OutlinePrimaryAction,
            onClick = callbacks.onNextPage
        ),
        titleText = stringResource(id = R.string.id_card_save_warning_title),
        dismissListener = callbacks.dismissCallback
    )
}

@DCMAndPreview
@Composable
private fun DeletePageDialogPreview() {
    // The preview wraps the dialog in ScanComponentTheme so it renders inside the scan theme.
    ScanComponentTheme {
        SaveIdCardWarningDialog()
    }
}
