/*
 * Maps a pointer position to the indices of the crop handles near it. The click is shifted by the
 * padding and by the centre of the available bounds, rotated back, then moved to be relative to
 * the scaled image's corner before the handle search.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.center
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp

import com.adobe.dcmscan.ktx.rotate

class CropPointHandleFinder(
    private val currentState: State<CropViewPointState>,
    private val paddingOffset: Offset,
    private val centerAvailableBounds: Offset,
    private val pointerInputScope: PointerInputScope
) : (Offset) -> List<Int> {
    override fun invoke(click: Offset): List<Int> {
        val cState = currentState.value
        val adjustedClick = click - paddingOffset - centerAvailableBounds

        val drawScope = pointerInputScope
        val imageCenter = cState.scaledSize.center

        // Undo the view rotation so the touch point is in the scaled image's coordinates
        val positionFromCenter = adjustedClick.rotate(-cState.rotation) + imageCenter

        // The search radius is 28 dp, converted to pixels with the pointer scope's density.
        return cState.scaledOffsets.closestEdgeHandle(
            pos = positionFromCenter,
            maxDistance = with(drawScope) { 28.dp.toPx() }
        )
    }

}
