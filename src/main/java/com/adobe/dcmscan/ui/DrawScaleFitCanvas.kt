/*
 * Draws the image under a rotating scale-fit transform, inside save and restore so the transform
 * does not reach later drawing.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope

class DrawScaleFitCanvas(
    private val scaleFitParameters: ScaleFitParameters,
    private val rotation: Float,
    private val image: ImageBitmap
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val imageTransform = scaleFit(
            scaleFitParameters,
            rotation = rotation,
            scaleWithRotate = true
        )

        val canvas = drawScope.drawContext
        val canvasSize = canvas.size
        canvas.canvas.save()
        with(canvas.transform) {
            imageTransform.transformBlock(this)
        }
        drawScope.drawImage(image)
        canvas.canvas.restore()
        // Puts back the draw size saved before the transform, since the transform block may have
        // changed it.
        canvas.size = canvasSize
    }

}
