/*
 * Renders the markup screen's bottom sheet. It picks either a sticker picker or a color and stroke
 * options panel, based on the mode and selected annotation held in MarkupBottomSheetData. Each
 * value that feeds those choices is wrapped in derivedStateOf, so readers recompose only when the
 * computed result changes, not on every state write. Callbacks from MarkupBottomSheetAction are
 * handed straight to the child sheets. The sheet's measured height is fed back as its minimum
 * height, so switching panels cannot make it shorter.
 */
package com.adobe.dcmscan.ui.markup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.MarkupActivity
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.util.StampData
import kotlin.math.max

@Composable
fun MarkupBottomsheet(
    data: MarkupBottomSheetData = MarkupBottomSheetData(),
    action: MarkupBottomSheetAction = MarkupBottomSheetAction()
) {
    // Largest height seen so far, in pixels. It starts at 0, so the first layout pass has no
    // minimum.
    val height = remember { mutableIntStateOf(0) }

    val density = LocalDensity.current
    // Converts the stored pixel height to dp for the minimum size. For example, 600 px at density
    // 2.0 becomes a 300dp minimum.
    val heightModifier = Modifier
        .sizeIn(minHeight = with(density) { height.intValue.toDp() })
        .fillMaxWidth()

    Box(
        modifier = heightModifier
            .onGloballyPositioned { coordinates ->
                // Keep the largest laid-out height so the sheet never shrinks
                height.intValue = max(coordinates.size.height, height.intValue)
            },
        contentAlignment = Alignment.BottomCenter
    ) {
        // Stickers appear only in STICKERS mode with no annotation selected. Selecting an
        // annotation while in that mode shows the color options panel instead.
        val showStickers = remember {
            derivedStateOf {
                data.selectedMode.value == MarkupActivity.MarkupMode.STICKERS
                        && data.selectedAnnot.value == null
            }
        }

        if (showStickers.value) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                MarkupBottomsheetTopShadow()
                StickersModeBottomsheet(action.stickerCallback)
            }
        } else {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                MarkupBottomsheetTopShadow()

                // Drawing mode counts only when no annotation is selected, as with the sticker
                // check above.
                val isDrawingMode = remember {
                    derivedStateOf {
                        data.selectedMode.value == MarkupActivity.MarkupMode.DRAWING
                                && data.selectedAnnot.value == null
                    }
                }
                // Yields false when nothing is selected, because the safe call returns null.
                val hasFillColor = remember {
                    derivedStateOf {
                        data.selectedAnnot.value?.hasFillColor() ?: false
                    }
                }
                // A selected annotation's stroke color takes priority. Without one, the current
                // drawing stroke color is shown.
                val strokeColor = remember {
                    derivedStateOf {
                        data.selectedAnnot.value?.strokeColor?.let {
                            Color(it.value)
                        } ?: data.currentStrokeColor.value
                    }
                }
                // Transparent when no annotation is selected or the annotation has no fill color.
                val fillColor = remember {
                    derivedStateOf {
                        data.selectedAnnot.value?.fillColor?.let {
                            Color(it.value)
                        } ?: Color.Transparent
                    }
                }
                // Selections that are not StampData, and an empty selection, default to showing
                // the stroke and hiding the fill.
                val showStroke = remember {
                    derivedStateOf {
                        (data.selectedAnnot.value as? StampData)?.showStroke?.value ?: true
                    }
                }
                val showFill = remember {
                    derivedStateOf {
                        (data.selectedAnnot.value as? StampData)?.showFill?.value ?: false
                    }
                }
                MarkupColorOptionsBottomsheet(
                    isDrawingMode,
                    hasFillColor,
                    strokeColor,
                    fillColor,
                    showStroke,
                    showFill,
                    data.strokeWidth,
                    action.strokeColorOptionsCallbacks,
                    action.fillColorOptionsCallbacks,
                    action.strokeSeekBarCallbacks,
                    action.opacitySeekBarCallbacks
                )
            }
        }
    }
}

/**
 * A 5dp gradient from transparent to 3% black, drawn at the top of either panel as a soft edge.
 */
@Composable
fun MarkupBottomsheetTopShadow() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(5.dp)
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color.Transparent,
                        Color.Black.copy(alpha = .03f)
                    )
                )
            )
    )
}

@Preview
@Composable
fun CleanupButtonSheetPreview() {
    // Renders the sheet with its default data and action instances inside the scan theme.
    ScanComponentTheme { MarkupBottomsheet() }
}
