/*
 * Shows a rotating hint bubble with a triangular caret next to a given screen rectangle, and
 * dismisses it on a rotation change, on any tap, or after a fixed delay. ScanCustomCoachmarkLayout
 * freezes the rotation at first composition. Its custom measure policy picks a
 * ScanCoachmarkDirection from the free space around the rectangle and stores it in state that
 * Caret reads to choose its triangle. It then places the BasicCoachmarkWithText box and the caret
 * with offsets that make up for the box being rotated visually while keeping its unrotated layout
 * size.
 */
package com.adobe.dcmscan.ui.coachmarks

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.ScanLog

import kotlin.math.sign

import kotlinx.coroutines.delay

/**
 * Scan coachmark attached to [attachViewButtonRect] that rotates with the screen while keeping its position
 * next to the attached view.
 */
@Composable
fun ScanCustomCoachmarkLayout(
    bodyText: String? = null,
    bodyTextAnnotated: AnnotatedString? = null,
    screenRotation: Float = 0f,
    dismissCallback: DismissCoachmarkCallbacks = DismissCoachmarkCallbacks(),
    attachViewButtonRect: Rect? = null,
    style: ScanCoachmarkStyle = ScanCoachmarkStyle.Default
) {
    //area on screen to attach the coachmark to
    val viewRect = attachViewButtonRect

    //rotation at first composition, normalized into [0, 360)
    val rotation = remember {
        // For example, -90 gives a remainder of -90, which is negative, so 360 is added to give
        // 270; 450 gives 90 and stays 90.
        screenRotation.rem(360.0f).let {
            if (it != 0f && it.sign != 360.0f.sign) it + 360.0f else it
        }
    }

    // Both texts may be null; only bodyText is passed on below, so a non-null bodyTextAnnotated
    // alone gives an empty box.
    require(bodyText == null || bodyTextAnnotated == null) {
        "Only one body text type allowed to be non-null at a time"
    }
    // A null rectangle throws IllegalArgumentException here, and viewRect is smart-cast to
    // non-null for the taps and layout below.
    requireNotNull(viewRect) { "Attach view rect cannot be null." }

    // Written during each measurement pass and read by Caret, so the caret triangle follows
    // whichever side the measure policy last chose.
    var coachmarkDirection: ScanCoachmarkDirection by remember { mutableStateOf(ScanCoachmarkDirection.COACHMARK_DOWN) }

    //if the screen rotation changed, dismiss the coachmark
    LaunchedEffect(screenRotation) {
        // Applies the same normalization to the new value and compares it with the frozen
        // rotation, so -90 and 270 count as equal. On first launch they always match, so nothing
        // is dismissed.
        if (screenRotation.rem(360.0f).let { if (it != 0f && it.sign != 360.0f.sign) it + 360.0f else it } != rotation) {
            dismissCallback.onDismiss()
        }
    }

    val modifier = Modifier
        .wrapContentHeight()
        .wrapContentWidth()
        .pointerInput(Unit) {
            // Taps inside the attached rectangle go to onAttachedViewTap and every other tap goes
            // to onDismiss. The layout fills the maximum constraints, so this covers the whole
            // area it is given.
            detectTapGestures(onTap = {
                if (viewRect.contains(it)) {
                    dismissCallback.onAttachedViewTap()
                } else dismissCallback.onDismiss()
            })
        }

    //Custom layout composable that will position the coachmark in the correct spot
    Layout(
        modifier = modifier,
        content = {
            BasicCoachmarkWithText(bodyText, rotation, style)
            Caret(
                color = style.caretColor,
                width = with(LocalDensity.current) { ScanCoachmarkConstants.caretSize.roundToPx().toFloat() },
                height = with(LocalDensity.current) { ScanCoachmarkConstants.caretSize.roundToPx().toFloat() },
                tipPadding = with(LocalDensity.current) { ScanCoachmarkConstants.caretTipPadding.roundToPx().toFloat() },
                coachmarkDirection = coachmarkDirection,
                screenRotation = rotation
            )
        },
        measurePolicy = remember(viewRect) {
            // Remembered per viewRect. Children are measured with their minimums lifted to zero,
            // so the box and caret take their natural sizes up to the available maximum.
            MeasurePolicy { measurables, constraints ->
                // Measure each children
                val placeables = measurables.map { measurable ->
                    measurable.measure(constraints.copy(minWidth = 0, maxWidth = constraints.maxWidth, minHeight = 0, maxHeight = constraints.maxHeight))
                }

                // The total passed on is the edge offset plus the measured heights of the box and
                // the caret, which is the room needed on one side of the anchor.
                val coachmarkFromEdgeOffsetPx = CoreHelper.convertDpToPixel(ScanCoachmarkConstants.coachmarkFromEdgeOffset.value).toInt()
                coachmarkDirection = calculateLocationToPlaceCoachmark(
                    coachmarkFromEdgeOffsetPx + placeables.sumOf { it.measuredHeight },
                    constraints.maxHeight,
                    constraints.maxWidth,
                    rotation,
                    viewRect
                )

                // These are the box's unrotated layout size. rotate only changes drawing, so for
                // 90 and 270 the box's visible extent along x is height and along y is width.
                val width = placeables[0].width
                val height = placeables[0].height

                //take the size of our coachmark and caret and position them on the screen based on the rotation of the screen
                layout(
                    width = constraints.maxWidth,
                    height = constraints.maxHeight,
                ) {
                    val x: Int
                    val y: Int
                    val caretX: Int
                    val caretY: Int

                    //for each available turning point:
                    //determine if we should place the coachmark above or below the attached view
                    //determine if we are in danger of being too close to the screen edge and needing to be flipped up or down
                    //position the coachmark in the correct spot
                    //position the caret in the correct spot
                    if (rotation == 0f || rotation == 180.0f) {
                        // Each clamp uses half of maxCoachmarkWidth. For example, with a half
                        // width of 150 px, an anchor centre x of 1000 on a 1080 px layout leaves
                        // 80 < 150, so the box is right-aligned inside the edge offset.
                        x = if (viewRect.bottomCenter.x < ScanCoachmarkConstants.maxCoachmarkWidth.roundToPx() / 2f) {
                            val offSet = ScanCoachmarkConstants.coachmarkFromEdgeOffset.roundToPx()
                            offSet
                        } else if ((constraints.maxWidth - viewRect.bottomCenter.x) < ScanCoachmarkConstants.maxCoachmarkWidth.roundToPx() / 2f) {
                            val offset = constraints.maxWidth - width - ScanCoachmarkConstants.coachmarkFromEdgeOffset.roundToPx()
                            offset
                        } else {
                            val offSet = viewRect.bottomCenter.x.toInt() - (width / 2)
                            offSet
                        }

                        // At 0 degrees UP, and at 180 degrees DOWN, the box goes one caret size
                        // below the anchor. In every other case its bottom sits one caret size
                        // above the anchor's top.
                        y = if ((rotation == 0f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_UP) || (rotation == 180f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_DOWN)) {
                            val offSet = viewRect.bottom.toInt() + ScanCoachmarkConstants.caretSize.roundToPx()
                            offSet
                        } else {
                            val offset = viewRect.top.toInt() - ScanCoachmarkConstants.caretSize.roundToPx() - height
                            offset
                        }

                        // The caret stays centred on the anchor even when the box is clamped to an
                        // edge, so it always points at the view.
                        caretX = viewRect.topCenter.x.toInt() - ScanCoachmarkConstants.caretSize.roundToPx() / 2
                        caretY = if ((rotation == 0f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_UP) || (rotation == 180f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_DOWN)) {
                            viewRect.bottomCenter.y.toInt()
                        } else {
                            viewRect.topCenter.y.toInt() - ScanCoachmarkConstants.caretSize.roundToPx()
                        }
                    } else if (rotation == 90f || rotation == 270f) {
                        // The same edge clamp is applied along the vertical axis, using the
                        // unrotated sizes. For example, with width 300 and height 100, the centred
                        // case sets y to anchorCentreY - 50.
                        y = if (viewRect.centerLeft.y < ScanCoachmarkConstants.maxCoachmarkWidth.roundToPx() / 2f) {
                            // Adding (width - height) / 2 moves the layout top down so that the
                            // rotated box's visible top edge lands on the edge offset. With width
                            // 300 and height 100, the centre is at offset + 150 and the visible
                            // top is at offset.
                            val offset = ScanCoachmarkConstants.coachmarkFromEdgeOffset.roundToPx() + ((width - height) / 2)
                            offset

                        } else if ((constraints.maxHeight - viewRect.centerLeft.y) < ScanCoachmarkConstants.maxCoachmarkWidth.roundToPx() / 2f) {
                            // The layout top is chosen so that the centre sits at maxHeight -
                            // offset - width / 2, which puts the rotated box's visible bottom
                            // exactly at maxHeight - offset.
                            val offSet = (constraints.maxHeight) - ScanCoachmarkConstants.coachmarkFromEdgeOffset.roundToPx() - (width + height) / 2
                            offSet
                        } else {
                            val offset = viewRect.centerLeft.y.toInt() - height / 2
                            offset
                        }

                        x = if ((rotation == 270f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_UP) || (rotation == 90f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_DOWN)) {
                            // The layout centre ends up at right + caret + height / 2 - 1, so the
                            // rotated box's visible left edge is at right + caret - 1, one pixel
                            // into the caret.
                            val offset = viewRect.right.toInt() + ScanCoachmarkConstants.caretSize.roundToPx() + ((height - width) / 2) - 1
                            offset
                        } else {
                            // Mirrors the right-hand case: the rotated box's visible right edge
                            // lands at left - caret + 1, overlapping the caret by one pixel.
                            val offset = (viewRect.left.toInt() - ScanCoachmarkConstants.caretSize.roundToPx() - ((width + height) / 2)) + 1
                            offset
                        }

                        // The caret is centred vertically on the anchor and sits just beyond its
                        // right or left edge, matching the side the box was placed on.
                        caretY = viewRect.centerLeft.y.toInt() - ScanCoachmarkConstants.caretSize.roundToPx() / 2
                        caretX = if ((rotation == 270f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_UP) || (rotation == 90f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_DOWN)) {
                            viewRect.centerRight.x.toInt()
                        } else {
                            viewRect.centerLeft.x.toInt() - ScanCoachmarkConstants.caretSize.roundToPx()
                        }
                    } else {
                        // Any rotation other than the four exact angles places both children at
                        // the origin, and Caret draws an empty path for those angles.
                        x = 0
                        y = 0
                        caretX = 0
                        caretY = 0
                    }
                    // placeRelative mirrors these x positions in right-to-left layouts.
                    placeables[0].placeRelative(x, y)
                    placeables[1].placeRelative(caretX, caretY)
                }
            }
        }
    )

    // dismiss after 7 seconds no matter what.
    LaunchedEffect(Unit) {
        // If the composable leaves composition first, the coroutine is cancelled. The resulting
        // cancellation exception is caught here, so the debug message is logged and onDismiss is
        // not called.
        try {
            delay(7000)
            dismissCallback.onDismiss()
        } catch (e: Exception) {
            ScanLog.d("Coachmark", "Scan custom coachmark fails to dismiss after 7 seconds.")
        }
    }
}

