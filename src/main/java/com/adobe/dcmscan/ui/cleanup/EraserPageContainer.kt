/*
 * Draws the eraser cleanup screen as layers stacked in one Box: the editable page, a shared
 * overlay, the fade-animated color picker, eyedropper and stroke-size indicator, the coachmark,
 * the two-finger hint and a snackbar. Each layer's visibility is read from a state holder in
 * PageContainerData through .value, so changing those values recomposes the screen, while taps,
 * overlay measurements and tool callbacks go back out through PageContainerActions. Box children
 * draw in order, so later layers sit above earlier ones and the snackbar is on top.
 */
package com.adobe.dcmscan.ui.cleanup

import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.coloroption.ColorPicker
import com.adobe.dcmscan.ui.coloroption.Eyedropper
import com.adobe.dcmscan.ui.coloroption.StrokeSizeIndicator
import com.adobe.dcmscan.ui.markup.MarkupCoachmark
import com.adobe.dcmscan.ui.markup.Overlay
import com.adobe.dcmscan.ui.markup.TwoFingerHint
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ScanCustomFeedbackItem
import com.adobe.dcmscan.util.ScanCustomSnackbar

@Composable
fun EraserPageContainer(
    modifier: Modifier = Modifier,
    data: PageContainerData,
    actions: PageContainerActions,
    snackbarHostState: SnackbarHostState,
    item: ScanCustomFeedbackItem?
) {
    // TopStart alignment applies only to children that set no alignment of their own; each tool
    // layer below wraps itself in a full-size Box that sets its own.
    Box(modifier = modifier
        .fillMaxSize(),
        contentAlignment = Alignment.TopStart) {
        EraserPage(data = data.pageData.value, actions = actions.pageActions)
        // The first flag is true while any of the coachmark, two-finger hint or color picker is
        // visible, and the second leaves out the picker, so the two differ only while the picker
        // alone is open.
        Overlay(
            data.coachmarkVisibility.value ||
                    data.twoFingerHintVisibility.value ||
                    data.colorPickerVisibility.value,
            data.coachmarkVisibility.value || data.twoFingerHintVisibility.value,
            dismissIfNecessary = actions.overlayTapped,
            onMeasurementsAvailable = actions.overlayBoundsAcquired
        )
        AnimatedVisibility(visible = data.colorPickerVisibility.value,
            enter = fadeIn(),
            exit = fadeOut()) {
            Box(modifier = Modifier
                .padding(bottom = 16.dp)
                .fillMaxSize(), contentAlignment = Alignment.BottomCenter){
                ColorPicker(colorPickerData = data.colorPickerData, colorPickerAction = actions.colorPickerActions)
            }
        }
        // The eyedropper is anchored TopStart, so its bottom padding only shrinks the area it can
        // use rather than lifting it off the bottom edge.
        AnimatedVisibility(visible = data.eyedropperVisibility.value,
            enter = fadeIn(),
            exit = fadeOut()) {
            Box(modifier = Modifier
                .padding(bottom = 16.dp)
                .fillMaxSize(), contentAlignment = Alignment.TopStart){
                Eyedropper(data.eyedropperData, actions.eyedropperActions)
            }
        }
        AnimatedVisibility(visible = data.cleanupSizeIndicatorVisibility.value,
            enter = fadeIn(),
            exit = fadeOut()) {
            Box(modifier = Modifier
                .padding(bottom = 24.dp)
                .fillMaxSize(), contentAlignment = Alignment.BottomCenter){
                // The indicator uses 24.dp of bottom padding, more than the picker's 16.dp, and
                // minSize sets a floor for the drawn stroke size.
                StrokeSizeIndicator(data = data.cleanupSizeIndicatorData, minSize = 17.dp)
            }
        }
        MarkupCoachmark(
            shouldShow = data.coachmarkVisibility.value,
            messageId = R.string.eraser_coachmark_text,
            onShow = { Helper.incrementCoachmarkShowCount(Helper.CoachmarkEnum.MARKUP_TOOL) }
        )
        TwoFingerHint(
            shouldShow = data.twoFingerHintVisibility.value,
            callbacks = actions.twoFingerHintActions
        )
        // Placed last so snackbars draw above every other layer, including the overlay.
        Snackbar(snackbarHostState = snackbarHostState, item = item)
    }
}

@Composable
fun Snackbar(snackbarHostState: SnackbarHostState, item: ScanCustomFeedbackItem?) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // Each snackbar shown by snackbarHostState is drawn through the classic view built below
        // instead of the default Material snackbar.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.wrapContentHeight(align = Alignment.Bottom),
            snackbar = { data ->
                // The custom feedback snackbar is a classic view hosted inside the Compose snackbar slot
                AndroidView(
                    factory = {
                        FrameLayout(it).apply {
                            // AndroidView runs this factory only when the view is first created,
                            // so a later change to item does not rebuild an existing snackbar, and
                            // a null item leaves the FrameLayout empty; the two callbacks forward
                            // the custom view's dismiss and action to the host's SnackbarData.
                            item?.let { item ->
                                Helper.makeCustomSnackbar(
                                    this,
                                    item,
                                    ScanCustomSnackbar.Callbacks(
                                        { data.dismiss() },
                                        { data.performAction() })
                                )
                            }
                        }
                    },
                    modifier = Modifier.wrapContentSize()
                )
            })
    }
}

@Preview(showBackground = true)
@Composable
fun EraserPageContainerPreview() {
    ScanComponentTheme {

    }
}
