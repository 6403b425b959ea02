/*
 * Builds the filter toolbar: a horizontally scrolling row with one thumbnail button per filter,
 * then a settings button, and optionally an apply-to-all row below it. The composable keeps no
 * selection state of its own. A button is selected when its filterType equals selectedFilter, so
 * the caller must pass the new value after onChangeFilter for the outline to move. Every click
 * only forwards to the matching callback in FilterOptionsDialogCallbacks.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.FilterButton
import com.adobe.dcmscan.FilterButtons
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ktx.blockTouchPropagation
import com.adobe.dcmscan.document.Page

/** Smallest width and height of one filter thumbnail. */
val filtersMinSize: Dp = 64.dp

/**
 * Callbacks of the filter options dialog.
 */
data class FilterOptionsDialogCallbacks(
    val onChangeFilter: (FilterButton) -> Unit = {},
    val onApplyToAllChanged: () -> Unit = {},
    val onChangeDefaultFilter: () -> Unit = {},
)

/**
 * The row of filters for the page: one thumbnail per filter button, the selected one outlined, an
 * apply-to-all-pages switch when there is more than one page, and the default filter settings.
 *
 * @param selectedFilter The filter type shown as selected
 * @param page The page being filtered, or null when none is known
 * @param minSize The smallest thumbnail size
 */
@Composable
fun FilterOptionsDialog(
    filterButtons: FilterButtons,
    onDialogCallbacks: FilterOptionsDialogCallbacks,
    displayPage: Boolean = false,
    selectedFilter: Int = 1,
    numPages: Int = 1,
    page: Page? = null,
    minSize: Dp = filtersMinSize,
    applyFiltersToAllPages: Boolean = false,
) {
    val colors = LocalScanThemeColors.current
    // A smallest width under 600 dp counts as a phone, so 411 gives true and 800 gives false. The
    // result is used only by the apply-to-all row.
    val isPhone = LocalConfiguration.current.smallestScreenWidthDp < 600
    // Background and width come before padding, so the toolbar color also fills the 8 dp vertical
    // padding.
    Column(
        modifier = Modifier
            .background(colors.reviewToolbarBackground)
            .fillMaxWidth()
            .blockTouchPropagation()
            .padding(vertical = 8.dp)
    ) {
        // Padding follows horizontalScroll, so the 8 dp inset at each end belongs to the scrolled
        // content and scrolls with it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // If no filterType matches selectedFilter, no button is outlined; if several match,
            // all of them are.
            filterButtons.buttons.forEach { filterButton ->
                FilterOptionButton(
                    filterButton = filterButton,
                    selected = filterButton.filterType == selectedFilter,
                    minSize = minSize,
                    onClick = { onDialogCallbacks.onChangeFilter(filterButton) }
                )
            }
            // The settings button sits at the end of the scrolling row, so with many filters it is
            // reached only by scrolling.
            IconButton(onClick = onDialogCallbacks.onChangeDefaultFilter) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_s_usersettings_22),
                    contentDescription = stringResource(R.string.change_default_filter_accessibility_label),
                    tint = colors.iconOnThemeBackground
                )
            }
        }
        // The switch needs all three conditions. A single page, a null page or displayPage false
        // hides it.
        if (displayPage && page != null && numPages > 1) {
            // onToggle is wrapped in a lambda, so the callback is read from onDialogCallbacks when
            // the toggle fires.
            ApplyAdjustToAllContainer(
                onToggle = { onDialogCallbacks.onApplyToAllChanged() },
                applyToAllChecked = applyFiltersToAllPages,
                isPhone = isPhone
            )
        }
    }
}

/**
 * Draws one filter as a square thumbnail with a one-line label beneath it. The column is exactly
 * minSize wide, so a long label is cut with an ellipsis at the thumbnail's width.
 */
@Composable
private fun FilterOptionButton(filterButton: FilterButton, selected: Boolean, minSize: Dp, onClick: () -> Unit) {
    val colors = LocalScanThemeColors.current
    Column(
        modifier = Modifier
            .width(minSize)
            .clickable(onClick = onClick)
            .semantics { this.selected = selected },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding after the border keeps the image inside the 2 dp outline. A 64 dp box leaves 60
        // dp, and the image's own minSize request is held to that.
        Box(
            modifier = Modifier
                .size(minSize)
                .border(2.dp, if (selected) colors.scanThemeColor else colors.GRAY_300, fourDpRoundedCorner)
                .padding(2.dp)
        ) {
            // The thumbnail arrives later; until then the outline shows alone.
            filterButton.bitmap.value?.let {
                // Crop fills the square and trims a non-square thumbnail. There is no content
                // description because the label text names the filter.
                Image(it.asImageBitmap(), null, Modifier.size(minSize), contentScale = ContentScale.Crop)
            }
        }
        // When selected, the label takes the same theme color as the outline.
        Text(
            stringResource(filterButton.label),
            color = if (selected) colors.scanThemeColor else colors.adjustModeDefault,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
