/*
 * Converts between ComposeCrop and document Crop or offset lists, mapping indices 0 to 3 onto the
 * corners in clockwise order, and interpolates crops corner by corner.
 */
@file:JvmName("ComposeCropKt")

package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import com.adobe.dcmscan.document.Crop

fun Crop.toComposeCrop() : ComposeCrop {
    // Any point count other than four yields INVALID, whose corners all sit at the origin.
    return if (this.points.size == 4) {
        this.points
            .map { Offset(it.x, it.y) }
            .let { ComposeCrop(it[0],it[1],it[2],it[3])
        }
    } else {
        return ComposeCrop.INVALID
    }
}

fun ComposeCrop.toCrop() : Crop {
    return Crop().apply {
        this@toCrop.forEachIndexed {i, offset ->
            this.points[i].set(offset.x, offset.y)
        }
    }
}

fun List<Offset>.toComposeCrop() : ComposeCrop {
    return if (this.size == 4) {
        ComposeCrop(this[0],this[1],this[2],this[3])
    } else {
        ComposeCrop.INVALID
    }
}

/**
 * A fraction of 0 gives start and 1 gives stop; for example, a topLeft moving from (0, 0) to (1,
 * 1) at 0.5 becomes (0.5, 0.5).
 */
fun lerp(start: ComposeCrop, stop: ComposeCrop, fraction: Float): ComposeCrop {
    return ComposeCrop(
            lerp(start.topLeft, stop.topLeft, fraction),
            lerp(start.topRight, stop.topRight, fraction),
            lerp(start.bottomRight, stop.bottomRight, fraction),
            lerp(start.bottomLeft, stop.bottomLeft, fraction)
    )
}
