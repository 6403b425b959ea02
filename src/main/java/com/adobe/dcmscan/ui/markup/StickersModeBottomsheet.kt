/*
 * Builds a horizontally scrolling sticker picker: a leading "see all" tile followed by one
 * tappable image per entry in MarkupActivity.shapesList. Taps go through the given callback. The
 * see-all tile calls onSeeAllSelected, and each sticker passes its drawable resource id to
 * onStickerSelected. Both tile kinds share an 80dp minimum size and the current theme colors.
 */
package com.adobe.dcmscan.ui.markup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.MarkupActivity
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors

@Composable
fun StickersModeBottomsheet(stickerCallback: StickerItemSelectedCallback) {
    // The row length is taken from this list on each composition, always its size plus one.
    val shapes = MarkupActivity.shapesList
    val colors = LocalScanThemeColors.current

    LazyRow(
        modifier = Modifier
            .background(colors.reviewToolbarBackground)
            .fillMaxWidth()
            .padding(start = 4.dp, top = 10.dp, end = 0.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // The first item is the "see all" entry, followed by one item per sticker
        items(count = shapes.size + 1) {
            // Index 0 is the see-all tile, so sticker indices are shifted by one. With three
            // shapes the row has four items, and indices 1 to 3 map to shapes 0 to 2.
            if (it == 0) {
                SeeAllIcon(onSeeAllSelected = stickerCallback.onSeeAllSelected)
            }
            else {
                val shape = shapes[it - 1]
                // The same resource id paints the image and identifies the sticker to the
                // callback. The description string serves as the accessibility label.
                Image(
                    painter = painterResource(shape.resourceId),
                    contentDescription = stringResource(id = shape.toolDescriptionId),
                    modifier = Modifier
                        .sizeIn(minWidth = 80.dp, minHeight = 80.dp)
                        .clickable { stickerCallback.onStickerSelected(shape.resourceId) },
                )
            }
        }
    }
}

@Composable
fun SeeAllIcon(onSeeAllSelected: () -> Unit) {
    val colors = LocalScanThemeColors.current

    // The tile uses the same 80dp minimum as the sticker images, with content pushed to the
    // bottom, to match the row's bottom alignment.
    Column(
        modifier = Modifier
            .sizeIn(minWidth = 80.dp, minHeight = 80.dp)
            .clickable { onSeeAllSelected() },
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // There is no content description because the text below labels the tile.
        Icon(
            painter = painterResource(id = R.drawable.ic_s_maximize_22),
            contentDescription = null,
            modifier = Modifier.height(24.dp).width(24.dp),
            tint = colors.GRAY_700,
        )
        Text(
            text = stringResource(id = R.string.markup_stickers_see_all),
            modifier = Modifier.padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 0.dp),
            color = colors.GRAY_700,
            fontSize = 15.sp,
            maxLines = 1,
        )
    }
}
