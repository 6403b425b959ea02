/*
 * Builds a two-panel color picker in Compose: a square shading panel, a narrow vertical strip
 * beside it, and a row of recent colors below. The strip is drawn from the same HVS bitmap that
 * ColorPicker samples, so the pixel under the strip's handle becomes the base color. The square's
 * handle position, scaled to 0..1, is combined with that base color through ColorHelper.getColor
 * to give the current color. Handle offsets live in ColorPickerData state and are written by the
 * gesture handlers through ColorPickerAction.updateOffset. Derived states recompute both colors
 * when an offset changes, and each new current color is pushed back out through
 * updateCurrentColor.
 */
package com.adobe.dcmscan.ui.coloroption

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.OverrideLayoutDirection
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.fourDpRoundedCorner
import com.adobe.dcmscan.ui.rememberStableValue
import com.adobe.dcmscan.util.ColorHelper
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
 * Width in dp of the square main panel. It is also the height of both panels, so the strip is
 * SIDE_VIEW_WIDTH by MAIN_VIEW_WIDTH.
 */
const val MAIN_VIEW_WIDTH = 192
/**
 * Width in dp of the vertical base-color strip.
 */
const val SIDE_VIEW_WIDTH = 32

/**
 * Reads both panels' offsets and the recent colors from colorPickerData and reports every
 * interaction through colorPickerAction. Both have defaults, so the picker can render on its own,
 * as the preview does.
 */
@Composable
fun ColorPicker(
    colorPickerData: ColorPickerData = ColorPickerData(),
    colorPickerAction: ColorPickerAction = ColorPickerAction()
) {
    val colors = LocalScanThemeColors.current
    val density = LocalDensity.current
    // Pixel sizes depend on density: at 2x the square is 384 px and the strip 64 px wide. These
    // sizes drive the bitmap dimensions and the offset scaling below.
    val mainWidthPx = with(density) { MAIN_VIEW_WIDTH.dp.toPx() }
    val sideWidthPx = with(density) { SIDE_VIEW_WIDTH.dp.toPx() }
    // Rebuilt only when a pixel size changes. It is side width by main width, the same size as the
    // strip's bitmap in ColorPickerView, so sampling it yields the color drawn under the strip's
    // handle.
    val hvsBitmap = remember(mainWidthPx, sideWidthPx) {
        ColorHelper.blendHvsBitmap(sideWidthPx.toInt(), mainWidthPx.toInt())
    }
    // The y coordinate is clamped to the bitmap's rows because the strip's handle can reach
    // viewWidth, one past the last row. With 384 rows, a y of 384.0 is read as row 383. The x
    // coordinate is used as stored.
    val baseColor = remember(hvsBitmap) {
        derivedStateOf {
            Color(
                hvsBitmap.getPixel(
                    colorPickerData.sideViewOffsetX.value.toInt(),
                    colorPickerData.sideViewOffsetY.value.toInt().coerceIn(0 until hvsBitmap.height)
                )
            )
        }
    }
    // Both offsets are divided by the main width, since the panel is square: a handle at (192, 96)
    // on a 384 px panel passes 0.5 and 0.25. Reading baseColor inside the block makes the current
    // color follow strip moves as well.
    val currentColor = remember(mainWidthPx) {
        derivedStateOf {
            Color(
                ColorHelper.getColor(
                    colorPickerData.mainViewOffsetX.value / mainWidthPx,
                    colorPickerData.mainViewOffsetY.value / mainWidthPx,
                    baseColor.value.toArgb(),
                )
            )
        }
    }
    // Forwards each new current color to the action as the derived value changes.
    CurrentColorUpdater(currentColor, colorPickerAction.updateCurrentColor)
    val focusRequester = remember { FocusRequester() }
    // Focus is requested after a 300 ms delay. Any exception from requestFocus is swallowed, so a
    // failed request leaves the picker unfocused instead of crashing.
    LaunchedEffect(Unit) {
        delay(300)
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }
    val colorPickerAccessibilityLabel = stringResource(R.string.color_picker_accessibility_label)

    // The fill and the 1 dp border share a 5 dp corner radius. The fill is drawn first so the
    // stroke stays visible on top of it.
    Box(
        modifier = Modifier
            .focusRequester(focusRequester)
            .focusable()
            .semantics {
                contentDescription = colorPickerAccessibilityLabel
            }
            .drawBehind {
                drawRoundRect(
                    color = colors.GRAY_100,
                    cornerRadius = CornerRadius(5.dp.toPx(), 5.dp.toPx()),
                )
                drawRoundRect(
                    color = colors.colorPickerBorderColor,
                    cornerRadius = CornerRadius(5.dp.toPx(), 5.dp.toPx()),
                    style = Stroke(width = 1.dp.toPx())
                )
            }
    ) {
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .padding(8.dp)
                    .wrapContentSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // zIndex 1 keeps the square, whose loupe and bubble extend past its bounds, drawn
                // above the strip that is laid out after it.
                ColorPickerView(
                    isMainView = true,
                    baseColor = baseColor,
                    currentColor = currentColor,
                    offsetX = colorPickerData.mainViewOffsetX,
                    offsetY = colorPickerData.mainViewOffsetY,
                    modifier = Modifier.zIndex(1f),
                    colorPickerAction = colorPickerAction,
                )
                ColorPickerView(
                    isMainView = false,
                    baseColor = baseColor,
                    currentColor = currentColor,
                    offsetX = colorPickerData.sideViewOffsetX,
                    offsetY = colorPickerData.sideViewOffsetY,
                    colorPickerAction = colorPickerAction,
                )
            }
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .wrapContentSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Tapping a swatch hands its color to onRecentColorSelected.
                RecentColorSwatch(colorPickerData.recentColorList, colorPickerAction.onRecentColorSelected)
            }
        }
    }
}

