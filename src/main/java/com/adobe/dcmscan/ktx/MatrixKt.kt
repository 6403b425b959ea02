package com.adobe.dcmscan.ktx

import androidx.compose.ui.graphics.Matrix

/**
 * Applies [block] (scale, rotate, ...) about the pivot ([pivotX], [pivotY]) instead of the origin,
 * so the pivot stays where it is, and returns this matrix.
 */
fun Matrix.withPivot(pivotX: Float, pivotY: Float, block: Matrix.() -> Unit): Matrix {
    translate(pivotX, pivotY)
    block()
    translate(-pivotX, -pivotY)
    return this
}
