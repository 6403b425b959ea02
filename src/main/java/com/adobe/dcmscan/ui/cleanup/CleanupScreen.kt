/*
 * Builds the cleanup editing screen from a view model. One-shot events from the model's data are
 * turned into host callbacks (done, cancel, show-original snackbar) or a discard confirmation
 * dialog, and the model is told after each one that it was handled. The top bar shows a title with
 * a page counter and undo/redo state, the bottom bar holds the cleanup sheet, and the body is the
 * page container. System back goes to the same handler as the top bar's back button.
 */
package com.adobe.dcmscan.ui.cleanup

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.TopAppBar
import com.adobe.dcmscan.ui.coroutines.observeWithLifecycle
import com.adobe.dcmscan.ui.resize.util.DiscardConfirmationDialogUtil
import com.adobe.dcmscan.util.ScanCustomFeedbackItem

@Composable
fun CleanupScreen(
    model: CleanupViewModel = viewModel(),
    discardConfirmationDialogUtil: DiscardConfirmationDialogUtil,
    showOriginalSnackbar: () -> Unit,
    onDone: () -> Unit,
    onCancel: () -> Unit,
    snackbarHostState: SnackbarHostState,
    item: ScanCustomFeedbackItem?
) {
    val screenData = model.data
    val actions = model.action

    val scaffoldState = rememberScaffoldState()

    // uiEventHandled runs after every event, Idle included, so the model can reset its event state
    // before the next one is collected.
    screenData.events.observeWithLifecycle {
        when (it) {
            CleanupScreenData.Event.Idle -> {}
            CleanupScreenData.Event.CleanupCanceled -> onCancel()
            CleanupScreenData.Event.CleanupDone -> onDone()
            CleanupScreenData.Event.ShowDiscardConfirmation -> {
                discardConfirmationDialogUtil.showDialog(R.string.eraser_discard_work_dialog_message) {
                    // The model is only notified from the dialog's confirm lambda; when that
                    // lambda runs is up to the dialog util.
                    actions.onDiscardConfirmation()
                }
            }
            CleanupScreenData.Event.ShowOriginalSnackbar -> showOriginalSnackbar()
        }
        actions.uiEventHandled()
    }

    // A null page or a single image gives the plain title. With 3 images and imageIndex.value 0,
    // the counter format gets "1" and 3, so the index is shown 1-based.
    val title = with(model) {
        val images = currentPage?.images
        if (images == null || images.size <= 1)
            stringResource(R.string.eraser_title)
        else
            String.format(stringResource(R.string.eraser_title_page_num), (imageIndex.value + 1).toString(), images.size)
    }

    // Because this handler is always enabled, system back never reaches an outer handler while
    // this screen is shown.
    BackHandler(
        enabled = true,
        onBack = actions.topAppBarActions.onBackClicked
    )

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            Column {
                // Undo and redo buttons are always drawn; only their enabled state follows
                // screenData.
                TopAppBar(
                    title = title,
                    topAppBarActions = actions.topAppBarActions,
                    showRedoUndoButton = true,
                    undoEnabled = screenData.canUndo,
                    redoEnabled = screenData.canRedo
                )
                Divider(
                    color = LocalScanThemeColors.current.GRAY_100
                )
            }
        },
        bottomBar = {
            Column {
                Divider(
                    color = LocalScanThemeColors.current.GRAY_100
                )
                CleanupBottomSheet(
                    screenData.cleanupBottomSheetData,
                    actions.cleanupBottomSheetAction
                )
            }
        },
        backgroundColor = LocalScanThemeColors.current.reviewBackground
    ) { contentPadding ->
        EraserPageContainer(
            modifier = Modifier.padding(contentPadding),
            data = screenData.pageContainerData,
            actions = actions.pageContainerActions,
            snackbarHostState = snackbarHostState,
            item = item
        )
    }

}

/**
 * Both previews render only the theme with empty content, once in light mode and once in night
 * mode.
 */
@Composable
@Preview(device = "spec:height=878dp,width=411dp,dpi=440")
@Preview(device = "spec:height=878dp,width=411dp,dpi=440", uiMode = UI_MODE_NIGHT_YES)
fun CleanupScreenPreview() {
    ScanComponentTheme {

    }
}
