/*
 * Builds the Compose screen that shows every shape from MarkupActivity.shapesList as a tappable
 * grid of images under a flat top bar. SeeAllShapesLayout stacks the top bar, a divider and the
 * grid in one full-screen column. A tap on a tile reports that shape's drawable resource id
 * through onStickerSelected, and the bar's navigation button calls onHomeClicked.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.adobe.dcmscan.MarkupActivity

/**
 * Top Bar shown on the "see all shapes" page
 */
@Composable
fun SeeAllShapesTopBar(
    onHomeClicked: () -> Unit = {},
) {
    // The navigation slot routes clicks to onHomeClicked and the title slot is empty, so the bar
    // holds only that button. Zero elevation leaves no shadow; the divider below draws the
    // separation instead.
    TopAppBar (
        backgroundColor = LocalScanThemeColors.current.reviewToolbarBackground,
        contentColor = LocalScanThemeColors.current.GRAY_800,
        elevation = 0.dp,
        navigationIcon = {
            IconButton(onClick = onHomeClicked) {}
        },
        title = {}
    )
}

/**
 * Callers supply onStickerSelected to receive the chosen shape; onHomeClicked defaults to a no-op.
 */
@Composable
fun SeeAllShapesLayout(
    onStickerSelected: (Int) -> Unit,
    onHomeClicked: () -> Unit = {}
) {
    Column(
        modifier =
        Modifier
            .fillMaxSize()
            .background(color = LocalScanThemeColors.current.reviewBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {
        // Top bar
        SeeAllShapesTopBar(onHomeClicked)
        // Divider
        Divider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = LocalScanThemeColors.current.eraserColorPickerBorder
        )

        // Adaptive fits as many columns as the width allows, each at least 80dp, and shares out
        // the leftover space; a 360dp-wide screen gets 4 columns of 90dp.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(80.dp)
        ) {
            // The grid builds one cell per entry, and each cell reads its shape from shapesList by
            // index.
            items(MarkupActivity.shapesList.size) { index ->
                val painter = painterResource(
                    id = MarkupActivity.shapesList[index].resourceId
                )
                // The shape's description string becomes the image's content description for
                // accessibility services.
                val description = stringResource(
                    id = MarkupActivity.shapesList[index].toolDescriptionId
                )
                // sizeIn sets an 80dp minimum width and height, matching the grid's minimum column
                // width.
                Image(
                    painter = painter,
                    contentDescription = description,
                    modifier = Modifier
                        .sizeIn(80.dp,80.dp)
                        .pointerInput(Unit) {
                            // The tap sends the shape's drawable resource id to onStickerSelected,
                            // not its grid index.
                            detectTapGestures(
                                onTap = {
                                    onStickerSelected(
                                        MarkupActivity.shapesList[index].resourceId
                                    )
                                }
                            )
                        }
                )
            }
        }
    }
}
