package com.adobe.dcmscan.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Modifying Slider
 *
 * The default thumb and track are made transparent,
 * and the track and thumb are drawn with the drawWithContent modifier instead
 *
 * @param value: current progress
 * @param sliderCallBacks: callbacks invoked on user interaction
 * @param minValue, maxValue: range of slider
 * @param modifier: modifier the track and thumb are drawn on
 */
@Composable
fun CustomLeftToRightSlider(
    value: Float,
    sliderCallBacks: SeekBarCallbacks,
    minValue: Float,
    maxValue: Float,
    modifier: Modifier // passing from screen
) {
    val theme = LocalScanThemeColors.current
    var sliderIsModified = remember { mutableStateOf<Float?>(null) } // holds the dragged value while the user is tracking
    // A held drag value takes priority over the passed value until tracking stops.
    var sliderPosition = sliderIsModified.value ?: value

    val customModifier = modifier.drawWithContent {
        val thumbRadius = 10.dp.toPx()
        val centerPoint = Offset(0f, center.y)
        val endPoint = Offset(size.width, center.y)
        val sliderSize = endPoint.x - thumbRadius*2 - centerPoint.x
        // Thumb centre runs from thumbRadius to width - thumbRadius, so the circle stays inside
        // the bounds. Example: width 200px, range 0..1, value 0.5 gives 10 + 180 * 0.5 = 100.
        // Equal minValue and maxValue divides by zero.
        val sliderPosition = (centerPoint.x + thumbRadius).plus(sliderSize * ((sliderIsModified.value ?: value) - minValue) / (maxValue - minValue))
        val thumbCenter = Offset(sliderPosition, centerPoint.y)
        drawTrack(theme.eraserSeekbarProgressTint, theme.eraserSeekbarProgressBackgroundTint, centerPoint, endPoint, centerPoint, thumbCenter)
        drawSliderThumb(theme.reviewToolbarBackground, theme.eraserSeekbarProgressTint, thumbCenter)
    }

    // The Slider still handles touch, but its own thumb and track are transparent.
    val sliderColor = SliderDefaults.colors(
        thumbColor = Color.Transparent,
        activeTrackColor = Color.Transparent,
        inactiveTrackColor = Color.Transparent
    )
    Slider(
        value = sliderPosition,
        onValueChange = { newValue ->
            if (sliderIsModified.value == null) {
                // Fires only on the first change of a drag, because the held value is null between
                // drags.
                sliderCallBacks.onStartTrackingTouch()
            }
            sliderIsModified.value = newValue // remember the dragged value until tracking stops
            sliderCallBacks.onProgressChanged(newValue)
        },
        valueRange = minValue..maxValue,
        modifier = customModifier,
        onValueChangeFinished = {
            sliderCallBacks.onStopTrackingTouch(sliderIsModified.value ?: value)
            sliderIsModified.value = null // tracking has stopped, fall back to the passed value
        },
        interactionSource = MutableInteractionSource(),
        colors = sliderColor
    )
}

@Composable
fun CustomMidToLeftRightSlider(
    progress: Float,
    sliderCallBacks: SeekBarCallbacks,
    minValue: Float,
    maxValue: Float,
    modifier:Modifier
) {
    // Forcing LTR keeps negative values on the left under RTL layouts.
    OverrideLayoutDirection(LayoutDirection.Ltr) { // keeping left to right, so it doesn't flip when direction is changed (in RTL styling)
        val theme = LocalScanThemeColors.current
        val sliderColor = SliderDefaults.colors(
            thumbColor = Color.Transparent,
            activeTrackColor = Color.Transparent,
            inactiveTrackColor = Color.Transparent
        )        // Draw the track over the default track
        val sliderCustomModifier = modifier.drawWithContent {
            val thumbRadiusPx = 10.dp.toPx()
            val sliderEnd = Offset(size.width, center.y)
            val sliderMid = Offset(size.width / 2f, center.y)
            // The active track grows from the middle, not from the left edge.
            val sliderValueStart = sliderMid
            // Assumes a range centred on zero, so progress / (maxValue - minValue) * 2 runs from
            // -1 to 1 and the thumb spans thumbRadius to width - thumbRadius. Example: width
            // 200px, radius 10px, range -50..50, progress 25 gives 100 + 90 * 25 / 100 * 2 = 145.
            // Negative progress ends left of the middle.
            val sliderValueEnd = Offset(sliderMid.x+(sliderEnd.x - thumbRadiusPx - sliderMid.x) * progress / (maxValue - minValue) * 2, center.y)
            drawTrack(theme.adjustModeDefault, theme.adjustSliderInactive, Offset(0f, center.y), sliderEnd, sliderValueStart, sliderValueEnd)
            drawSliderThumb(theme.reviewToolbarBackground, theme.adjustModeDefault, sliderValueEnd)
        }
        Slider(
            value = progress,
            onValueChange = { newValue -> sliderCallBacks.onProgressChanged(newValue) },
            modifier = sliderCustomModifier,
            valueRange = minValue..maxValue,
            onValueChangeFinished = { sliderCallBacks.onStopTrackingTouch(progress) },
            interactionSource = MutableInteractionSource(),
            colors = sliderColor
        )

    }
}

/**
 * Draw slider track with 4dp width
 * @param activeTrackColor: track color of active range
 * @param inactiveTrackColor: track color of inactive range
 * @param sliderLeft: left side of the range
 * @param sliderRight: right side of the range
 * @param activeTrackStart: start of active track
 * @param activeTrackEnd: end of active track
 */
fun DrawScope.drawTrack(
    activeTrackColor: Color,
    inactiveTrackColor: Color,
    sliderLeft: Offset,
    sliderRight: Offset,
    activeTrackStart: Offset,
    activeTrackEnd: Offset
) {
    val trackStrokeWidth = 4.dp.toPx()
    // The inactive line is drawn first so the active segment paints over it.
    drawLine(inactiveTrackColor, sliderLeft, sliderRight, trackStrokeWidth, cap = StrokeCap.Butt)
    drawLine(activeTrackColor, activeTrackStart, activeTrackEnd, trackStrokeWidth, cap = StrokeCap.Butt)
}

/**
 * Draw slider thumb with 2dp stroke width
 * @param backGroundColor: fill color of the thumb
 * @param strokeColor: outer stroke color of the thumb
 * @param thumbCenter: center coordinate of the thumb
 */
fun DrawScope.drawSliderThumb(backGroundColor: Color, strokeColor: Color, thumbCenter: Offset) {
    val thumbRadius = 10.dp.toPx()
    val thumbStrokeWidth = 2.dp.toPx()
    this.drawCircle(
        color = backGroundColor,
        center = thumbCenter,
        radius = thumbRadius,
    )
    // The ring is drawn after the fill so the fill does not cover it.
    this.drawCircle(
        color = strokeColor,
        center = thumbCenter,
        radius = thumbRadius,
        style = Stroke(width = thumbStrokeWidth)
    )
}
