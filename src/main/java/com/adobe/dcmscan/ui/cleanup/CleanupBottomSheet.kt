/*
 * Builds the cleanup tool's bottom sheet in Jetpack Compose. The sheet is a column with optional
 * drawing-tool buttons, a choice of replacement color (auto background or a fill color) and a size
 * slider. CleanupBottomSheet reads everything it shows from the State values in
 * CleanupBottomSheetData and hands taps to lambdas on CleanupBottomSheetAction. Apart from
 * remembered interaction sources it keeps no state, so highlights change only when the caller
 * updates those State values. RadioButtonOption and RadioButtonIcon draw a selectable line of
 * text, ToolButtonIcon tints a tool icon by selection, and the preview renders the sheet with
 * default data inside the scan theme.
 */
package com.adobe.dcmscan.ui.cleanup

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.adobeCleanFontFamily
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.SeekBarCallbacks
import com.adobe.dcmscan.ui.SliderItem
import com.adobe.dcmscan.ui.coloroption.CurrentColorIcon
import com.adobe.dcmscan.ui.coloroption.EyedropperIcon
import com.adobe.dcmscan.util.ImageEraserOrMarkupCanvas

/**
 * These are the bounds handed to SliderItem, max first and then min. The slider value comes
 * straight from data.cleanupSize with no scaling in this file.
 */
private const val MAX_SIZE_SLIDER = 100
private const val MIN_SIZE_SLIDER = 0

/**
 * Bottom sheet with the cleanup tool options.
 */
@Composable
fun CleanupBottomSheet(
    data: CleanupBottomSheetData = CleanupBottomSheetData(),
    action: CleanupBottomSheetAction = CleanupBottomSheetAction()
) {
    // Passing a null indication with this source gives the background click no ripple. It is
    // remembered so the same source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .background(LocalScanThemeColors.current.reviewToolbarBackground)
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The whole column is clickable, so taps on the titles and empty gaps reach
        // action.onBackgroundClicked. Child controls with their own clickable modifier take their
        // taps before the column sees them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    null,
                    onClick = { action.onBackgroundClicked() }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            //
            // Tools
            //
            if (data.showExtraTools) {
                // This row is drawn only when data.showExtraTools is true. Each button is tinted
                // when data.toolMode.value equals its ImageEraserOrMarkupCanvas constant. A tap
                // only reports that constant to onToolModeSelected, so the highlight moves once
                // the caller updates toolMode.
                Row(
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically

                ) {
                    Text(text = "Tools")
                    // Move mode
                    ToolButtonIcon(
                        drawableRes = R.drawable.ic_move_unselected,
                        selected = data.toolMode.value == ImageEraserOrMarkupCanvas.MOVE,
                        onClick = { action.onToolModeSelected(ImageEraserOrMarkupCanvas.MOVE) }
                    )
                    // Scribble mode
                    ToolButtonIcon(
                        drawableRes = R.drawable.ic_scribble_unselected,
                        selected = data.toolMode.value == ImageEraserOrMarkupCanvas.SCRIBBLE,
                        onClick = { action.onToolModeSelected(ImageEraserOrMarkupCanvas.SCRIBBLE) }
                    )
                    // Line mode
                    ToolButtonIcon(
                        drawableRes = R.drawable.ic_line_unselected,
                        selected = data.toolMode.value == ImageEraserOrMarkupCanvas.STRAIGHT_LINE,
                        onClick = { action.onToolModeSelected(ImageEraserOrMarkupCanvas.STRAIGHT_LINE) }
                    )
                    // Box mode
                    ToolButtonIcon(
                        drawableRes = R.drawable.ic_box_unselected,
                        selected = data.toolMode.value == ImageEraserOrMarkupCanvas.BOX,
                        onClick = { action.onToolModeSelected(ImageEraserOrMarkupCanvas.BOX) }
                    )
                }
            }
            // Title
            Text(
                text = stringResource(R.string.replacement_color),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .align(Alignment.Start),
                color = LocalScanThemeColors.current.GRAY_800,
                fontSize = 15.sp,
                fontFamily = adobeCleanFontFamily,
            )
            // Auto-background
            RadioButtonOption(
                buttonMessage = stringResource(R.string.eraser_mode_auto_background),
                selected = data.cleanupColorMode.value == ImageEraserOrMarkupCanvas.AUTO_BACKGROUND,
                onClick = action.autoBackgroundSelected
            )
            // Fill color
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically

            ) {
                // The radio and the color swatch share one row but use separate callbacks. Tapping
                // the radio selects fill mode through selectedColorSelected, while tapping the
                // swatch opens the picker through onColorPickerClicked, so choosing a color does
                // not by itself switch modes here.
                RadioButtonOption(
                    buttonMessage = stringResource(R.string.eraser_mode_fill_color),
                    selected = data.cleanupColorMode.value == ImageEraserOrMarkupCanvas.COLOR_FILL,
                    onClick = action.selectedColorSelected
                )
                // The swatch shows data.currentColor at 24 dp and is the only place the chosen
                // color appears in the sheet.
                CurrentColorIcon(
                    data.currentColor,
                    24.dp,
                    onClicked = action.onColorPickerClicked
                )
                Spacer(Modifier.width(8.dp))
                // The eyedropper has its own callback. Whatever color it samples reaches this
                // sheet only through data.currentColor.
                EyedropperIcon(onClick = action.onEyedropperClicked)
            }
            // Size
            SizeSlider(
                state = data.cleanupSize,
                callbacks = action.sizeSeekBarCallbacks,
            )
        }
    }
}

