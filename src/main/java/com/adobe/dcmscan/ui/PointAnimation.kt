/*
 * Holds target points with an animation flag; CenterSnap places all four points at (0.5, 0.5)
 * without animating.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Offset

data class PointAnimation(
    val targetPoints: List<Offset>,
    val animated: Boolean = true
) {
    companion object {
        val CenterOffset = Offset(.5f, .5f)
        val CenterSnap = PointAnimation(
            listOf(CenterOffset, CenterOffset, CenterOffset, CenterOffset),
            false
        )
    }
}
