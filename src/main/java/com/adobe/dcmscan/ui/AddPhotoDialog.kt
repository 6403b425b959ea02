/*
 * Draws a full-width panel with two tappable rows, one to take a photo and one to pick from
 * photos, only while isShowing is true. AddPhotoDialog builds each row through AddPhotoItem,
 * passing the label, the icon and the matching lambda from AddPhotoDialogCallbacks, so taps go
 * straight to the caller. Neither function holds state: the caller decides visibility and reacts
 * to clicks.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.R

/**
 * Add photo dialog.
 *
 * @param numPages number of pages in the current document.
 * @param callbacks callbacks for dialog actions
 * @param isShowing whether or not the dialog is visible
 * @param horizontalPadding start padding of each item's icon
 */
@Composable
fun AddPhotoDialog(
    numPages: Int,
    callbacks: AddPhotoDialogCallbacks,
    isShowing: Boolean,
    horizontalPadding: Dp,
) {
    // When isShowing is false nothing is emitted, so the panel takes no space at all rather than
    // being hidden in place.
    if (isShowing) {
        Column(
            modifier = Modifier
                .background(LocalScanThemeColors.current.reviewToolbarBackground)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The label depends on the page count: with numPages 0 it reads take_photo, and with 1
            // or more it reads take_another_photo. The click action is the same either way.
            AddPhotoItem(
                text = stringResource(id = if (numPages > 0) R.string.take_another_photo else R.string.take_photo),
                drawableId = R.drawable.ic_s_newscanmobilebutton_22,
                onClickListener = callbacks.onTakeAnotherPhotoClick,
                horizontalPadding = horizontalPadding
            )
            AddPhotoItem(
                text = stringResource(id = R.string.select_from_photos),
                drawableId = R.drawable.ic_s_importphotofromlibrary_22,
                onClickListener = callbacks.onSelectFromPhotoClick,
                horizontalPadding = horizontalPadding
            )
        }
    }
}

/**
 * Draws one row. The whole row is the click target and is at least as tall as the
 * add_pages_dialog_icon_size dimension. A fixed 15 dp start padding comes before the icon's own
 * horizontalPadding.
 */
@Composable
fun AddPhotoItem(
    text: String,
    drawableId: Int,
    onClickListener: () -> Unit,
    horizontalPadding: Dp
) {
    Row(
        modifier = Modifier
            .clickable { onClickListener.invoke() }
            .sizeIn(minHeight = dimensionResource(id = R.dimen.add_pages_dialog_icon_size))
            .fillMaxWidth()
            .padding(start = 15.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so accessibility services announce only the text
        // beside it. The 27 dp end padding separates the icon from the text.
        Icon(
            painter = painterResource(drawableId),
            contentDescription = null,
            modifier = Modifier.padding(
                start = horizontalPadding,
                top = 0.dp,
                end = 27.dp,
                bottom = 0.dp
            ),
            tint = LocalScanThemeColors.current.scanDialogTextColor
        )
        // Long labels stay on one line and end in an ellipsis instead of wrapping. The 13 dp top
        // and bottom padding sets the row height whenever it exceeds the minimum.
        Text(
            text = text,
            modifier = Modifier.padding(start = 0.dp, top = 13.dp, end = 0.dp, bottom = 13.dp),
            color = LocalScanThemeColors.current.scanDialogTextColor,
            fontSize = 18.sp,
            letterSpacing = 0.12.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            softWrap = false
        )
    }
}
