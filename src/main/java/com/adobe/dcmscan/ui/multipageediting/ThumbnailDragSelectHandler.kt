/*
 * Starts a drag selection at the pointer's start offset. If the grid item there isn't selected
 * yet, it gives haptic feedback, records that key as both the start key and the current key for
 * the move handler, and adds it to the selection.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import kotlin.jvm.internal.Ref

internal class ThumbnailDragSelectHandler(
    private val lazyGridState: LazyGridState,
    private val selectedIds: MutableState<Set<Int>>,
    private val haptics: HapticFeedback,
    private val initialKey: Ref.ObjectRef<Int?>,
    private val currentKey: Ref.ObjectRef<Int?>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        gridItemKeyAtPosition(lazyGridState, offset)?.let { key ->
            if (!selectedIds.value.contains(key)) {
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                initialKey.element = key
                currentKey.element = key
                selectedIds.value += key
            }
        }
    }
}