//checks if the coachmark is too close to any edge of the screen based on which way it gets flipped
private fun calculateLocationToPlaceCoachmark(
    totalHeight: Int,
    maxHeight: Int,
    maxWidth: Int,
    rotation: Float,
    viewRect: Rect
): ScanCoachmarkDirection {
    // DOWN is returned only when the default side has room for totalHeight: above the anchor at 0,
    // right of it at 90, below it at 180 and left of it at 270. For example, at 0 with top 200 and
    // totalHeight 250 the result is UP, which puts the box below the anchor.
    return when (rotation) {
        0f -> if (viewRect.top > totalHeight) ScanCoachmarkDirection.COACHMARK_DOWN else ScanCoachmarkDirection.COACHMARK_UP
        90f -> if (viewRect.right + totalHeight < maxWidth) ScanCoachmarkDirection.COACHMARK_DOWN else ScanCoachmarkDirection.COACHMARK_UP
        180f -> if (viewRect.bottom + totalHeight < maxHeight) ScanCoachmarkDirection.COACHMARK_DOWN else ScanCoachmarkDirection.COACHMARK_UP
        270f -> if (viewRect.left - totalHeight > 0) ScanCoachmarkDirection.COACHMARK_DOWN else ScanCoachmarkDirection.COACHMARK_UP
        else -> ScanCoachmarkDirection.COACHMARK_DOWN
    }
}

