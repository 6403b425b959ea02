/*
 * Shows a confirmation dialog for discarding a scan, picking its title and message from the flags
 * and, in the survey case, listing clickable options under the message. DiscardScanDialog passes
 * its text, a destructive Discard button, a Cancel button and the dismiss callback to
 * ScanCustomDialog, and supplies the optional list as the dialog content. createDefaultSurveyItems
 * builds that list from survey callbacks and leaves out the auto-capture option when bulk scan is
 * on. A preview wires in default items and hides the dialog through local state.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.RoundedButtonStyle
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.StableValue
import com.adobe.dcmscan.ui.asStableValue
import com.adobe.dcmscan.ui.LocalScanThemeColors

/**
 * Dialog for discarding a scan when there are unsaved changes
 */
@Composable
fun DiscardScanDialog(
    list: StableValue<List<DiscardCaptureItem>> = StableValue(emptyList()),
    allowList: Boolean = list.value.isNotEmpty(),
    useDiscardChangesMessage: Boolean = false, // For use with Existing Document and the need to customize strings
    callbacks: DiscardCallbacks = DiscardCallbacks()
) {
    // The survey list appears only outside discard-changes mode, when the list is allowed and has
    // items. An explicit allowList of true with an empty list still gives no survey, because
    // emptiness is checked again here.
    val useSurveyDialog = !useDiscardChangesMessage && allowList && list.value.isNotEmpty()

    // The title depends only on useDiscardChangesMessage. The survey and plain confirmation cases
    // share the close-capture title.
    val title = if (useDiscardChangesMessage) {
        stringResource(R.string.discard_changes)
    } else {
        stringResource(R.string.close_capture_dialog_title)
    }

    // The message follows a fixed order of precedence: discard-changes first, then survey, then
    // plain confirmation. For example, useDiscardChangesMessage false, allowList true and three
    // items select close_capture_dialog_message.
    val message = stringResource(
        if (useDiscardChangesMessage) {
            R.string.discard_changes_message
        } else if (useSurveyDialog) {
            R.string.close_capture_dialog_message
        } else {
            R.string.close_capture_confirmation_message
        }
    )

    ScanCustomDialog(
        bodyText = message,
        positiveButton = ScanDialogButtonData(
            textId = R.string.discard,
            buttonStyle = RoundedButtonStyle.Destructive,
            onClick = callbacks.onDiscard
        ),
        negativeButton = ScanDialogButtonData.createCancel(onClick = callbacks.onCancel),
        titleText = title,
        dismissListener = callbacks.dismissCallback
    ) {
        // With no survey, the content lambda emits nothing, so the dialog shows just text and
        // buttons.
        if (useSurveyDialog) {
            LazyColumn {
                val surveyItems = list.value
                // Each row indexes into surveyItems, the list value read when this column
                // composes.
                items(surveyItems.size) { i ->
                    val listItem = surveyItems[i]
                    Box(
                        modifier = Modifier
                            .heightIn(min = 41.dp)
                            .fillMaxWidth()
                            .clickable {
                                // When the item asks for it, dismissing first closes the dialog
                                // before the item's own action runs.
                                if (listItem.dismissBeforeOnClick) {
                                    callbacks.dismissCallback()
                                }

                                listItem.onClick()
                            },
                    ) {
                        Text(
                            text = stringResource(id = listItem.textId),
                            fontSize = 15.sp,
                            color = LocalScanThemeColors.current.BLUE_600,
                            modifier = Modifier.align(Alignment.CenterStart)
                        )
                    }
                }
            }
        }
    }
}

/**
 * With bulk scan off this returns three items: review, turn off auto capture and adjust borders.
 * With it on, the auto-capture item is left out, giving two.
 */
fun createDefaultSurveyItems(surveyCallbacks: DiscardSurveyCallbacks, bulkScanEnabled: Boolean): List<DiscardCaptureItem> {
    return if (!bulkScanEnabled) {
        listOf(
            DiscardCaptureItem(
                R.string.review_and_save_scans,
                onClick = surveyCallbacks.goToReview
            ),
            DiscardCaptureItem(
                R.string.close_capture_turn_off_auto_capture,
                onClick = surveyCallbacks.turnOffAutoCapture
            ),
            DiscardCaptureItem(
                R.string.close_capture_adjust_borders,
                onClick = surveyCallbacks.goToCrop
            )
        )
    } else {
        listOf(
            DiscardCaptureItem(
                R.string.review_and_save_scans,
                onClick = surveyCallbacks.goToReview
            ),
            DiscardCaptureItem(
                R.string.close_capture_adjust_borders,
                onClick = surveyCallbacks.goToCrop
            )
        )
    }
}

@Composable
@DayNightPreviews
private fun DiscardTestDialog(@PreviewParameter(DiscardPreviewDialogProvider::class) options: DiscardPreviewOptions) {
    ScanComponentTheme(darkTheme = options.darkTheme) {
        // Keyed on darkTheme, so a change of theme in the preview resets the dialog to shown.
        var showDialog by remember(options.darkTheme) {
            mutableStateOf(true)
        }

        // Built once and kept across recompositions. Bulk scan is off, so the list holds three
        // items.
        val list = remember {
            createDefaultSurveyItems(DiscardSurveyCallbacks(), false).asStableValue()
        }

        if (showDialog) {
            DiscardScanDialog(
                list,
                allowList = options.withList,
                useDiscardChangesMessage = options.isExistingDocument,
                callbacks = DiscardCallbacks {
                    // Clearing the flag removes the dialog from composition on the next
                    // recomposition.
                    showDialog = false
                }
            )
        }
    }
}
