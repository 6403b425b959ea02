/*
 * Draws a fixed-size icon button inside a Box, tinting a bitmap icon and painting a selected-state
 * background behind it; after each layout it passes the button's root-relative bounds to
 * bulkScanTimerRect, and clicks go straight to onClick.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.imageResource

@Composable
internal fun BoxScope.BulkScanTimerBadgeContent(
    onClick: () -> Unit,
    bulkScanTimerRect: (Rect) -> Unit,
    showAsSelected: State<Boolean>,
    bulkScanButtonSelectedBackgroundColor: Color,
    drawableId: Int,
    bulkScanIconColor: Color
) {
    // Both modifier lambdas are remembered against their inputs, so recompositions with unchanged
    // arguments reuse them instead of building new ones.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(bulkScanButtonSize)
            // Reports the button's bounds whenever it is laid out
            .onGloballyPositioned(
                remember(bulkScanTimerRect) {
                    { coordinates: LayoutCoordinates -> bulkScanTimerRect(coordinates.boundsInRoot()) }
                }
            )
            .drawBehind(
                remember(showAsSelected, bulkScanButtonSelectedBackgroundColor) {
                    // The State object itself is handed over, not its current value.
                    BulkScanTimerSelectedBackground(showAsSelected, bulkScanButtonSelectedBackgroundColor)
                }
            )
    ) {
        // imageResource decodes drawableId as a raster bitmap, so the id must name a bitmap
        // resource; the null description leaves the icon unannounced.
        Icon(ImageBitmap.imageResource(drawableId), null, tint = bulkScanIconColor)
    }
}
