/*
 * Turns drags on crop points into offsets that are applied to a crop. On drag start, the caller's
 * lambda picks the points to move. Each drag step rotates the running pixel drag, clamps it so the
 * picked points stay inside the scaled image, and keeps it only if validateCrop accepts the
 * result. Drag end commits the last kept offset, and cancel drops it. The three state holders are
 * shared by the gesture handlers and resetDragPoints, while moveImmediate runs the same clamp,
 * validate and commit steps at once.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.input.pointer.PointerInputScope
import com.adobe.dcmscan.ktx.coerceIn
import com.adobe.dcmscan.ktx.rotate
import com.adobe.dcmscan.ktx.scaleFrom

class CropViewChangeManager(
    val scaleFitParameters : ScaleFitParameters,
    val cropPointsCallbacks : CropPointsCallbacks
) {
    val centerAvailableBounds = scaleFitParameters.availableBounds.center

    val selectedPoints = mutableStateOf<List<Int>>(listOf())
    val dragOffsetPx = mutableStateOf(Offset.Zero)
    /**
     * Last clamped offset that passed validateCrop; a rejected step leaves it unchanged, so drag
     * end only commits a position that was accepted.
     */
    val validatedOffset = mutableStateOf(Offset.Zero)

    fun resetDragPoints() {
        selectedPoints.value = listOf()
        dragOffsetPx.value = Offset.Zero
        validatedOffset.value = Offset.Zero
    }

    // Reduces the drag so that every selected point stays inside the scaled image bounds.
    private fun clampOffset(
        scaledOffsets: List<Offset>,
        dragOffset: Offset,
        scaledSize: Size,
        selectedPoints: List<Int>
    ) : Offset {
        var clampedDragOffset = dragOffset
        // The upper bound is the size minus one so a point stops on the last pixel: a width of 400
        // caps x at 399.
        val scaledSizeMinusOne = Offset(scaledSize.width-1f, scaledSize.height-1f)
        scaledOffsets.forEachIndexed { index, it ->
            if (selectedPoints.contains(index)) {
                val offsetWithDragPx = it + clampedDragOffset
                val offsetWithDragPxClamped = offsetWithDragPx.coerceIn(Offset.Zero, scaledSizeMinusOne)
                if (offsetWithDragPx != offsetWithDragPxClamped) {
                    // Example: a point at x 390 with a drag of 30 lands on 420 and is clamped to
                    // 399, so the drag shrinks by 21 to 9, and later points use that reduced drag.
                    clampedDragOffset +=  offsetWithDragPxClamped - offsetWithDragPx
                }
            }
        }
        // The result goes through scaleFrom with scaledSize before callers pass it to
        // updatePointsWithOffset.
        return clampedDragOffset.scaleFrom(scaledSize)
    }

    fun moveImmediate(cropState: CropViewPointState, points : List<Int>, offset: Offset) {
        // Rotating by the negative view rotation undoes the on-screen rotation, so clamping
        // happens in the image's own axes.
        val rotatedOffset = offset.rotate(-cropState.rotation)
        val clampedOffset = clampOffset(
            cropState.scaledOffsets,
            rotatedOffset,
            cropState.scaledSize,
            points
        )
        val newCrop = cropState.crop.updatePointsWithOffset(points, clampedOffset)
        if (cropPointsCallbacks.validateCrop(newCrop)) {
            cropPointsCallbacks.commitCrop(newCrop)
        }
    }
    suspend fun PointerInputScope.detectGestures(
        getCropState: () -> CropViewPointState,
        getSelectedPoints: (Offset) -> List<Int>
    ) {
        // Stays false when a drag starts away from any point, so the other handlers ignore that
        // drag.
        var handlingGesture = false
        detectDragGestures(
            onDragStart = { startOffset ->
                if (selectedPoints.value.isEmpty()) {
                    val selectPoints = getSelectedPoints(startOffset)
                    if (selectPoints.isNotEmpty()) {
                        handlingGesture = true
                        selectedPoints.value = selectPoints
                        dragOffsetPx.value = Offset.Zero
                        validatedOffset.value = Offset.Zero
                    }
                }
            },
            onDragEnd = {
                if (handlingGesture) {
                    val cropState = getCropState()
                    val validatedOffset = validatedOffset.value
                    val selected = selectedPoints.value

                    // A zero offset means no step was ever accepted, so there is nothing to
                    // commit.
                    if (validatedOffset != Offset.Zero) {
                        val newCrop = cropState.crop.updatePointsWithOffset(selected, validatedOffset)
                        if (cropPointsCallbacks.validateCrop(newCrop)) {
                            cropPointsCallbacks.commitCrop(newCrop)
                        }
                    }
                    resetDragPoints()
                    handlingGesture = false
                }
            },
            onDragCancel = {
                if (handlingGesture) {
                    resetDragPoints()
                    handlingGesture = false
                }
            },
            onDrag = { _, dragAmount ->
                if (handlingGesture) {
                    val cropState = getCropState()
                    val selected = selectedPoints.value
                    // This sums the whole drag since it started. No commit happens mid-drag, so
                    // each step applies the full sum to the starting crop.
                    dragOffsetPx.value += dragAmount.rotate(-cropState.rotation)
                    val clampedDrag = clampOffset(
                        cropState.scaledOffsets,
                        dragOffsetPx.value,
                        cropState.scaledSize,
                        selected
                    )
                    val newCrop = cropState.crop.updatePointsWithOffset(selected, clampedDrag)

                    if (cropPointsCallbacks.validateCrop(newCrop)) {
                        validatedOffset.value = clampedDrag
                    }
                }
            }
    )}
}
