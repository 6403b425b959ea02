/*
 * Draws a stamp annotation as a list of paths, recolouring each path with the stamp's stroke or
 * fill colour. The canvas is transformed by the drawing matrix, the operation matrix and a
 * dp-based scale, and is restored to its saved state after the paths are drawn.
 */
package com.adobe.dcmscan.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint

import java.util.ArrayList

class StampDrawing(val pathDataList: ArrayList<AnnotPathData>, 
                        val strokeColor: Int?,
                        val fillColor: Int?,
                        val drawingMatrix: Matrix,
                        val operationMatrix: Matrix) : AnnotDrawing(Paint(), drawingMatrix) {

    override fun draw(canvas: Canvas, overridePaint: Paint?) {
        val saveCount = canvas.save()

        val approximateAPVPaintWidth = 1.0f
        val invertScale = CoreHelper.convertDpToPixel(approximateAPVPaintWidth)
        val invertScaleMatrix = Matrix()
        invertScaleMatrix.postScale(invertScale, invertScale)

        canvas.concat(drawingMatrix)
        canvas.concat(operationMatrix)
        // Concatenated matrices apply to coordinates in reverse order: path points are scaled
        // first, then mapped by the operation matrix and then by the drawing matrix.
        canvas.concat(invertScaleMatrix)

        for (pathData in pathDataList) {
            // The paint is copied so that recolouring leaves the path's stored paint unchanged.
            val paint = Paint(pathData.paint)
            var paintColor : Int? = null
            
            if(!pathData.shouldShow) {
                paintColor = Color.TRANSPARENT
            } else if(!pathData.isFill) {
                paintColor = strokeColor
            } else {
                paintColor = fillColor
            }
            // A null stroke or fill colour keeps the path's own paint colour, and hidden paths are
            // drawn transparent.
            if (paintColor != null) {
                paint.color = paintColor
            }
            canvas.drawPath(pathData.path, paint)
        }

        canvas.restoreToCount(saveCount)
    }

}
