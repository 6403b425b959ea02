package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.adobe.dcmscan.R
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.ui.ScanComponentTheme

@Composable
internal fun CaptureModeDialog(
    mode: Page.CaptureMode = Page.CaptureMode.DOCUMENT,
    callbacks: CaptureModeCallbacks = CaptureModeCallbacks(),
) {
    // Any mode without a title returns here, so the composable emits nothing and no dialog
    // appears.
    val titleId = when(mode){
        Page.CaptureMode.BOOK -> R.string.book_dialog_title
        Page.CaptureMode.ID_CARD -> R.string.id_card_dialog_title
        Page.CaptureMode.BUSINESS_CARD -> R.string.business_card_dialog_title
        // Other capture modes have no dialog
        else -> return
    }

    val icon = when(mode){
        Page.CaptureMode.BOOK -> R.drawable.ic_s_scanbooksfaster_36
        else -> 0
    }

    // These else branches are never reached once the title lookup has returned; they keep each
    // when exhaustive.
    val messageId = when(mode){
        Page.CaptureMode.BOOK -> R.string.book_dialog_message
        Page.CaptureMode.ID_CARD -> R.string.id_card_dialog_message
        Page.CaptureMode.BUSINESS_CARD -> R.string.business_card_dialog_message
        else -> return
    }

    val onClick = when (mode){
        Page.CaptureMode.BOOK -> callbacks.onBookClick
        Page.CaptureMode.ID_CARD -> callbacks.onIDCardClick
        Page.CaptureMode.BUSINESS_CARD -> callbacks.onBusinessCardClick
        else -> return
    }

    // showDialog is always true, so the caller hides the dialog by no longer composing it, as the
    // preview does. The dismiss lambda is remembered per callbacks and mode.
    ScanCustomDialog(
        bodyText = stringResource(messageId),
        titleIcon = icon,
        titleText = stringResource(titleId),
        showDialog = true,
        positiveButton = ScanDialogButtonData.createOK{ onClick() },
        dismissListener = remember(callbacks, mode) {{ callbacks.dismissCallback(mode) }},
    )
}

@Preview
@Composable
private fun CaptureModeDialogPreview(
    @PreviewParameter(CaptureModeDialogProvider::class) mode: Page.CaptureMode
){
    ScanComponentTheme {
        val show = remember(mode) { mutableStateOf(true) }
        // Dismissing clears the flag, which drops the dialog from the preview.
        val dismiss = remember(show){ { _: Page.CaptureMode ->  show.value = false }}

        if(show.value) {
                CaptureModeDialog(
                    mode = mode,
                    callbacks = CaptureModeCallbacks(
                        dismissCallback = dismiss
                    )
                )
        }
    }
}
