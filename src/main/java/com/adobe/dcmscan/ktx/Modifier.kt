/*
 * Compose modifier extensions and a text-size helper for the scan UI. They cover applying a
 * modifier only on a condition, clicks with no visual indication, themed borders or fills for
 * rounded buttons, and guide lines drawn behind content. The composed modifiers and the getter
 * read composition locals or remember state, so they are resolved during composition at each place
 * they are used.
 */
package com.adobe.dcmscan.ktx

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.RoundedButtonStyle
import com.adobe.dcmscan.ui.twentyDpRoundedCorner

/** Installs an empty pointer input handler on this modifier. */
@Suppress("EmptyFunctionBlock")
fun Modifier.blockTouchPropagation() = pointerInput(Unit) {}

/** Helper for adding a modifier only when [enabled] is `true`. */
fun Modifier.withCondition(
    enabled: Boolean,
    enabledModifier: Modifier.() -> Modifier = { this },
    disabledModifier: Modifier.() -> Modifier = { this }
) = if (enabled) {
    // Each lambda runs with the current chain as its receiver, so whatever it adds is appended
    // rather than replacing earlier modifiers. Both defaults return the chain unchanged:
    // withCondition(false, { padding(4.dp) }) adds nothing.
    enabledModifier(this)
} else {
    disabledModifier(this)
}

/**
 * Allows for a non indicated click behavior.
 */
fun Modifier.clickableNoIndication(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
) = composed {
    // composed plus remember gives each element one interaction source that survives
    // recomposition. With indication set to null, presses show no ripple, while the click handler,
    // label and role still apply.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        indication = null,
        interactionSource = interactionSource,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = onClick
    )
}

/** Modifier for transforming a rounded button with a given [RoundedButtonStyle]. */
fun Modifier.withStyle(buttonStyle: RoundedButtonStyle) = composed {
    // Each branch reads theme colors from the composition, which is why this is wrapped in
    // composed. Styles not listed fall to else and return the modifier unchanged.
    when (buttonStyle) {
        // The outline styles draw a 2 dp border in the twenty-dp rounded shape. Outline,
        // OutlinePrimaryAction, OutlineGray700 and Destructive differ only in border color.
        RoundedButtonStyle.Outline ->
            border(
                width = 2.dp,
                color = LocalScanThemeColors.current.outlineButtonBorder,
                shape = twentyDpRoundedCorner
            )
        RoundedButtonStyle.OutlinePrimaryAction ->
            border(
                width = 2.dp,
                color = LocalScanThemeColors.current.GRAY_800,
                shape = twentyDpRoundedCorner
            )
        RoundedButtonStyle.OutlineGray700 ->
            border(
                width = 2.dp,
                color = LocalScanThemeColors.current.outlineButtonWithGray700,
                shape = twentyDpRoundedCorner
            )
        // Filled and Disabled paint a clipped background in the same shape instead of a border.
        RoundedButtonStyle.Filled ->
            background(LocalScanThemeColors.current.scanThemeColor, twentyDpRoundedCorner)
        RoundedButtonStyle.Disabled ->
            background(LocalScanThemeColors.current.disabledButtonBackground, twentyDpRoundedCorner)
        RoundedButtonStyle.Destructive ->
            border(
                width = 2.dp,
                color = LocalScanThemeColors.current.scanDialogDestructiveButton,
                shape = twentyDpRoundedCorner
            )
        else -> this
    }
}

/**
 * Use this modifier to draw a line through the center of a composable -- horizontally.
 *
 * The line extends [overdrawDistance] beyond both edges of the composable.
 *
 * To use:
 * ```
 * Column(modifier=Modifier.fillMaxSize().drawCenteredHorizontalGuide()) {
 *
 * }
 * ```
 */
fun Modifier.drawCenteredHorizontalGuide(
    color: Color = Color.Magenta,
    verticalOffset: Dp = 0.dp,
    overdrawDistance: Dp = 500.dp
) = drawBehind {
    // The offset is rounded to whole pixels, while overdraw stretches the line past both edges. At
    // density 2 with the 500 dp default, a 200 px wide element gets a line from x -1000 to 1200.
    // drawBehind runs before the content draws, so the content covers the line.
    drawLine(
        color = color,
        start =
            Offset(
                x = -overdrawDistance.toPx(),
                y = this.center.y + verticalOffset.roundToPx()
            ),
        end =
            Offset(
                x = this.size.width + overdrawDistance.toPx(),
                y = this.center.y + verticalOffset.roundToPx()
            )
    )
}

/**
 * Draw a line through the vertical center of a widget
 *
 * To Use:
 * ```
 * Row(modifier=Modifier.fillMaxSize().drawCenteredVerticalGuide()) {
 *
 * }
 * ```
 */
fun Modifier.drawCenteredVerticalGuide(
    color: Color = Color.Magenta,
    horizontalOffset: Dp = 0.dp,
    overdrawDistance: Dp = 500.dp
) = drawBehind {
    // This mirrors the horizontal guide on the other axis: x is the rounded center plus the
    // offset, and y runs from -overdraw to height plus overdraw.
    drawLine(
        color = color,
        start =
            Offset(
                x = this.center.x + horizontalOffset.roundToPx(),
                y = -overdrawDistance.toPx()
            ),
        end =
            Offset(
                x = this.center.x + horizontalOffset.roundToPx(),
                y = this.size.height + overdrawDistance.toPx()
            )
    )
}

/**
 * Sp value that corresponds to a font-scale of 1.0, ignoring the user's font scale setting.
 */
val TextUnit.nonScaledSp: TextUnit
    /**
     * Dividing by fontScale cancels the user's scaling when sp is turned into pixels. With
     * fontScale 1.3, 13.sp becomes 10.sp, which renders like 13 sp at scale 1.0.
     */
    @Composable get() = (this.value / LocalDensity.current.fontScale).sp
