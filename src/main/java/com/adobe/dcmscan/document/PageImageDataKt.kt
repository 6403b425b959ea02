@file:JvmName("PageImageDataKt")

package com.adobe.dcmscan.document

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.util.Size
import androidx.compose.ui.geometry.Size as ComposeSize

/**
 * Clone the four points of the given crop to a new [Array] of [PointF]s
 */
fun Crop.clonePoints(): Array<PointF> {
    // Only the first four points are read, so points must hold at least four. Each PointF is new,
    // so later changes to dest leave the crop untouched.
    val source = points
    val dest = arrayOf(PointF(), PointF(), PointF(), PointF())
    for (i in 0..3) {
        dest[i].set(source[i])
    }
    return dest
}

/**
 * Convert the points into a [FloatArray] of (x, y)s, assumes the points are in the same order as
 * [clonePoints] and [Crop]
 */
fun Array<PointF>.toFloatArray() = flatMap { listOf(it.x, it.y) }.toFloatArray()

/**
 * Takes the normalized points [Crop.points] and scale them against the [size] given, truncated to
 * whole pixels.
 */
fun Crop.toSize(size: ComposeSize): Array<PointF> = toSize(Size(size.width.toInt(), size.height.toInt()))

/**
 * Scales the [Crop.points] to the dimensions of [bitmap].
 */
fun Crop.forInputBitmap(bitmap: Bitmap): Array<PointF> = toSize(Size(bitmap.width, bitmap.height))

/**
 * Takes the normalized points [Crop.points] and scale them against the width and height of
 * [size], so that 1 maps to the last pixel index.
 */
fun Crop.toSize(size: Size): Array<PointF> {
    val dest = clonePoints()
    dest.forEach {
        // Width minus one maps 1.0 to the last pixel index. With width 100, x 1.0 becomes 99 and x
        // 0.5 becomes 49.5.
        it.x *= (size.width - 1).toFloat()
        it.y *= (size.height - 1).toFloat()
    }
    return dest
}

/**
 * Converts this [RectF] into a [Array] of [PointF]s of (TopLeft, TopRight, BottomRight,
 * BottomLeft).
 */
fun RectF.toPointF(): Array<PointF> = Array(4) {
    // The points run clockwise from top-left, the order toFloatArray expects.
    when (it) {
        0 -> PointF(left, top) // TopLeft
        1 -> PointF(right, top) // TopRight
        2 -> PointF(right, bottom) // BottomRight
        else -> PointF(left, bottom) // BottomLeft
    }
}

/**
 * Converts to a flat [RectF] (left = 0, top = 0, right = [width], bottom = [height]) and dispatches
 * to [RectF.toPointF]
 */
fun Size.toPoints(): Array<PointF> {
    // Right and bottom are the full width and height, not width minus one as in toSize. Size(100,
    // 50) gives a top-right corner of (100, 0).
    return RectF(0f, 0f, width.toFloat(), height.toFloat()).toPointF()
}
