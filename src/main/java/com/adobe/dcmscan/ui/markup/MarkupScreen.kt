/*
 * Shows the markup editing screen by taking state and callbacks from MarkupViewModel and laying
 * them out in a Scaffold. The top bar holds the title and undo/redo buttons, the bottom bar holds
 * a bottom sheet and a mode selector, and the body is the page container. One-off events from the
 * model's event stream become calls to the caller's callbacks or open a discard dialog. Each event
 * is then acknowledged back to the model. Back presses go to the same handler as the top bar's
 * back button.
 */
package com.adobe.dcmscan.ui.markup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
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

/**
 * The top-level composable for markup.
 *
 * @param model The markup view model
 * @param discardConfirmationDialogUtil Handles displaying the discard confirmation dialog
 * @param onSeeAllShapesClicked Indicates that "see all shapes" was clicked
 * @param onDone Called when markup is done
 * @param onCancel Called when markup is canceled
 */
@Composable
fun MarkupScreen(
    model: MarkupViewModel = viewModel(),
    discardConfirmationDialogUtil: DiscardConfirmationDialogUtil,
    onSeeAllShapesClicked: () -> Unit,
    onDone: () -> Unit,
    onCancel: () -> Unit,
) {
    val data = model.data
    val actions = model.actions
    // Remembered so the Scaffold keeps the same state object across recompositions.
    val scaffoldState: ScaffoldState = rememberScaffoldState()

    // Each event from the model's stream is dispatched by type here; Idle is a no-op branch that
    // is still acknowledged below.
    data.events.observeWithLifecycle {
        when (it) {
            MarkupScreenData.Event.Idle -> {}
            MarkupScreenData.Event.MarkupCanceled -> onCancel.invoke()
            MarkupScreenData.Event.MarkupDone -> onDone.invoke()
            MarkupScreenData.Event.ShowDiscardConfirmation ->
                discardConfirmationDialogUtil.showDialog(
                    R.string.markup_discard_work_dialog_message
                ) {
                    // The confirmation is sent back into the model through this lambda, and the
                    // model decides what happens next.
                    actions.onDiscardConfirmation()
                }
            MarkupScreenData.Event.SeeAllShapesClicked -> onSeeAllShapesClicked.invoke()
        }
        // Runs after every branch, so the model is told each event was handled whatever its type.
        actions.uiEventHandled()
    }

    // Override the back button with our back button
    BackHandler(enabled = true, actions.topAppBarActions.onBackClicked)

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            Column {
                // The undo and redo enabled flags are read from model state, so the buttons follow
                // canUndo and canRedo on each recomposition.
                TopAppBar(
                    title = stringResource(R.string.markup_title),
                    topAppBarActions = actions.topAppBarActions,
                    showRedoUndoButton = true,
                    undoEnabled = data.canUndo,
                    redoEnabled = data.canRedo
                )
                Divider(color = LocalScanThemeColors.current.GRAY_100)
            }
        },
        bottomBar = {
            Column {
                // The Column stacks the bottom sheet above the mode selector in the bottom bar.
                MarkupBottomsheet(
                    data.markupBottomSheetData,
                    actions.markupBottomSheetActions
                )
                MarkupModeSelector(
                    data.markupSelectorData,
                    actions.markupModeSelectorAction
                )
            }
        },
        backgroundColor = LocalScanThemeColors.current.reviewBackground,
        content = { contentPadding: PaddingValues ->
            MarkupPageContainer(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding),
                data = data.pageContainerData,
                actions = actions.pageContainerActions
            )
        }
    )
}

/**
 * The preview renders only the theme wrapper with an empty body, so MarkupScreen itself does not
 * appear in it.
 */
@Preview
@Composable
fun MarkupScreenPreview() {
    ScanComponentTheme {
    }
}
