/*
 * Draws a stored path with a paint, either directly or under a transform. When a matrix is
 * present, the canvas state is saved and the matrix concatenated. The paint's shader also gets
 * shaderMatrix for this one draw, and afterwards the shader and the canvas are both reset.
 */
package com.adobe.dcmscan.util

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path

class MarkDrawing(
    val path: Path,
    val paint: Paint,
    val markMatrix: Matrix?,
    val shaderMatrix: Matrix?
) : AnnotDrawing(paint, markMatrix) {
    override fun draw(
        colorCanvas: Canvas,
        overridePaint: Paint?,
    ) {
        // A paint passed in replaces the drawing's own paint for this call only.
        val usePaint = overridePaint ?: colorPaint
        val useMatrix = matrix
        if (useMatrix == null) {
            colorCanvas.drawPath(path, usePaint)
        } else {
            // The shader matrix is applied only for this path and reset afterwards.
            val count = colorCanvas.save()
            colorCanvas.concat(useMatrix)
            val shader = usePaint.shader
            if (shader != null) {
                shader.setLocalMatrix(shaderMatrix)
            }
            colorCanvas.drawPath(path, usePaint)
            if (shader != null) {
                // The shader may be shared by other draws, so its local matrix is cleared rather
                // than left on shaderMatrix.
                shader.setLocalMatrix(null)
            }
            // Undoes the concat so that later drawing on the canvas is not transformed.
            colorCanvas.restoreToCount(count)
        }
    }
}
