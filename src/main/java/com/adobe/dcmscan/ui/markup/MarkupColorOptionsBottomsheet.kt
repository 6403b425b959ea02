/*
 * Builds a bottom sheet of markup color controls in Compose, stacked in one column: a fill color
 * row shown only when the shape has a fill, a stroke color row, a stroke width slider and an
 * opacity slider. Each input arrives as a Compose State, so the child composables read the values
 * themselves. Each user action is passed to the given callbacks rather than changing state here.
 * Both color rows share one layout that pairs an optional checkbox, a label, a current color
 * swatch and an eyedropper icon. The swatch's spoken text follows the color through a debounced
 * flow.
 */
package com.adobe.dcmscan.ui.markup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.IntState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.MarkupActivity
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.SeekBarCallbacks
import com.adobe.dcmscan.ui.SliderItem
import com.adobe.dcmscan.ui.rememberStableValue
import com.adobe.dcmscan.ui.coloroption.ColorOptionsCallbacks
import com.adobe.dcmscan.ui.coloroption.CurrentColorIcon
import com.adobe.dcmscan.util.AnnotHelper
import com.adobe.dcmscan.util.ColorHelper

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The order of the children sets the on-screen order: fill row, stroke row, width slider, opacity
 * slider. Opacity is read from the stroke color's alpha, never from the fill color.
 */