@Composable
private fun CurrentColorUpdater(currentColor: State<Color>, updateCurrentColor: (color: Color) -> Unit) {
    // Keyed on the color value, so the effect relaunches only when the derived color actually
    // changes, not on every recomposition. It also runs once on first composition, reporting the
    // initial color.
    LaunchedEffect(currentColor.value) {
        updateCurrentColor(currentColor.value)
    }
}

@Composable
fun ColorLoupe(
    currentColor: State<Color>,
    visible: Boolean,
    modifier: Modifier
) {
    // When not visible, nothing is composed and the loupe takes no space.
    if (visible) {

        Box(
            modifier = modifier.size(46.dp, 62.dp),
            contentAlignment = Alignment.Center
        ) {
            // The fill shape is tinted with the current color. The stroke image is composed after
            // it, so its outline sits on top of the fill.
            Icon(
                painter = painterResource(id = R.drawable.ic_loupe_pointer_fill),
                contentDescription = "",
                tint = currentColor.value
            )
            Image(
                painter = painterResource(id = R.drawable.ic_loupe_pointer_stroke),
                contentDescription = ""
            )
        }
    }
}

@Composable
fun RecentColorSwatch(
    recentColorList: SnapshotStateList<Color>,
    onRecentColorSelected: (selectedColor: Color) -> Unit
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shows at most six entries, starting from the end of the list. For a list c0..c7 the row
        // reads c7, c6, c5, c4, c3, c2; an empty list gives an empty row.
        recentColorList.takeLast(6).asReversed().forEach {
            CurrentColorIcon(
                rememberStableValue(it),
                size = 32.dp,
                cornerRadius = 4.dp
            ) {
                onRecentColorSelected(it)
            }
        }
    }
}

@Composable
fun ColorPickerBubble(currentColor: State<Color>, modifier: Modifier) {
    val colors = LocalScanThemeColors.current
    Box(
        modifier = modifier.wrapContentSize(),
        contentAlignment = Alignment.Center
    ) {
        val outerCircleRadius = 8.dp
        val innerCircleRadius = 6.dp
        // Three layers, in order: an 8 dp white disc, then a 6 dp disc in the given color that
        // leaves a 2 dp white ring, then a 1 dp border at the outer radius. The 16 dp canvas is
        // exactly the outer diameter.
        Canvas(
            modifier = Modifier
                .size(16.dp)
                .shadow(1.dp, CircleShape), onDraw = {
                drawCircle(
                    color = Color.White,
                    radius = outerCircleRadius.toPx()
                )
                drawCircle(
                    color = currentColor.value,
                    radius = innerCircleRadius.toPx()
                )
                drawCircle(
                    color = colors.eraserColorPickerBorder,
                    radius = outerCircleRadius.toPx(),
                    style = Stroke(width = 1.dp.toPx())
                )
            })
    }
}

