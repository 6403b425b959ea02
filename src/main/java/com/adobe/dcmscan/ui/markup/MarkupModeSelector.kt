/*
 * Draws a toolbar row for switching between drawing and shapes markup modes, shown only when the
 * data's feature flag is on. MarkupModeSelector takes the current mode from the data on each
 * recomposition and lays out two MarkupModeButton entries between weighted spacers. A tap records
 * the mode locally and then reports it through onMarkupModeSelected. MarkupModeButton tints its
 * icon and label by selection, shows a green dot when its new-indicator flag is set, and exposes
 * itself as one accessibility node.
 */
package com.adobe.dcmscan.ui.markup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.MarkupActivity
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.ScanColors
import com.adobe.dcmscan.ui.LocalScanThemeColors

@Composable
fun MarkupModeSelector(
    markupModeSelectorData: MarkupModeSelectorData,
    markupModeSelectorAction: MarkupModeSelectorAction
) {
    // The DRAWING start value is only a seed, because the next statement replaces it on every
    // recomposition.
    var selectedMarkupMode by remember { mutableStateOf(MarkupActivity.MarkupMode.DRAWING) }

    // Reassigning here makes the data's selectedMode the value the highlight follows whenever this
    // composable recomposes.
    selectedMarkupMode = markupModeSelectorData.selectedMode.value

    // When the feature is off, nothing is emitted at all, not even the divider.
    if (markupModeSelectorData.featureEnabled) {
        Column {
            Divider(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = LocalScanThemeColors.current.GRAY_400
            )

            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .background(LocalScanThemeColors.current.reviewToolbarBackground),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Three spacers and two buttons, all with weight 1f, split the row's width into
                // five equal shares, so each button sits centered in its own fifth.
                Spacer(Modifier.weight(1f))
                MarkupModeButton(
                    R.drawable.ic_s_draw_scan_22,
                    R.string.markup_drawing_mode_label,
                    stringResource(R.string.drawing_mode_accessibility_label),
                    Modifier
                        .weight(1f)
                        .clickable {
                            selectedMarkupMode = MarkupActivity.MarkupMode.DRAWING
                            // The local state is set before the callback, so the highlight can
                            // move in the same recomposition the tap causes.
                            markupModeSelectorAction.onMarkupModeSelected(MarkupActivity.MarkupMode.DRAWING)
                        },
                    (selectedMarkupMode == MarkupActivity.MarkupMode.DRAWING),
                    false
                )
                Spacer(Modifier.weight(1f))
                MarkupModeButton(
                    R.drawable.ic_s_shapes_22,
                    R.string.shapes_title,
                    stringResource(R.string.shapes_mode_accessibility_label),
                    Modifier
                        .weight(1f)
                        .clickable {
                            // The button labelled with shapes_title selects the STICKERS mode.
                            selectedMarkupMode = MarkupActivity.MarkupMode.STICKERS
                            markupModeSelectorAction.onMarkupModeSelected(MarkupActivity.MarkupMode.STICKERS)
                        },
                    (selectedMarkupMode == MarkupActivity.MarkupMode.STICKERS),
                    markupModeSelectorData.showShapesNewIndicator.value
                )
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

@Composable
fun MarkupModeButton(
    @DrawableRes drawableRes: Int,
    @StringRes labelRes: Int,
    selectedContentDescription: String,
    modifier: Modifier,
    selected: Boolean,
    showNewIndicator: Boolean
) {
    // One color is shared by the icon and the label, so both switch together when selection
    // changes.
    val color = if (selected) {
        LocalScanThemeColors.current.scanThemeColor
    } else {
        LocalScanThemeColors.current.iconOnDefaultBackground
    }

    val buttonText = stringResource(id = labelRes)
    // A minimum height of 64dp keeps the tap target tall even though content is small. Passing
    // true to semantics merges the children into one accessibility node. When selected, its state
    // is the accessibility label; otherwise it is the visible label.
    Column(
        modifier = modifier
            .heightIn(min = 64.dp)
            .semantics(true) {
                stateDescription = if (selected) selectedContentDescription else buttonText
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon has no description of its own because the merged node already carries the
        // label.
        Icon(
            painter = painterResource(id = drawableRes),
            contentDescription = null,
            tint = color
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Small dot marking a newly available mode
            AnimatedVisibility(showNewIndicator) {
                // The dot is 8dp wide plus 4dp end padding, so it adds 12dp to the left of the
                // label when shown.
                Canvas(
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(8.dp)
                        .align(Alignment.CenterVertically),
                    onDraw = {
                        drawCircle(color = ScanColors.STATIC_GREEN_500)
                    }
                )
            }
            // This 2dp gap stays even when the dot is hidden.
            Spacer(modifier = Modifier.width(2.dp))
            // The text's semantics are cleared, so screen readers get the label only through the
            // stateDescription set above. maxLines = 1 keeps long translations from adding height.
            Text(
                modifier = Modifier.clearAndSetSemantics { },
                text = buttonText,
                color = color,
                fontSize = 11.sp,
                maxLines = 1
            )
        }
    }
}
