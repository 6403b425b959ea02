/*
 * Handles each pointer move during a drag selection and shares the start and current keys with the
 * select handler through Ref holders. It first sets an auto-scroll speed from the pointer's
 * distance to the grid's top or bottom edge. It then rebuilds the selected set as the range
 * between the start key and the key now under the pointer.
 */
package com.adobe.dcmscan.ui.multipageediting

import android.util.Log
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

internal class ThumbnailDragMoveHandler(
    private val initialKey: Ref.ObjectRef<Int?>,
    private val lazyGridState: LazyGridState,
    private val autoScrollSpeed: MutableState<Float>,
    private val autoScrollThreshold: Float,
    private val currentKey: Ref.ObjectRef<Int?>,
    private val selectedIds: MutableState<Set<Int>>
): (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // Does nothing until the select handler sets a start key, and again after stop or cancel
        // clears it.
        initialKey.element?.let { initial ->
            // Scroll down near the bottom edge, up near the top edge
            autoScrollSpeed.value = if (lazyGridState.layoutInfo.viewportSize.height - change.position.y < autoScrollThreshold) {
                autoScrollThreshold - (lazyGridState.layoutInfo.viewportSize.height - change.position.y)
            } else if (change.position.y < autoScrollThreshold) {
                -(autoScrollThreshold - change.position.y)
            } else {
                0f
            }
            // A position over no item leaves the selection as is. Example: start 2, current 5, new
            // key 3 removes 2..5 and adds 2..3, leaving 2 and 3.
            gridItemKeyAtPosition(lazyGridState, change.position)?.let { key ->
                if (currentKey.element != null && currentKey.element != key) {
                    // Replace the previously dragged range with the range up to the new key, in either direction
                    selectedIds.value = selectedIds.value
                        .minus(initial..currentKey.element!!)
                        .minus(currentKey.element!!..initial)
                        .plus(initial..key)
                        .plus(key..initial)
                    currentKey.element = key
                    Log.d(key.toString(), selectedIds.value.toString())
                }
            }
        }
    }
}
