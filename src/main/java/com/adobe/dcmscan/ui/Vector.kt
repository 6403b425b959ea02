/*
 * Wraps a 2D direction together with a unit vector and rotation derived from it.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Offset
import com.adobe.dcmscan.ktx.rotation
import com.adobe.dcmscan.ktx.unitVector

data class Vector(
    val direction: Offset,
    val unitDirection: Offset = direction.unitVector(),
    val rotation: Float = direction.rotation()
) {
    companion object {
        fun directionOnly(direction: Offset): Vector = Vector(direction, Offset.Unspecified, 0f)
    }
    /**
     * Gives a 2D cross product: for example, (1,0) cross (0,1) is 1*1 - 0*0 = 1.
     */
    infix fun cross(other: Vector): Float = direction.x * other.direction.y - direction.y * other.direction.x
}