/**
 * Slider for the eraser size.
 */
@Composable
private fun SizeSlider(state: State<Float>, callbacks: SeekBarCallbacks) {
    // state.value is read here, so this composable recomposes whenever the size State changes.
    // Slider movements go out through the callbacks and are not written back to state in this
    // file.
    SliderItem(
        stringResource(R.string.eraser_size),
        state.value,
        MAX_SIZE_SLIDER,
        MIN_SIZE_SLIDER,
        callbacks,
        false
    )
}

/**
 * Generic composable that displays a selectable line of text.
 */
@Composable
fun RadioButtonOption(buttonMessage: String, selected: Boolean, onClick: () -> Unit) {
    // This uses the same no-ripple click as the sheet background. The whole row, icon and text
    // together, is one tap target, and wrapContentWidth keeps that target only as wide as its
    // content.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .wrapContentWidth()
            .clickable(interactionSource = interactionSource, null, onClick = { onClick() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon gets the same 12 dp vertical padding as the text, so both sit in the same band
        // and the row centers them together.
        RadioButtonIcon(
            selected = selected,
            modifier = Modifier.padding(vertical = 12.dp)
        )
        Spacer(Modifier.width(16.dp))
        // maxLines = 2 lets a long label wrap onto a second line. Anything beyond that is cut off
        // by the default overflow.
        Text(
            text = buttonMessage,
            modifier = Modifier.padding(vertical = 12.dp),
            color = LocalScanThemeColors.current.GRAY_800,
            fontWeight = FontWeight.Normal,
            fontSize = 15.sp,
            fontFamily = adobeCleanFontFamily,
            maxLines = 2
        )
    }
}

/**
 * Radio button icon, drawn filled when selected.
 */
@Composable
fun RadioButtonIcon(selected: Boolean, modifier: Modifier) {
    // The unselected ring is always drawn. When selected, the selected image is stacked on top of
    // it at the same top-start corner, so the two drawables line up only if they share a size.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(id = R.drawable.ic_radio_non_selected),
            contentDescription = ""
        )
        if (selected){
            Image(
                painter = painterResource(id = R.drawable.ic_radio_selected),
                contentDescription = ""
            )
        }
    }
}

/**
 * A tool icon is tinted with the theme accent color when selected and with the default icon color
 * otherwise. Padding comes before clickable, so the 12 dp margin lies outside the tap area. Unlike
 * the other clickables in this file, this one keeps the default ripple.
 */
@Composable
fun ToolButtonIcon(
    @DrawableRes drawableRes: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    val iconColor = LocalScanThemeColors.current.iconOnDefaultBackground
    val iconWithAccentColor = LocalScanThemeColors.current.scanThemeColor
    val tint = if (selected) iconWithAccentColor else iconColor
    Icon(
        painter = painterResource(id = drawableRes),
        contentDescription = null,
        modifier = Modifier
            .padding(12.dp)
            .clickable(onClick = { onClick() }),
        tint = tint
    )
}

/**
 * The preview builds the sheet from the default CleanupBottomSheetData and
 * CleanupBottomSheetAction. Whether the tool row appears depends on the default value of
 * showExtraTools.
 */
@Preview(showBackground = true)
@Composable
fun CleanupButtonSheetPreview() {
    // ScanComponentTheme supplies LocalScanThemeColors. Without it, every color lookup in the
    // sheet would have no theme to read from.
    ScanComponentTheme {
        CleanupBottomSheet()
    }
}
