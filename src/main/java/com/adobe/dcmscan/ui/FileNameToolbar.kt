/*
 * Shows a document's file name as a centered, single-line toolbar row that can be tapped to rename
 * when editable. reviewFileNameColors reads the scan theme colors and is the default palette for
 * FileNameToolbar. FileNameToolbar chooses font size, typeface and bottom margin from
 * includeEditIcon, then hosts a platform TextView through AndroidView so long names are cut in the
 * middle. In the editable case it also draws a dashed underline and, with includeEditIcon, a
 * trailing pencil icon, and it routes taps to onClick.
 */
package com.adobe.dcmscan.ui

import android.text.TextUtils
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import com.adobe.dcmscan.R

/**
 * Used both as the text's vertical padding and as the underline's offset, so the dashed line sits
 * inside that padding below the text.
 */
val fileNameVerticalPadding = 2.dp

@Composable
fun reviewFileNameColors(): FileNameToolbarColors {
    val scanColors = LocalScanThemeColors.current

    return FileNameToolbarColors(
        background = scanColors.reviewToolbarBackground,
        underline = scanColors.renameUnderline,
        text = scanColors.clickableText,
        icon = scanColors.reviewFileNameEditIcon
    )
}

@Composable
fun FileNameToolbar(
    documentTitle: String,
    editable: Boolean = true,
    includeEditIcon: Boolean = false,
    colors: FileNameToolbarColors = reviewFileNameColors(),
    onClick: () -> Unit = { },
) {
    val padding = 8.dp
    val iconSize = 24.dp

    // Start padding the same size as the icon offsets the trailing icon, so the name stays
    // visually centered in the row.
    val textPadding = when {
        includeEditIcon && editable -> iconSize
        else -> 0.dp
    }

    val fontSizeSp = remember(includeEditIcon) {
        when {
            !includeEditIcon -> 18f
            else -> 20f
        }
    }

    val density = LocalDensity.current
    // Gives the space below the baseline as a third of the font size, for example 20sp times 0.33
    // is 6.6sp; at density 2 and font scale 1 that is 13.2px, rounded to 13.
    val bottomMargin = remember(fontSizeSp) {
        density.run {
            (fontSizeSp * 0.33f).sp.roundToPx()
        }
    }

    val fontResId = remember(includeEditIcon) {
        when {
            !includeEditIcon -> R.font.adobe_clean_medium
            else -> R.font.adobe_clean_bold
        }
    }

    val defaultFilenameTestTag = stringResource(R.string.default_filename_test_tag)

    // Order matters: the background also fills the outer padding, the clip comes after it so the
    // rounded click ripple sits inside that padding, and the inner padding lies within the
    // clickable area.
    val rowModifier = Modifier
        .background(colors.background)
        .wrapContentSize()
        .heightIn(min = 47.dp)
        .padding(horizontal = padding)
        .clip(fiveDpRoundedCorner)
        .clickable(enabled = editable) {
            onClick()
        }
        .padding(start = textPadding)
        .padding(horizontal = padding)
        .clearAndSetSemantics {
            contentDescription = documentTitle
            testTag = defaultFilenameTestTag
        }

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = rowModifier
    ) {
        if (editable) {
            // Dashed underline drawn just below the file name
            val textViewModifier = Modifier
                .wrapContentSize()
                .weight(1f, fill = false)
                .widthIn(min = 20.dp)
                .padding(vertical = fileNameVerticalPadding)
                .drawBehind({
                    val pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(
                            3.dp.toPx(),
                            4.dp.toPx()
                        )
                    )
                    val strokeWidth = 2.dp.toPx()
                    // drawBehind comes after the padding, so size is the text's own box; with 2dp
                    // padding and a 2dp stroke, y equals the text height and the stroke spans one
                    // dp either side of it.
                    val y = size.height + fileNameVerticalPadding.toPx() - strokeWidth
                    drawLine(
                        color = colors.underline,
                        start = Offset(0f, y),
                        end = Offset(size.width, y),
                        strokeWidth = strokeWidth,
                        pathEffect = pathEffect
                    )
                })
            // The factory runs only when the view is created, so font, color and margin are fixed
            // at that point; only the update block reapplies the title on each recomposition.
            AndroidView(factory = { context ->
                TextView(context).apply {
                    textSize = fontSizeSp
                    setTextColor(colors.text.toArgb())
                    typeface = ResourcesCompat.getFont(context, fontResId)
                    ellipsize = TextUtils.TruncateAt.MIDDLE
                    isSingleLine = true
                    maxLines = 1
                    setLastBaselineToBottomHeight(bottomMargin)
                }
            }, modifier = textViewModifier, update = { view ->
                view.text = documentTitle
            })
        } else {
            // When not editable, the same TextView is used without the weight, minimum width or
            // underline, and the row's click is disabled.
            AndroidView(factory = { context ->
                TextView(context).apply {
                    textSize = fontSizeSp
                    setTextColor(colors.text.toArgb())
                    typeface = ResourcesCompat.getFont(context, fontResId)
                    ellipsize = TextUtils.TruncateAt.MIDDLE
                    isSingleLine = true
                    maxLines = 1
                    setLastBaselineToBottomHeight(bottomMargin)
                }
            }, modifier = Modifier.padding(vertical = fileNameVerticalPadding), update = { view ->
                view.text = documentTitle
            })
        }

        // The icon appears only when the row is both editable and asked for an icon, which matches
        // the start padding chosen above.
        if (editable && includeEditIcon) {
            Spacer(modifier = Modifier.width(padding))

            val imagePainter = painterResource(R.drawable.ic_s_editscan_22)
            val contentDescription = stringResource(id = R.string.rename_description)
            Icon(
                painter = imagePainter,
                contentDescription = contentDescription,
                modifier = Modifier
                    .padding(vertical = padding)
                    .size(iconSize),
                tint = colors.icon
            )
        }
    }
}
