/*
 * Draws a brightness/contrast adjustment panel with three parts: a two-button mode selector, a
 * slider for the current mode's value from -100 to 100, and, when more than one page is being
 * edited, an apply-to-all-pages switch. State is hoisted. The selected mode, progress and switch
 * state arrive as parameters, and every user change leaves through onModeButtonClick,
 * SeekBarCallbacks or onToggleApplyToAllPages. The caller must therefore recompose with the new
 * values before anything on screen changes. AdjustOptionsDialog reads the screen width once and
 * passes the phone flag down, and each child uses it to pick 40dp or 48dp of side padding.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ktx.blockTouchPropagation

/**
 * Composable for the adjust options dialog.
 *
 * @param selectedAdjustMode The selected adjust mode - Brightness or Contrast
 * @param isShowing Boolean to determine if the adjust options dialog should be shown or not
 * @param pageCount The number of pages being edited
 * @param callbacks An [AdjustOptionsDialogCallbacks] object with callbacks for the dialog
 * @param applyToAllChecked Whether the apply-to-all-pages switch is checked
 * @param maxContainerHeight The max height of the dialog
 * @param progress The value of the seek bar to be applied to the [selectedAdjustMode]
 * @param onModeButtonClick Callback for when one of the mode buttons is clicked
 * @param adjustValueCallbacks An [SeekBarCallbacks] object with progress callbacks for the
 * seek bar
 * @param focusRequester Focus requester attached to the slider title
 * @param fromMultiPageEditing Boolean indicating whether this is called
 * from the multi-page edit screen or not.
 */
@Composable
fun AdjustOptionsDialog(
    selectedAdjustMode: AdjustMode,
    isShowing: Boolean,
    pageCount: Int,
    callbacks: AdjustOptionsDialogCallbacks,
    applyToAllChecked: Boolean,
    maxContainerHeight: Dp = Dp.Infinity,
    progress: Float,
    onModeButtonClick: (AdjustMode) -> Unit,
    adjustValueCallbacks: SeekBarCallbacks,
    focusRequester: FocusRequester,
    fromMultiPageEditing: Boolean = false,
) {
    // When isShowing is false nothing is composed, not even the title that focusRequester is
    // attached to, so the panel takes no space at all.
    if (isShowing) {
        // heightIn caps the column at maxContainerHeight; with the default Dp.Infinity the height
        // is only set by the content.
        Column(
            modifier = Modifier
                .background(LocalScanThemeColors.current.reviewToolbarBackground)
                .fillMaxWidth()
                .wrapContentHeight()
                .heightIn(max = maxContainerHeight)
                .blockTouchPropagation()
        ) {
            // A screen narrower than 600dp counts as a phone, for example 411dp gives true and
            // 40dp padding, while 800dp gives false and 48dp.
            val isPhone = LocalConfiguration.current.screenWidthDp.dp < 600.dp

            AdjustModeSelector(
                selectedAdjustMode = selectedAdjustMode,
                onModeButtonClick = onModeButtonClick
            )

            AdjustSlider(
                progress = progress,
                adjustSliderCallbacks = adjustValueCallbacks,
                isPhone = isPhone,
                selectedAdjustMode = selectedAdjustMode,
                focusRequester = focusRequester
            )

            // Apply adjustments to all pages switch
            if (pageCount > 1) {
                // The switch appears only for two or more pages; with a pageCount of 1 or 0 it is
                // left out and applyToAllChecked has no effect.
                ApplyAdjustToAllContainer(
                    applyToAllChecked = applyToAllChecked,
                    onToggle = callbacks.onToggleApplyToAllPages,
                    isPhone = isPhone
                )
            }
            // The 26dp bottom spacer is added only when the panel is not used from multi-page
            // editing.
            if (!fromMultiPageEditing) {
                Spacer(modifier = Modifier.height(26.dp))
            }
        }
    }
}

/**
 * These bounds are handed to the slider as its range. Because the value label uses toInt, which
 * truncates toward zero, a progress of -12.7 is shown as -12.
 */
const val ADJUST_MAX_VALUE = 100.0f
const val ADJUST_MIN_VALUE = -100.0f

@Composable
fun AdjustModeSelector(
    selectedAdjustMode: AdjustMode,
    onModeButtonClick: (AdjustMode) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each button gets weight 1f, so the two split the row width evenly. A click only reports
        // the mode, and the highlight moves only once the caller passes that mode back as
        // selectedAdjustMode.
        AdjustModeButton(
            R.drawable.ic_s_brightness_22,
            R.string.brightness_title,
            selectedAdjustMode == AdjustMode.Brightness,
            Modifier
                .weight(1f)
                .clickable { onModeButtonClick(AdjustMode.Brightness) }
        )
        AdjustModeButton(
            R.drawable.ic_s_contrast_22,
            R.string.contrast_title,
            selectedAdjustMode == AdjustMode.Contrast,
            Modifier
                .weight(1f)
                .clickable { onModeButtonClick(AdjustMode.Contrast) }
        )
    }
}

