/*
 * Ends a drag the same way cancel does: it clears the start key so moves stop changing the
 * selection, and it zeroes auto-scroll.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class ThumbnailDragStopHandler(
    private val initialKey: Ref.ObjectRef<Int?>,
    private val autoScrollSpeed: MutableState<Float>,
) : () -> Unit {
    override fun invoke() {
        initialKey.element = null
        autoScrollSpeed.value = 0f
    }
}
