/*
 * Represents a crop as four corner offsets in topLeft, topRight, bottomRight, bottomLeft order,
 * with the default spanning the unit square. Indexing and iteration follow that order. The edge
 * vectors, bounds check and convexity check are derived from it and computed lazily, once per
 * instance.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Offset
import com.adobe.dcmscan.ktx.rotate

data class ComposeCrop(
        val topLeft: Offset = Offset(0f, 0f),
        val topRight: Offset = Offset(1f, 0f),
        val bottomRight: Offset = Offset(1f, 1f),
        val bottomLeft: Offset = Offset(0f, 1f)
) : Iterable<Offset> {

    // Negative indices wrap around from the end
    operator fun get(index: Int) =
        when (index % 4) {
            0    -> topLeft
            1, -3 -> topRight
            2, -2 -> bottomRight
            3, -1 -> bottomLeft
            else -> topLeft
        }

    val size = 4

    override fun iterator() = object : Iterator<Offset> {
        var index = 0

        override fun next() = get(index++)

        override fun hasNext(): Boolean {
            return index < 4
        }
    }

    val vectors by lazy {
        CropVectors(
                Vector(topRight - topLeft),
                Vector(bottomRight - topRight),
                Vector(bottomLeft - bottomRight),
                Vector(topLeft - bottomLeft))
    }

    val isInUnitCrop by lazy {
        this.all { it.x in 0f..1f && it.y in 0f..1f }
    }

    /**
     * True only when every value from toCrossProducts of the four unit-direction edges, taken in
     * corner order, is positive.
     */
    val isConvex by lazy {
        CropVectors(
            Vector.directionOnly(topRight - topLeft),
            Vector.directionOnly(bottomRight - topRight),
            Vector.directionOnly(bottomLeft - bottomRight),
            Vector.directionOnly(topLeft - bottomLeft))
            .toCrossProducts()
            .all { it > 0f }

    }

    /**
     * points holds corner indices; for example, points [0, 1] with offset (0, 0.1) moves both top
     * corners down by 0.1.
     */
    fun updatePointsWithOffset(points : List<Int>,
                               extraOffset: Offset) : ComposeCrop =
        this.mapIndexed { i, it ->
            if (i in points) it + extraOffset else it
        }.toComposeCrop()

    companion object {
        val CropCenter = Offset(0.5f, 0.5f)
        fun rotateAroundCenter(offset : Offset, rotation: Float): Offset {
            return (offset - CropCenter).rotate(rotation) + CropCenter
        }
        val UNITY = ComposeCrop()
        val INVALID = ComposeCrop(Offset(0f, 0f), Offset(0f, 0f), Offset(0f, 0f), Offset(0f, 0f))

    }
}
