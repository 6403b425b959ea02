/*
 * Draws a labeled slider: a title row, with the current value as text if showProgressText is set,
 * above a full-width slider bounded by min and max. The caller owns the value. Each recomposition
 * copies progress into remembered state that feeds both the text and the slider. Slider moves go
 * out through seekBarCallbacks, so the caller must pass the new progress back for the display to
 * change.
 */
package com.adobe.dcmscan.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.R
import kotlin.math.roundToInt

@Composable
fun SliderItem(
    title: String,
    progress: Float,
    max: Int,
    min: Int,
    seekBarCallbacks: SeekBarCallbacks,
    showProgressText: Boolean = true,
    @StringRes formattedValue: Int? = null
) {

    // Looked up only when a format resource is given; null makes the value show as a plain number.
    val stringFormat = if (formattedValue != null) stringResource(id = formattedValue) else null
    val valueText = remember { mutableStateOf("") }
    val progressValue = remember { mutableFloatStateOf(0f) }

    // Overwritten on every recomposition, so the text shows progress rounded to the nearest
    // integer. For example, 4.6 with a format of "%d%%" gives "5%".
    valueText.value = getSliderValueString(progress.roundToInt(), stringFormat)
    progressValue.floatValue = progress

    Column(modifier = Modifier.fillMaxWidth()) {
        // Clearing semantics removes the title and value texts from the accessibility tree.
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp)
            .clearAndSetSemantics { },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier.padding(
                    start = dimensionResource(id = R.dimen.eraser_options_padding),
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                ),
                text = title,
                color = LocalScanThemeColors.current.GRAY_800,
                fontSize = 15.sp,
            )

            if (showProgressText) {
                Text(
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = dimensionResource(id = R.dimen.eraser_options_padding),
                        bottom = 0.dp,
                    ),
                    text = valueText.value,
                    color = LocalScanThemeColors.current.GRAY_800,
                    fontSize = 15.sp,
                )
            }
        }

        // The integer bounds become floats to match the slider's range.
        CustomLeftToRightSlider(
            progressValue.floatValue,
            seekBarCallbacks,
            min.toFloat(),
            max.toFloat(),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp))
    }
}

/**
 * The format must take exactly one integer argument such as %d, or String.format throws. It uses
 * the default locale.
 */
internal fun getSliderValueString(value: Int, stringFormat: String? = null): String {
    return if (stringFormat != null) {
        String.format(stringFormat, value)
    } else {
        value.toString()
    }
}
