/*
 * Stacks the markup page and its overlay layers in one full-screen Box, where each later child
 * draws above the earlier ones. Visibility flags read from the state holders in PageContainerData
 * decide which layers appear, and callbacks in PageContainerActions receive taps, measured bounds
 * and picker, eyedropper and hint events. The overlay shows for the coachmark, the two-finger hint
 * or the color picker, but dims only for the first two. The color picker, eyedropper and stroke
 * size indicator fade in and out.
 */
package com.adobe.dcmscan.ui.markup

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.coloroption.ColorPicker
import com.adobe.dcmscan.ui.coloroption.Eyedropper
import com.adobe.dcmscan.ui.coloroption.StrokeSizeIndicator
import com.adobe.dcmscan.util.Helper

/** UI element contains [MarkupPage] and other UI elements that can appear on top of it, like [Overlay]. */
@Composable
fun MarkupPageContainer(
    modifier: Modifier = Modifier,
    data: PageContainerData,
    actions: PageContainerActions,
) {
    // Children stack in declaration order, so MarkupPage sits at the bottom and every later
    // element draws over it.
    Box(modifier.fillMaxSize()) {
        MarkupPage(data = data.pageData.value, actions = actions.pageActions)
        // With only the color picker visible, the overlay is shown undimmed, so the page stays
        // fully visible while picking; taps on it go to overlayTapped.
        Overlay(
            shouldShow = data.coachmarkVisibility.value ||
                data.twoFingerHintVisibility.value ||
                data.colorPickerVisibility.value,
            dimmed =
                data.coachmarkVisibility.value || data.twoFingerHintVisibility.value,
            dismissIfNecessary = actions.overlayTapped,
            onMeasurementsAvailable = actions.overlayBoundsAcquired
        )

        // Color picker
        AnimatedVisibility(
            visible = data.colorPickerVisibility.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box(Modifier
                .padding(bottom = 16.dp)
                .fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                ColorPicker(data.colorPickerData, actions.colorPickerActions)
            }
        }

        // Eyedropper
        AnimatedVisibility(
            visible = data.eyedropperVisibility.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // No contentAlignment is given here, so the eyedropper is placed at the top start of
            // the padded area.
            Box(Modifier
                .padding(bottom = 16.dp)
                .fillMaxSize()) {
                Eyedropper(data.eyedropperData, actions.eyedropperActions)
            }
        }

        // Stroke size indicator
        AnimatedVisibility(
            visible = data.markupSizeIndicatorVisibility.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box(Modifier
                .padding(bottom = 24.dp)
                .fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                StrokeSizeIndicator(data.sizeIndicatorData, 20.dp)
            }
        }

        // Each time the coachmark calls onShow, the stored show count for the markup tool
        // coachmark goes up by one.
        MarkupCoachmark(
            data.coachmarkVisibility.value,
            R.string.markup_coachmark_text,
            onShow = {
                Helper.incrementCoachmarkShowCount(Helper.CoachmarkEnum.MARKUP_TOOL)
            })

        // Declared last, so the hint draws above every other layer.
        TwoFingerHint(data.twoFingerHintVisibility.value, actions.twoFingerHintActions)
    }
}

@Preview
@Composable
fun ResizePageContainerPreview() {
    // The preview renders only the theme with empty content.
    ScanComponentTheme {
    }
}
