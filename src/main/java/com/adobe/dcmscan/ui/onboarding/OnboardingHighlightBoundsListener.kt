package com.adobe.dcmscan.ui.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

// Stores the window bounds of the laid out element as the highlight rectangle.
private class BoundsListener(
    val highlightRect: MutableState<Rect>
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        // Window coordinates, not parent-relative; overwritten on every layout pass, which
        // recomposes state readers.
        highlightRect.value = layoutCoordinates.boundsInWindow()
    }
}