/**
 * Draws a triangle-shaped caret facing the way, suggested by the [coachmarkDirection] together with [screenRotation].
 */
@Composable
fun Caret(
    color: Color,
    width: Float,
    height: Float,
    tipPadding: Float,
    coachmarkDirection: ScanCoachmarkDirection,
    screenRotation: Float
) {
    // The triangle is drawn in the canvas's local coordinates with its corner at the placed caret
    // position.
    Canvas(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
    ) {
        val path = Path()

        // These pairs put the box below the anchor. The tip is at the top centre, inset by
        // tipPadding, with the base along y = height, so the caret points up at the view.
        if (screenRotation == 0f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_UP || screenRotation == 180f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_DOWN) {
            path.moveTo(width / 2, tipPadding)
            path.lineTo(width, height)
            path.lineTo(0f, height)
            path.close()
        } else if (screenRotation == 0f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_DOWN || screenRotation == 180f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_UP) {
            // The box is above the anchor. The base lies along y = 0 and the tip at the bottom
            // centre is pulled in by tipPadding, so the caret points down.
            path.moveTo(0f, 0f)
            path.lineTo(width / 2, height - tipPadding)
            path.lineTo(width, 0f)
            path.close()
        } else if (screenRotation == 270f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_UP || screenRotation == 90f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_DOWN) {
            // In sideways cases width runs along y and height along x. The base lies on x = height
            // and the tip is at the left, inset by tipPadding, pointing back at a view on the
            // left.
            path.moveTo(height, 0f)
            path.lineTo(height, width)
            path.lineTo(tipPadding, width / 2)
            path.close()
        } else if (screenRotation == 270f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_DOWN || screenRotation == 90f && coachmarkDirection == ScanCoachmarkDirection.COACHMARK_UP) {
            // The base lies on x = 0 and the tip reaches height - tipPadding at mid-height,
            // pointing right toward a view placed on that side.
            path.moveTo(0f, 0f)
            path.lineTo(height - tipPadding, width / 2)
            path.lineTo(0f, width)
            path.close()
        }

        // With none of the branches matched the path is empty, so nothing visible is drawn.
        drawPath(
            path = path,
            color = color,
        )
    }
}

