/*
 * Builds the resize screen as a Compose scaffold, with the top bar above, the page container as
 * the body, the page-size row at the bottom and one snackbar host. ResizeViewModel supplies both
 * the displayed data and the action callbacks. Its one-shot events are observed and turned into
 * the done or cancel callbacks, a discard dialog or a warning snackbar. The warning is not shown
 * directly: it is handed to FeedbackViewModel, whose message stream is observed here and shown on
 * this screen's snackbar host.
 */
package com.adobe.dcmscan.ui.resize

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel

import com.adobe.dcmscan.Event
import com.adobe.dcmscan.FeedbackViewModel
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.TopAppBar
import com.adobe.dcmscan.ui.coroutines.observeWithLifecycle
import com.adobe.dcmscan.ui.customsnackbar.ScanCustomFeedbackItemSnackbar
import com.adobe.dcmscan.ui.customsnackbar.SnackbarHostStateWrapper
import com.adobe.dcmscan.ui.resize.util.DiscardConfirmationDialogUtil
import com.adobe.dcmscan.util.InfoWithCloseBtnSnackbarItem
import com.adobe.dcmscan.util.ScanCustomFeedbackItem

@Composable
fun ResizeScreen(resizeViewModel: ResizeViewModel = viewModel(),
                 feedbackViewModel: FeedbackViewModel = viewModel(),
                 discardConfirmationDialogUtil: DiscardConfirmationDialogUtil,
                 onDone: () -> Unit,
                 onCancel: () -> Unit
) {
    val data = resizeViewModel.data
    val actions = resizeViewModel.actions
    // Remembered so the same snackbar state survives recomposition; the scaffold is built on that
    // state, so the scaffold and the SnackbarHost below share one queue.
    val snackbarHostStateWrapper = remember { SnackbarHostStateWrapper<ScanCustomFeedbackItem>() }
    val scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostStateWrapper.state)
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the event-handling lambda.
    val showWithoutMarkupSnackbarText = stringResource(id = R.string.resize_show_without_markup_snackbar_text)

    // The explicitly typed suspend lambda is remembered so the observer keeps one instance across
    // recompositions; when getContentIfNotHandled yields null, no snackbar is shown.
    feedbackViewModel.message.asFlow().observeWithLifecycle(action = remember<suspend (Event<ScanCustomFeedbackItem>) -> Unit> {{
        it.getContentIfNotHandled()?.let { event ->
            snackbarHostStateWrapper.showSnackbar(event.feedbackItem)
        }
    }})
    // Each event from the view model is dispatched once by type, then acknowledged.
    data.events.observeWithLifecycle { event ->
        when (event) {
            ResizeScreenData.Event.Idle -> {}
            ResizeScreenData.Event.ResizeCanceled -> onCancel()
            ResizeScreenData.Event.ResizeDone -> onDone()
            // Nothing is discarded here; onDiscardConfirmation runs only when the dialog's
            // positive button is pressed.
            ResizeScreenData.Event.ShowDiscardConfirmation -> discardConfirmationDialogUtil.showDialog(
                message = R.string.resize_discard_work_dialog_message,
                positiveButtonClickListener = { actions.onDiscardConfirmation() }
            )
            is ResizeScreenData.Event.ShowWithoutMarkupWarning ->
                feedbackViewModel.loadSnackbar(
                    InfoWithCloseBtnSnackbarItem(
                        message = showWithoutMarkupSnackbarText,
                        duration = event.duration
                    )
                )
        }

        // Runs after every branch, Idle included, so each delivered event is reported as handled.
        actions.uiEventHandled()
    }
    // Always enabled, so system back never leaves the screen directly; it calls the same handler
    // as the top bar's back button.
    BackHandler(enabled = true, onBack = actions.topAppBarActions.onBackClicked)

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TopAppBar(
                    title = stringResource(id = R.string.resize_title),
                    topAppBarActions = actions.topAppBarActions
                )
                Divider(color = LocalScanThemeColors.current.GRAY_100)
            }
        },
        bottomBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Divider(color = LocalScanThemeColors.current.GRAY_100)
                PageSizesRow(pageSizeDataList = data.pageSizeDataList, pageSizesRowActions = actions.pageSizesRowActions)
            }
        },
        snackbarHost = {
            SnackbarHost(
                modifier = Modifier.wrapContentHeight(Alignment.Bottom),
                hostState = snackbarHostStateWrapper.state
            ) {
                // Receives the wrapper as well as the snackbar data, so the custom snackbar works
                // on the same host state.
                ScanCustomFeedbackItemSnackbar(
                    snackbarData = it,
                    snackbarHostStateWrapper = snackbarHostStateWrapper
                )
            }
        }
    ) {
        // padding(it) applies the scaffold's inner padding, which keeps the page container from
        // being drawn under the top and bottom bars.
        PageContainer(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalScanThemeColors.current.GRAY_300)
                .padding(it),
            data = data.pageContainerData,
            actions = actions.pageContainerActions
        )
    }
}

/**
 * Renders only the empty theme, with no screen content.
 */
@Composable
fun ResizeScreenPreview() {
    ScanComponentTheme {
    }
}
