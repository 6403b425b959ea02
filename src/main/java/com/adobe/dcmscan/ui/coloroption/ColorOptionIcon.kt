/*
 * Two tappable Compose icons for a color picker: a chip showing the current color and an
 * eyedropper button. Each passes a remembered interaction source with a null indication to
 * clickable, so a press shows no ripple or highlight. Both take their colors from
 * LocalScanThemeColors, and taps go straight to the caller's lambda.
 */
package com.adobe.dcmscan.ui.coloroption

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.util.ColorHelper

/**
 * Draws the chip on a Canvas of the given size inside a Box, which carries the caller's modifier,
 * click handling and accessibility label.
 */
@Composable
fun CurrentColorIcon(
    currentColor: State<Color>,
    size: Dp,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 1.dp,
    onClicked: () -> Unit
) {
    // Read here during composition because a CompositionLocal cannot be read inside the
    // non-composable onDraw lambda.
    val grayColor = LocalScanThemeColors.current.GRAY_700
    // remember keeps the same interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Reading currentColor.value here recomposes this function when the color changes, so the
    // spoken hex label (alpha left out) stays in step with the drawn fill.
    val currentColorLabel = stringResource(
        R.string.previous_color_accessibility_label,
        ColorHelper.colorToHexStringWithoutAlphaAccessibility(currentColor.value)
    )
    // The click area is the Box, sized by the caller's modifier or by the Canvas.
    Box(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClicked
        )
            .semantics(mergeDescendants = true) {
                // With mergeDescendants, accessibility services read the Box and its contents as
                // one node carrying this label.
                contentDescription = currentColorLabel
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Filled color chip with a thin outline drawn on top
        Canvas(
            modifier = Modifier.size(size),
            onDraw = {
                drawRoundRect(
                    currentColor.value,
                    style = Fill,
                    cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx())
                )
                drawRoundRect(
                    grayColor,
                    style = Stroke(width = 1.dp.toPx()),
                    cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx())
                )
            }
        )
    }
}

/**
 * The default onClick does nothing, so the icon can appear without a handler.
 */
@Composable
fun EyedropperIcon(onClick: () -> Unit = {}) {
    val interactionSource = remember { MutableInteractionSource() }
    val icon = painterResource(R.drawable.ic_eyedrop_sampler_22)
    val iconColor = LocalScanThemeColors.current.iconOnDefaultBackground
    val eyedropperAccessibilityLabel = stringResource(R.string.eyedropper_tool_accessibility_label)
    // Padding comes before clickable, so the 8dp side margins are not part of the tap target.
    Icon(
        icon,
        contentDescription = eyedropperAccessibilityLabel,
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .wrapContentWidth()
            .wrapContentHeight()
            .clickable(interactionSource = interactionSource,
                indication = null,
                onClick = onClick),
        tint = iconColor
    )
}