/**
 * Draws one panel, either the square (isMainView) or the strip, and turns presses and drags into
 * offset updates. It reads the offsets it receives to place its bubble and, for the square, the
 * loupe.
 */
@Composable
fun ColorPickerView(
    isMainView: Boolean,
    baseColor: State<Color>,
    currentColor: State<Color>,
    offsetX: State<Float>,
    offsetY: State<Float>,
    modifier: Modifier = Modifier,
    colorPickerAction: ColorPickerAction
) {
    val colors = LocalScanThemeColors.current
    // The strip is narrow but shares the square's height, so one vertical scale serves both
    // panels.
    val width = if (isMainView) MAIN_VIEW_WIDTH.dp else SIDE_VIEW_WIDTH.dp
    val height = MAIN_VIEW_WIDTH.dp

    // The picker's coordinates assume a left-to-right layout
    OverrideLayoutDirection(LayoutDirection.Ltr) {
        Box(
            modifier = modifier.wrapContentSize(
                unbounded = true
            ),
            contentAlignment = Alignment.TopStart
        ) {
            val density = LocalDensity.current
            // The square's size in pixels. It bounds both axes of the square and the y axis of the
            // strip.
            val viewWidth = with(density) { MAIN_VIEW_WIDTH.dp.toPx() }
            val showLoupe = remember { mutableStateOf(false) }
            // Padding comes before pointerInput, so gesture positions are measured from the
            // canvas's top-left corner and match the offsets used for sampling.
            Box(
                modifier = Modifier
                    .padding(8.dp)
                    .pointerInput(Unit) {
                        // onPress runs for every press in both panels, and onLongPress also fires
                        // when the press is held, regardless of which panel it is in.
                        detectTapGestures(
                            onPress = {
                                if (isMainView) {
                                    // Presses outside the square leave the offset, loupe and
                                    // touch-down state untouched, though onTouchUp below still
                                    // runs on release. The edges are included, so x or y may equal
                                    // viewWidth.
                                    if (it.x in 0f..viewWidth && it.y in 0f..viewWidth) {
                                        colorPickerAction.updateOffset(true, it)
                                        showLoupe.value = true
                                        colorPickerAction.onTouchDown()
                                    }
                                } else {
                                    // The strip moves only vertically: x keeps the stored offset
                                    // and y is clamped. A press at y = -10 stores 0, and one at
                                    // 500 on a 384 px strip stores 384.
                                    colorPickerAction.updateOffset(
                                        false,
                                        Offset(offsetX.value, it.y.coerceIn(0f, viewWidth))
                                    )
                                    colorPickerAction.onBaseColorTouched()
                                }

                                // Hide the loupe once the press ends
                                tryAwaitRelease()
                                showLoupe.value = false
                                if (isMainView) {
                                    colorPickerAction.onTouchUp()
                                }
                            },
                            onLongPress = {
                                colorPickerAction.onColorBubbleLongPressed()
                            }
                        )
                    }
                    .pointerInput(Unit) {
                        // Only the square handles drags; the strip moves by presses alone.
                        // Out-of-range drag positions are skipped, so the handle stays at the last
                        // in-range point. onTouchDown repeats for each accepted move, while drag
                        // end and cancel both call onTouchUp.
                        if (isMainView) {
                            detectDragGestures(onDrag = { change, _ ->
                                if (change.position.x in 0f..viewWidth && change.position.y in 0f..viewWidth) {
                                    colorPickerAction.updateOffset(true, change.position)
                                    colorPickerAction.onTouchDown()
                                }
                            },
                                onDragEnd = {
                                    colorPickerAction.onTouchUp()
                                },
                                onDragCancel = {
                                    colorPickerAction.onTouchUp()
                                })
                        }
                    },
                contentAlignment = Alignment.Center) {
                // Rebuilt only when width, density or panel type change. The square uses an ARGB
                // blend of width by width pixels. The strip uses the HVS blend at the same size as
                // the bitmap ColorPicker samples its base color from.
                val linearBitmap = remember(width, density, isMainView) {
                    with(density) {
                        if (isMainView) {
                            ColorHelper.blendArgbBitmap(width.toPx().toInt(), width.toPx().toInt())
                                .asImageBitmap()
                        } else {
                            ColorHelper.blendHvsBitmap(
                                width.toPx().toInt(),
                                height.toPx().toInt()
                            )
                                .asImageBitmap()
                        }
                    }
                }
                // The clip is applied before onDraw, so the fill, bitmap and border are all cut to
                // the rounded corners.
                Canvas(modifier = Modifier
                    .size(width, height)
                    .clip(fourDpRoundedCorner),
                    onDraw = {
                        drawBaseColorBitmap(
                            baseColor, linearBitmap, colors)
                    })

            }
            if (isMainView) {
                val currentColorBubbleAccessibilityLabel = stringResource(R.string.color_picker_selected_color_bubble_accessibility_label)
                ColorLoupe(
                    currentColor,
                    showLoupe.value,
                    modifier = Modifier
                        .align(
                            Alignment.TopStart
                        )
                        .offset {
                            // Placed at fixed dp distances from the handle, measured from the
                            // outer box's corner. At density 1 with offsetX 100 and offsetY 300, x
                            // = 100 - 94.5 = 5.5, which rounds to 6, and y = 300 - 246 = 54.
                            IntOffset(
                                x = (offsetX.value - 189.dp.toPx() / 2).roundToInt(),
                                y = (offsetY.value - 246.dp.toPx()).roundToInt(),
                            )
                        }
                )

                ColorPickerBubble(
                    currentColor,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .offset {
                            // The bubble's top-left sits 1 dp right of and 17 dp above the handle
                            // offset. It is measured from the outer box, whose origin lies 8 dp up
                            // and to the left of the canvas because of the inner padding.
                            IntOffset(
                                x = (offsetX.value + 1.dp.toPx()).roundToInt(),
                                y = (offsetY.value - 17.dp.toPx()).roundToInt(),
                            )
                        }
                        .semantics(
                            mergeDescendants = true
                        ) {
                            contentDescription = currentColorBubbleAccessibilityLabel
                        }
                )
            } else {
                val baseColorBubbleAccessibilityLabel = stringResource(R.string.color_picker_base_color_bubble_accessibility_label)
                ColorPickerBubble(
                    baseColor,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .offset {
                            // The strip's bubble is centered horizontally and nudged 1 dp. Only
                            // its y position follows the handle.
                            IntOffset(
                                x = (1.dp.toPx()).roundToInt(),
                                y = (offsetY.value - 17.dp.toPx()).roundToInt()
                            )
                        }
                        .semantics(
                            mergeDescendants = true
                        ) {
                            contentDescription = baseColorBubbleAccessibilityLabel
                        }
                )
            }
        }
    }
}

