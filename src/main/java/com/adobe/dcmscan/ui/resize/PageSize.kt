/*
 * Shows one page-size option built entirely from a PageSizeData value, and on tap hands that same
 * value back to the caller. It keeps no state of its own, so selection and enabled state change
 * only when the caller passes a new PageSizeData. Colors come from LocalScanThemeColors, which is
 * why the preview wraps the item in ScanComponentTheme.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.document.PageSize
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme

/* A selectable page size item: an icon above a label, tinted and outlined when selected
* and dimmed when disabled. The label size follows the dimension resource and the font scale.
*/

@Preview
@Composable
fun ResizePageSizeItemViewPreview() {
    ScanComponentTheme {
        PageSize(
            modifier = Modifier,
            data = PageSizeData(
                type = PageSize.Type.LETTER_PORTRAIT,
                icon = R.drawable.ic_s_usletterportrait_22_n,
                label = R.string.legal_portrait,
                isSelected = true
            ),
            onItemClickListener = {}
        )
    }
}

/**
 * onItemClickListener receives the whole data object rather than just its type, so the caller can
 * match or copy it when it updates the selection.
 */
@Composable
fun PageSize(
    modifier: Modifier = Modifier,
    data: PageSizeData,
    onItemClickListener: (PageSizeData) -> Unit
) {
    val scanColors = LocalScanThemeColors.current
    // The same resource also sets the icon's width below, so the column's minimum width matches
    // the icon box.
    val frameMinWidth = dimensionResource(id = R.dimen.page_size_item_min_width)
    val borderSize = 1.dp
    Box(
        modifier = modifier.fillMaxHeight().wrapContentWidth().padding(horizontal = 2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order matters here: clip comes before selectable, so the touch ripple stays
        // inside the rounded corners. Alpha comes after the click handling, so a disabled item is
        // drawn at 0.5 opacity while selectable already ignores its clicks.
        Column(
            modifier = Modifier.widthIn(min = frameMinWidth, max = 80.dp)
                .clip(RoundedCornerShape(4.dp))
                .selectable(
                    selected = data.isSelected,
                    enabled = data.isEnabled,
                    onClick = { onItemClickListener(data) }
                )
                .alpha(if (data.isEnabled) 1f else 0.5f)
                .let {
                    // Both branches draw a border with the same width and shape, and only the
                    // color differs, so toggling selection changes nothing but the visible
                    // outline.
                    if (data.isSelected)
                        it.border(
                            BorderStroke(
                                borderSize,
                                scanColors.BLUE_500
                            ),
                            RoundedCornerShape(4.dp)
                        )
                    else it.border(
                        BorderStroke(
                            borderSize,
                            Color.Transparent
                        ),
                        RoundedCornerShape(4.dp)
                    )
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Declared without a value so that each branch below assigns it exactly once. It tints
            // the icon, not the outline.
            val borderColor: Color
            // When the item is selected, the spoken description is the label passed as an argument
            // to the selected_item_accessibility_label format string, so screen readers also
            // announce the selected state.
            val labelForButton = if (data.isSelected) {
                borderColor = scanColors.BLUE_500
                stringResource(
                    id = R.string.selected_item_accessibility_label,
                    stringResource(id = data.label)
                )
            } else {
                borderColor = scanColors.GRAY_700
                stringResource(id = data.label)
            }

            // The icon box is page_size_item_min_width wide, and 15dp of padding on each side
            // narrows the drawn image inside it.
            Image(
                painterResource(id = data.icon),
                contentDescription = labelForButton,
                modifier = Modifier.size(
                    width = dimensionResource(id = R.dimen.page_size_item_min_width),
                    height = dimensionResource(id = R.dimen.page_size_item_icon_height)
                ).padding(
                    horizontal = 15.dp, vertical =
                    5.dp
                ),
                colorFilter = ColorFilter.tint(borderColor)
            )
            // The dimension's raw value is reused as sp. For example, a 10dp resource becomes
            // 10.sp. Long labels wrap to at most two lines and then end with an ellipsis.
            Text(
                text = stringResource(id = data.label),
                modifier = Modifier.padding(horizontal = 2.dp),
                color = if (data.isSelected) scanColors.BLUE_500 else scanColors.GRAY_700,
                fontSize = dimensionResource(id = R.dimen.review_bottom_toolbar_labels_text_size)
                    .value.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // Leaves 2dp between the label and the bottom edge of the border.
            Spacer(Modifier.height(2.dp))
        }
    }
}