@Composable
fun MarkupColorOptionsBottomsheet(
    showStrokeWidth: State<Boolean>,
    hasFillColor: State<Boolean>,

    currentStrokeColor: State<Color>,
    currentFillColor: State<Color>,
    shouldShowStrokeColor: State<Boolean>,
    shouldShowFillColor: State<Boolean>,

    strokeWidth: IntState,
    strokeColorOptionsCallbacks: ColorOptionsCallbacks,
    fillColorOptionsCallbacks: ColorOptionsCallbacks,
    strokeSeekBarCallbacks: SeekBarCallbacks,
    opacitySeekBarCallbacks: SeekBarCallbacks,
) {
    Column(
        modifier = Modifier
            .background(LocalScanThemeColors.current.reviewToolbarBackground)
            .padding(0.dp, dimensionResource(id = R.dimen.eraser_options_padding)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        MarkupFillColorOptions(
            hasFillColor = hasFillColor,
            currentFillColor = currentFillColor,
            shouldShowFillColor = shouldShowFillColor,
            colorOptionsCallbacks = fillColorOptionsCallbacks,
        )
        
        MarkupStrokeColorOptions(
            hasFillColor = hasFillColor,
            currentStrokeColor = currentStrokeColor,
            shouldShowStrokeColor = shouldShowStrokeColor,
            colorOptionsCallbacks = strokeColorOptionsCallbacks,
        )

        StrokeWidthSlider(
            showStrokeWidth = showStrokeWidth,
            strokeWidth = strokeWidth,
            strokeSeekBarCallbacks = strokeSeekBarCallbacks
        )

        OpacitySlider(
            currentStrokeColor = currentStrokeColor,
            opacitySeekBarCallbacks = opacitySeekBarCallbacks,
        )

    }
}

@Composable
private fun MarkupStrokeColorOptions(
    hasFillColor: State<Boolean>,
    currentStrokeColor: State<Color>,
    shouldShowStrokeColor: State<Boolean>,
    colorOptionsCallbacks: ColorOptionsCallbacks,
) {
    // With a fill present, the row needs a stroke-specific label to tell it apart from the fill
    // row above it. Without a fill, it is the only color row and takes the generic label.
    val label = remember {
        derivedStateOf {
            if (hasFillColor.value) {
                R.string.markup_stroke_color_label
            } else {
                R.string.markup_color_label
            }
        }
    }
    // The checkbox follows hasFillColor. Without a fill this row has no checkbox, so
    // shouldShowStrokeColor cannot be toggled from here.
    MarkupReplacementColorOptionsLayout(
        label = label,
        currentColor = currentStrokeColor,
        showCheckBox = hasFillColor,
        shouldShowColor = shouldShowStrokeColor,
        colorOptionsCallbacks = colorOptionsCallbacks,
    )
}

@Composable
private fun MarkupFillColorOptions(
    hasFillColor: State<Boolean>,
    currentFillColor: State<Color>,
    shouldShowFillColor: State<Boolean>,
    colorOptionsCallbacks: ColorOptionsCallbacks,
) {
    // When there is no fill, the fill row is left out of the composition entirely rather than
    // drawn hidden.
    if (hasFillColor.value) {
        // Constant values are wrapped so this row can pass the same State parameter types to the
        // shared layout as the stroke row does.
        val label = rememberStableValue(R.string.markup_fill_color_label)
        val showCheckbox = rememberStableValue(true)
        MarkupReplacementColorOptionsLayout(
            label = label,
            currentColor = currentFillColor,
            showCheckBox = showCheckbox,
            shouldShowColor = shouldShowFillColor,
            colorOptionsCallbacks = colorOptionsCallbacks,
        )
    }
}

@Composable
private fun OpacitySlider(
    currentStrokeColor: State<Color>,
    opacitySeekBarCallbacks: SeekBarCallbacks
) {
    // The alpha is taken from the stroke color's ARGB value through AnnotHelper and recomputed
    // only when that color changes.
    val opacity = remember {
        derivedStateOf {
            AnnotHelper.getOpacityFromColor(currentStrokeColor.value.toArgb())
        }
    }
    // The value is truncated, not rounded. For example, an alpha of 128 gives 128 / 255 * 100 =
    // 50.19, then toInt gives 50 and the slider shows 50f.
    SliderItem(
        title = stringResource(R.string.markup_opacity_label),
        // opacity is 0..255, the slider shows it as a percentage
        progress = (opacity.value / 255f * 100).toInt().toFloat(),
        max = 100,
        min = 0,
        seekBarCallbacks = opacitySeekBarCallbacks,
        formattedValue = R.string.markup_opacity_value
    )
}

@Composable
private fun StrokeWidthSlider(
    showStrokeWidth: State<Boolean>,
    strokeWidth: IntState,
    strokeSeekBarCallbacks: SeekBarCallbacks
) {
    // When showStrokeWidth is false the slider is omitted. Otherwise the integer width is passed
    // as float progress, within the MarkupActivity minimum and maximum.
    if (showStrokeWidth.value) {
        SliderItem(
            title = stringResource(R.string.markup_stroke_width),
            progress = strokeWidth.intValue.toFloat(),
            max = MarkupActivity.MAX_STROKE_SIZE,
            min = MarkupActivity.MIN_STROKE_SIZE,
            seekBarCallbacks = strokeSeekBarCallbacks
        )
    }
}

/**
 * Returns a localized accessibility label with the color's hex value, without alpha. The initial
 * string is computed during composition, so the first frame already has a description. Both
 * remember and LaunchedEffect are keyed on the State object, so passing a different State resets
 * the string and restarts collection.
 */
@Composable
fun markupCurrentColorContentDescriptionString(currentColor: State<Color>): State<String> {
    val colorString = remember(currentColor) {
        mutableStateOf(ColorHelper.colorToHexStringWithoutAlphaAccessibility(currentColor.value.toArgb()))
    }

    LaunchedEffect(currentColor) {
        // snapshotFlow emits on each color change. debounce passes a value only after 250 ms
        // without a further change. distinctUntilChanged then drops an emission equal to the last
        // one. For example, red to blue to red within 250 ms emits red once, and if red was
        // already collected it is dropped.
        snapshotFlow { currentColor.value }
            .debounce(250L)
            .distinctUntilChanged()
            .collect {
                colorString.value = ColorHelper.colorToHexStringWithoutAlphaAccessibility(currentColor.value.toArgb())
            }
    }

    // Wraps the formatted string so callers hold one stable State object, while its value is
    // updated on each recomposition.
    return rememberUpdatedState(
        stringResource(
            R.string.current_color_swatch_accessibility_label,
            colorString.value
        )
    )
}

/**
 * The shared row for one color: an optional visibility checkbox, a label, a tappable swatch of the
 * current color and an eyedropper button.
 */
@Composable
fun MarkupReplacementColorOptionsLayout(
    label: State<Int>,
    currentColor: State<Color>,
    showCheckBox: State<Boolean>,
    shouldShowColor: State<Boolean>,
    colorOptionsCallbacks: ColorOptionsCallbacks,
) {
    // This dimension sets the swatch size.
    val size = dimensionResource(id = R.dimen.eraser_current_color_view_padding)
    Row(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        if (showCheckBox.value) {
            // The checked state is not kept locally. It always mirrors shouldShowColor, so the box
            // changes only when the owner of that State updates it after onColorSelected receives
            // the new boolean.
            Checkbox(
                checked = shouldShowColor.value,
                onCheckedChange = { colorOptionsCallbacks.onColorSelected(it) },
                modifier = Modifier.padding(2.dp, 0.dp, 0.dp, 0.dp),
                colors = CheckboxDefaults.colors(
                    checkedColor = LocalScanThemeColors.current.scanThemeColor,
                ),
            )
        }
        // Without a checkbox, the label gets the sheet's options padding at its start so it stays
        // inset from the edge. With a checkbox, the checkbox supplies that spacing.
        Text(
            text = stringResource(label.value),
            modifier = Modifier.padding(
                start = if (showCheckBox.value) 0.dp else dimensionResource(R.dimen.eraser_options_padding),
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
            color = LocalScanThemeColors.current.GRAY_800,
            fontSize = 15.sp,
            maxLines = 2)

        // Called on every composition of the row; the function's own remember calls keep its work
        // from repeating.
        val colorString = markupCurrentColorContentDescriptionString(currentColor = currentColor)

        CurrentColorIcon(
            currentColor = currentColor,
            size = size,
            modifier = Modifier
                .padding(8.dp)
                .semantics(mergeDescendants = false) {
                    // The description is read inside the semantics block, so it picks up the
                    // debounced string. mergeDescendants = false keeps the swatch's description
                    // separate from its children.
                    contentDescription = colorString.value
                },
            onClicked = colorOptionsCallbacks.onCurrentColorClicked
        )

        // A tap is forwarded to onEyedropperClicked.
        Icon(
            painterResource(id = R.drawable.ic_eyedrop_sampler_22),
            contentDescription = stringResource(R.string.eyedropper_tool_accessibility_label),
            modifier = Modifier
                .padding(8.dp)
                .clickable(onClick = colorOptionsCallbacks.onEyedropperClicked),
            tint = LocalScanThemeColors.current.iconOnDefaultBackground,
        )
    }
}
