/*
 * Holds a quadrilateral's four edge vectors, indexable cyclically, and gives the cross products of
 * neighbouring edges.
 */
package com.adobe.dcmscan.ui

data class CropVectors(
    val top: Vector,
    val right: Vector,
    val bottom: Vector,
    val left: Vector,
) {
    // Negative indices wrap around, so -1 is the left edge.
    operator fun get(index: Int): Vector =
        when (index % 4) {
            1, -3 -> right
            2, -2 -> bottom
            3, -1 -> left
            else -> top
        }

    /**
     * Yields four values, one per corner: left×top, top×right, right×bottom and bottom×left.
     */
    fun toCrossProducts(): List<Float> =
        listOf(left, top, right, bottom, left)
            .zipWithNext { a, b -> a cross b }
}