@Composable
fun AdjustModeButton(
    drawableRes: Int,
    labelRes: Int,
    selected: Boolean,
    modifier: Modifier
) {
    // The selected flag switches both the icon tint and the label color between these two theme
    // colors, so the icon and text always match.
    val color = LocalScanThemeColors.current.adjustModeDefault
    val colorSelected = LocalScanThemeColors.current.adjustModeSelectorSelected

    Row(
        modifier = modifier
            .padding(top = 13.dp, bottom = 13.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(drawableRes),
            null,
            modifier = Modifier,
            tint = if (selected) colorSelected else color
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            stringResource(labelRes),
            color = if (selected) colorSelected else color,
            fontSize = 13.sp,
            maxLines = 1
        )
    }
}

@Composable
fun ApplyAdjustToAllContainer(
    onToggle: (Boolean) -> Unit,
    applyToAllChecked: Boolean,
    isPhone: Boolean
) {
    // The padding values match those used by AdjustSliderItem, so the switch lines up with the
    // slider title for the same isPhone value.
    val horizontalPadding = if (isPhone) 40.dp else 48.dp
    val switchOn = stringResource(R.string.switch_on_accessibility_label)
    val switchOff = stringResource(R.string.switch_off_accessibility_label)

    // The whole row is the click target and calls onToggle with the negation of the current value,
    // so true becomes false. The Switch is given a null onCheckedChange, so it only shows the
    // state and does not handle clicks separately. The semantics block adds a spoken on or off
    // state for the row.
    Row(
        modifier = Modifier
            .wrapContentSize()
            .clickable { onToggle(!applyToAllChecked) }
            .padding(horizontal = horizontalPadding)
            .semantics {
                stateDescription = if (applyToAllChecked) switchOn else switchOff
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Switch(
            checked = applyToAllChecked,
            onCheckedChange = null,
            colors = switchColors()
        )

        Text(
            stringResource(R.string.apply_to_all_pages),
            modifier = Modifier.padding(horizontal = 6.dp),
            color = LocalScanThemeColors.current.adjustModeDefault,
            fontSize = 13.sp
        )
    }
}

@Composable
fun AdjustSlider(
    selectedAdjustMode: AdjustMode,
    progress: Float,
    adjustSliderCallbacks: SeekBarCallbacks,
    isPhone: Boolean,
    focusRequester: FocusRequester
) {
    // The title follows the mode: Brightness uses the brightness title, and every other mode falls
    // to the contrast title.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
    ) {
        // Adjust slider
        AdjustSliderItem(
            stringResource(
                if (selectedAdjustMode == AdjustMode.Brightness) R.string.brightness_title
                else R.string.contrast_title
            ),
            progress,
            adjustSliderCallbacks,
            isPhone,
            focusRequester
        )
    }
}

@Composable
fun AdjustSliderItem(
    title: String,
    progress: Float,
    adjustSliderCallbacks: SeekBarCallbacks,
    isPhone: Boolean,
    focusRequester: FocusRequester
) {
    val color = LocalScanThemeColors.current.adjustModeDefault

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The title is made focusable and bound to focusRequester so the caller can move focus
            // onto it. It uses the same start padding as the slider so the text lines up with the
            // track's left edge.
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = if (isPhone) 40.dp else 48.dp)
                    .focusRequester(focusRequester)
                    .focusable(),
                color = color,
                fontSize = 15.sp
            )
            // The value text is the progress truncated to an integer and sits at the row's right
            // end because of SpaceBetween, mirroring the title's padding.
            Text(
                text = progress.toInt().toString(),
                modifier = Modifier.padding(end = if (isPhone) 40.dp else 48.dp),
                color = color,
                fontSize = 15.sp
            )
        }

        // The slider receives only the current progress and the callbacks; the value stays with
        // the caller, which must feed each change back in as progress.
        CustomMidToLeftRightSlider(
            progress = progress,
            sliderCallBacks = adjustSliderCallbacks,
            minValue = ADJUST_MIN_VALUE,
            maxValue = ADJUST_MAX_VALUE,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = if (isPhone) 40.dp else 48.dp)
                .semantics {
                    contentDescription = title
                    // The state description joins the title and the integer value, for example
                    // "Brightness 25", so a screen reader announces both the mode and its level.
                    stateDescription = "$title ${progress.toInt()}"
                },
        )
    }
}
