package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.RoundedButtonStyle
import com.adobe.dcmscan.ui.ScanComponentTheme

/**
 * Dialog which displays a prompt giving user the option to delete a page of scan or cancel.
 *
 * @param callbacks A data object holding callbacks to be called on dialog button click that can be
 * customized for creation of this dialog.
 * @param fromMultipageEditing A value that should be set to true when the delete dialog is part of
 * editing flow for a multipage document
 */
@Composable
fun DeletePageDialog(
    callbacks: DeletePageCallbacks = DeletePageCallbacks(),
    fromMultipageEditing: Boolean = false,
) {
    // Multipage editing gets its own title and message; every other caller gets the single-page
    // strings.
    val title = if (fromMultipageEditing) {
        stringResource(R.string.multi_delete_page)
    } else {
        stringResource(R.string.delete_page)
    }
    val description = if (fromMultipageEditing) {
        stringResource(R.string.multi_delete_page_message)
    } else {
        stringResource(R.string.delete_page_message)
    }
    // Delete uses the destructive style and calls callbacks.onDeletePage, while cancel comes from
    // the shared factory. Tapping outside is enabled, and dismissal is reported through
    // callbacks.dismissCallback.
    ScanCustomDialog(
        titleText = title,
        bodyText = description,
        positiveButton = ScanDialogButtonData(
            textId = R.string.delete,
            buttonStyle = RoundedButtonStyle.Destructive,
            onClick = callbacks.onDeletePage
        ),
        negativeButton = ScanDialogButtonData.createCancel(),
        cancelOnTouchOutside = true,
        dismissListener = callbacks.dismissCallback
    )
}

@Preview
@Composable
private fun DeletePageDialogPreview() {
    ScanComponentTheme {
        // Default arguments, so this previews the single-page strings with default callbacks.
        DeletePageDialog()
    }
}
