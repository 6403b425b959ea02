package com.adobe.dcmscan.util

import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import kotlin.math.max
import kotlin.math.min

/**
 * Mode 2 fills the shape and the other modes stroke it. Only mode 0 gets round caps; the others
 * end flush at the endpoints.
 */
internal fun Paint.updatePaint(toolMode: Int, width: Float) {
    style = if (toolMode == 2) {
        Paint.Style.FILL
    } else {
        Paint.Style.STROKE
    }
    strokeCap = if (toolMode == 0) {
        Paint.Cap.ROUND
    } else {
        Paint.Cap.BUTT
    }
    strokeWidth = width
}

internal fun Path.updatePath(
                             toolMode: Int,
                             startPoint: PointF,
                             endPoint: PointF
) {
    // Modes other than 1 and 2 leave the path untouched, so whatever it already holds is kept.
    when(toolMode) {
        // Straight line between the two points
        1 -> {
            reset()
            moveTo(startPoint.x, startPoint.y)
            lineTo(endPoint.x, endPoint.y)
        }
        // Rectangle spanned by the two points
        2 -> {
            reset()
            // Min/max lets the drag go in any direction: (5,8) to (2,3) gives x 2..5 and y 3..8.
            val minX = min(startPoint.x, endPoint.x)
            val minY = min(startPoint.y, endPoint.y)
            val maxX = max(startPoint.x, endPoint.x)
            val maxY = max(startPoint.y, endPoint.y)
            moveTo(minX, minY)
            lineTo(maxX, minY)
            lineTo(maxX, maxY)
            lineTo(minX, maxY)
            close()
        }

    }
}

internal fun ArrayList<AnnotData>.hasAutoBackground(): Boolean {
    // False for an empty list and for entries that are not MarkData.
    return any { (it as? MarkData)?.colorMode == 0 }
}
