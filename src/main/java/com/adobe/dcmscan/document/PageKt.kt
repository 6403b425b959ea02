@file:JvmName("PageKt")

package com.adobe.dcmscan.document

import android.graphics.RectF

import java.util.concurrent.CancellationException

/**
 * This method will rethrow this exception if it is a [CancellationException], other exceptions
 * are left alone.
 */
fun Exception?.rethrowCancellation() {
    // Rethrowing lets coroutine cancellation keep propagating through broad catch blocks. Null and
    // all other exceptions return normally.
    if (this is CancellationException) {
        throw this
    }
}

/**
 * Scales this [RectF].
 *
 * @param imageScale The scale that you want to increase/decrease this [RectF] by.
 */
operator fun RectF.times(imageScale: Float) = RectF(
    left * imageScale,
    top * imageScale,
    right * imageScale,
    bottom * imageScale,
)

/**
 * Rethrows [e] if it is a [CancellationException]; other exceptions are left alone.
 */
@JvmName("rethrowCancellationOf") fun rethrowCancellation(e: Exception?) = e.rethrowCancellation()