/**
 * Renders the picker on three device profiles, each at default and at double font scale.
 */
@Preview(
    device = "id:Nexus 4"
)
@Preview(
    device = "id:Nexus 4",
    fontScale = 2f,
    name = "Nexus 4 (fontScale 2)"
)
@Preview(
    device = "id:Nexus 5"
)
@Preview(
    device = "id:Nexus 5",
    fontScale = 2f,
    name = "Nexus 5 (fontScale 2)"
)
@Preview(
    device = "id:Pixel C"
)
@Preview(
    device = "id:Pixel C",
    fontScale = 2f,
    name = "Pixel C (fontScale 2)"
)
@Composable
fun ColorPickerPreview() {
    ScanComponentTheme {
        Box(
            modifier = Modifier.background(Color.Gray),
            contentAlignment = Alignment.Center,
        ) {
            // Uses default data and a default action, so the preview needs no external state.
            ColorPicker(ColorPickerData())
        }
    }
}

/** Fills with [baseColor], lays the shading [bitmap] over it and outlines it. */
private fun androidx.compose.ui.graphics.drawscope.DrawScope.drawBaseColorBitmap(
    baseColor: State<Color>,
    bitmap: androidx.compose.ui.graphics.ImageBitmap,
    colors: com.adobe.dcmscan.ui.ScanThemeColors
) {
    // The bitmap is drawn over the fill, so the base color shows only through the bitmap's
    // transparent or translucent pixels.
    drawRect(baseColor.value)
    drawImage(bitmap)
    // The border is drawn last so that neither the fill nor the bitmap covers it.
    drawRect(colors.colorPickerBorderColor, style = Stroke(1.dp.toPx()))
}