/**
 * returns a basic coachmark with some text and a rotating background
 */
@Composable
fun BasicCoachmarkWithText(bodyText: String? = null, screenRotation: Float, style: ScanCoachmarkStyle) {
    // Read through the string resource and set as the text's semantics test tag below, so tests
    // can find the coachmark text.
    val testTag = stringResource(id = R.string.scan_coachmark_text_test_tag)
    val requester = remember {
        FocusRequester()
    }

    // Waiting one frame lets the focusRequester modifier attach before requestFocus, which throws
    // if no node is attached. That also happens when bodyText is null, and the exception is
    // swallowed here.
    LaunchedEffect(Unit) {
        withFrameNanos {}
        try {
            requester.requestFocus()
        } catch (ignored: Exception) {
        }
    }

    // The rotation is applied visually about the box's centre while its layout size stays
    // unrotated, which the parent's placement offsets rely on. widthIn caps the box at
    // maxCoachmarkWidth, the same width the edge clamps use.
    BoxWithConstraints(
        modifier = Modifier
            .rotate(screenRotation)
            .widthIn(max = ScanCoachmarkConstants.maxCoachmarkWidth)
            .wrapContentHeight()
            .background(
                shape = style.backgroundShape,
                color = style.backgroundColor
            )
    ) {
        // With a null bodyText only the styled background box is composed, and focus is never
        // attached.
        if (bodyText != null) {
            Text(
                fontWeight = FontWeight.Medium,
                fontSize = 15.sp,
                modifier = Modifier
                    .padding(ScanCoachmarkConstants.coachmarkPadding)
                    .focusRequester(requester)
                    .focusable(true)
                    .semantics {
                        this.testTag = testTag
                    },
                text = bodyText,
                color = style.textColor
            )
        }
    }
}

@Composable
fun BasicCoachmarkWithAnnotatedText(bodyTextAnnotated: AnnotatedString? = null, dismissListener: () -> Unit, screenRotation: Float) {
    // annotated body text is not rendered yet
}
