/*
 * Draws four L-shaped corner brackets inset inside the available space as a frame for an ID card.
 * IDCardFrame emits one corner per quarter turn, and IDCardFrameCorner uses that angle both to
 * rotate the shared cornerLShape and to align the corner in the parent box.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp

@Composable
fun IDCardFrame() {
    Box(
        modifier = Modifier
            .layoutId("IDCardDecoration")
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 32.dp)
    ) {
        // Rotations 0, 90, 180 and 270 are the only angles IDCardFrameCorner draws.
        repeat(4) { index ->
            IDCardFrameCorner(index * 90)
        }
    }
}

@Composable
fun BoxScope.IDCardFrameCorner(rotation: Int = 0) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .rotate(rotation.toFloat())
            .align(
                when(rotation) {
                    0 -> Alignment.TopStart
                    90 -> Alignment.TopEnd
                    180 -> Alignment.BottomEnd
                    270 -> Alignment.BottomStart
                    else -> return
                }
            )
            .background(Color.White, cornerLShape)
            .border(1.dp, idBorderColor, cornerLShape)
    )
}

val idBorderColor = Color(0xFF080808)

/**
 * Traces an L along the top and left edges with arms 20% of the size thick; at 40dp the path runs
 * (0,0), (40,0), (40,8), (8,8), (8,40), (0,40), then closes.
 */
val cornerLShape = GenericShape { size, _ ->
    val shortEdgeSize = size.height * 0.2f
    val longEdgeSize = size.width * 0.2f
    // draw the top edge to the top right corner
    lineTo(size.width.toFloat(), 0f)
    relativeLineTo(0f, shortEdgeSize)
    relativeLineTo(-(size.width - longEdgeSize), 0f)
    // draw the inner edge down to the bottom, then back to the left side
    relativeLineTo(0f, size.height - shortEdgeSize)
    relativeLineTo(-longEdgeSize, 0f)
    close()
}
