package com.adobe.dcmscan.ktx

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

fun Offset.plusX(x: Float) = Offset(this.x + x, y)
fun Offset.plusY(y: Float) = Offset(x, this.y + y)

fun Offset.unitVector(): Offset {
    val distance = getDistance()
    if (distance.isNaN() || distance == 0f){
        return this
    }
    return Offset(x / distance, y / distance)
}

/**
 * Angle in degrees from the positive x axis, within -180 to 180; (0, 1) gives 90.
 */
fun Offset.rotation(): Float {
    return Math.toDegrees(atan2(y.toDouble(), x.toDouble())).toFloat()
}

// Right angles are handled exactly; any other angle uses the rotation matrix.
fun Offset.rotate(rotation: Float): Offset {
    // Kotlin % keeps the dividend's sign, so 450 becomes 90 and -90 stays -90, which is why both
    // signed forms are matched.
    val rotationMod = rotation % 360
    return if (rotationMod == 90f || rotationMod == -270f) {
        Offset(x = -y, y = x)
    } else if (rotationMod == 180f || rotationMod == -180f) {
        Offset(x = -x, y = -y)
    } else if (rotationMod == 270f || rotationMod == -90f) {
        Offset(x = y, y = -x)
    } else if (rotationMod == 0f) {
        this
    } else {
        val rotationRadians = Math.toRadians(rotation.toDouble())
        val sin = sin(rotationRadians)
        val cos = cos(rotationRadians)
        Offset(
            x = (x * cos - y * sin).toFloat(),
            y = (x * sin + y * cos).toFloat()
        )
    }
}

// Maps a normalized offset onto the last index of each dimension of the size.
fun Offset.scaleTo(size: Size): Offset {
    // With width 100, x = 1 maps to 99, the last pixel index.
    return Offset(
        x = x * (size.width - 1),
        y = y * (size.height - 1)
    )
}

// Inverse of scaleTo: normalizes an offset against the last index of each dimension.
fun Offset.scaleFrom(size: Size): Offset {
    return Offset(
        x = x / (size.width - 1),
        y = y / (size.height - 1)
    )
}

/**
 * Throws when a minimum component exceeds its maximum.
 */
fun Offset.coerceIn(minimumValue: Offset, maximumValue: Offset): Offset {
    return Offset(
        x = x.coerceIn(minimumValue.x..maximumValue.x),
        y = y.coerceIn(minimumValue.y..maximumValue.y)
    )
}
