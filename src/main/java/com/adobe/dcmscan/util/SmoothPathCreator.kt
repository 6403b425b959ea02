/*
 * Turns a stream of touch points into a smoothed path. touchStart opens a stroke on a client path,
 * touchMove appends cubic segments, and touchUp ends the stroke either as a dot or with a last
 * segment to the final touch. Each new point is first pulled toward the newest smoothed point by a
 * spring-style filter. A three-point history is then converted into Bezier control points, as for
 * a uniform cubic B-spline. All stroke state is reset in touchUp, so a new touchStart is accepted
 * only after the previous stroke has ended.
 */
package com.adobe.dcmscan.util

import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF

/**
 * Handles creation of a path that is smoothed beyond what
 * simply connecting points with linear segments can.
 */
class SmoothPathCreator {

    /**
     * Non-null only during a stroke, so it doubles as the in-progress flag that touchStart checks.
     */
    private var clientPath: PathWrapper? = null
    /**
     * Becomes true once a second, different point is recorded; touchUp uses it to choose between a
     * dot and a closing curve.
     */
    private var didDrawStroke = false

    private var pointData  = ArrayList<PointF>()

    /**
     * Holds the last three smoothed points, oldest first, which are used to build each cubic
     * segment.
     */
    private var touchHistory = ArrayList<PointF?>(3)
    private var previousPoint = PointF(0f, 0f)
    private var dynamicDrawVelocity = PointF(0f, 0f)

    init {
        clearScribble()
    }

    private fun clearScribble() {
        // Assigns a new list instead of clearing the old one, so a list the client passed to
        // touchStart keeps its points.
        pointData = ArrayList()
        touchHistory.clear()
        touchHistory.add(0, null)
        touchHistory.add(1, null)
        touchHistory.add(2, null)
        clientPath = null
        didDrawStroke = false
        previousPoint = PointF(0f, 0f)
        dynamicDrawVelocity = PointF(0f, 0f)
    }

    interface PathWrapper {
        fun moveTo(x: Float, y: Float)
        fun cubicTo(c1x: Float, c1y: Float, c2x: Float, c2y: Float, endX: Float, endY: Float)
        fun lineTo(x: Float, y: Float)
        fun closePath() {}
        fun finalizePath(paint: Paint?) {}
    }
    open class SimplePathWrapper(val path: Path) : PathWrapper {
        override fun moveTo(x: Float, y: Float) {
            path.moveTo(x, y)
        }

        override fun cubicTo(
            c1x: Float,
            c1y: Float,
            c2x: Float,
            c2y: Float,
            endX: Float,
            endY: Float
        ) {
            path.cubicTo(c1x, c1y, c2x, c2y, endX, endY)
        }

        override fun lineTo(x: Float, y: Float) {
            path.lineTo(x, y)
        }

        override fun closePath() {
            path.close()
        }

        val approximatePath: FloatArray
            get() = path.approximate(0.5f)
    }

    fun touchStart(x: Float, y: Float, clientPath: Path?, clientPoints: ArrayList<PointF>?) {
        touchStart(x, y, if (clientPath != null) SimplePathWrapper(clientPath) else null, clientPoints)
    }

    fun touchStart(x: Float, y: Float, clientPath: PathWrapper?, clientPoints: ArrayList<PointF>?) {
        // Ignore any multiple finger touches in case this came from an errant second finger
        if (this.clientPath == null && clientPath != null) {
            this.clientPath = clientPath
            // When the client gives a list, recorded points are appended straight into it.
            if (clientPoints != null) pointData = clientPoints

            val curPoint = PointF(x, y)
            recordPoint(curPoint.x, curPoint.y)
            initStroke(curPoint)
            didDrawStroke = false
        }
    }

    fun touchMove(x: Float, y: Float) {
        if (clientPath != null) {
            val curPoint = PointF(x, y)

            if (recordPoint(curPoint.x, curPoint.y)) {
                doStroke(curPoint, false)
            }
        }
    }

    fun touchUp() {
        clientPath?.let {
            getLastPoint()?.let {
                val curPoint = PointF(it.x, it.y)
                // A stroke with only one distinct point is drawn as a zero-length line, so a tap
                // still leaves a mark.
                if (!didDrawStroke) {
                    handleDot(curPoint)
                } else {
                    doStroke(curPoint, true)
                }
            }
            clearScribble()
        }
    }

    private fun getLastPoint(): PointF? {
        return if (pointData.isEmpty()) null else pointData[pointData.size - 1]
    }

    private fun recordPoint(x: Float, y: Float): Boolean {
        var record = true
        val toAdd = PointF(x, y)

        // Only the second point is compared, and it is dropped if it repeats the first; later
        // points are always recorded, even repeats.
        if (pointData.size == 1) {
            val prev = pointData[pointData.size - 1]
            record = !(toAdd.x == prev.x && toAdd.y == prev.y)
            didDrawStroke = record
        }

        if (record) pointData.add(toAdd)

        return record
    }

    private fun initStroke(curPoint: PointF) {
        // Reset the stroke-drawing parameters
        dynamicDrawVelocity = PointF(0f, 0f)
        previousPoint = PointF(0f, 0f)

        // Filling all three slots with the start point makes the first segments begin exactly at
        // the touch.
        touchHistory[0] = curPoint
        touchHistory[1] = curPoint
        touchHistory[2] = curPoint

        clientPath?.moveTo(curPoint.x, curPoint.y)
    }

    private fun doStroke(curPoint: PointF, fillPath: Boolean) {
        // A point equal to the previous raw point is used as it is; otherwise it is smoothed
        // against the newest history point.
        val touchPoint = if (curPoint.x == previousPoint.x && curPoint.y == previousPoint.y) {
            curPoint
        } else {
            newDynamicDrawPoint(curPoint, touchHistory[2])
        }

        previousPoint = curPoint

        // Move stored points by 1
        touchHistory[0] = touchHistory[1]
        touchHistory[1] = touchHistory[2]
        touchHistory[2] = touchPoint

        // cp1 and cp2 lie one third and two thirds of the way from history[0] to history[1], and
        // the end point is (h0 + 4·h1 + h2)/6. With h0=(0,0), h1=(3,0) and h2=(6,0), this gives
        // cp1 (1,0), cp2 (2,0) and an end point of (3,0).
        val cp1 = PointF(
            (2 * (touchHistory[0]?.x ?: 0f) + (touchHistory[1]?.x ?: 0f)) * (1f / 3),
            (2 * (touchHistory[0]?.y ?: 0f) + (touchHistory[1]?.y ?: 0f)) * (1f / 3)
        )
        val cp2 = PointF(
            (2 * (touchHistory[1]?.x ?: 0f) + (touchHistory[0]?.x ?: 0f)) * (1f / 3),
            (2 * (touchHistory[1]?.y ?: 0f) + (touchHistory[0]?.y ?: 0f)) * (1f / 3)
        )
        val newPoint = PointF(
            ((touchHistory[1]?.x ?: 0f) * 4 + (touchHistory[0]?.x ?: 0f) + (touchHistory[2]?.x ?: 0f)) * (1f / 6),
            ((touchHistory[1]?.y ?: 0f) * 4 + (touchHistory[0]?.y ?: 0f) + (touchHistory[2]?.y ?: 0f)) * (1f / 6)
        )

        // The closing segment ends on the raw last touch, so the stroke reaches the point where
        // the finger lifted.
        val target = if (fillPath) curPoint else newPoint
        clientPath?.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, target.x, target.y)

        if (fillPath) {
            clientPath?.finalizePath(null)
        }
    }

    private fun handleDot(curPoint: PointF) {
        clientPath?.lineTo(curPoint.x, curPoint.y)
        clientPath?.finalizePath(null)
    }

    private fun newDynamicDrawPoint(touchPoint: PointF, previous: PointF?): PointF {
        // Applies a spring step with k = 0.6. With previous (0,0), touch (10,0) and zero velocity,
        // the acceleration is 6, the adjusted step is 3.6, the returned point is (3.6,0) and the
        // stored velocity becomes 2.16.
        val acceleration = PointF(
            (touchPoint.x - (previous?.x ?: 0f)) * DD_SMOOTHING_SPRING_CONSTANT,
            (touchPoint.y - (previous?.y ?: 0f)) * DD_SMOOTHING_SPRING_CONSTANT
        )
        val accelerationAdjusted = PointF(
            (acceleration.x + dynamicDrawVelocity.x) * DD_SMOOTHING_SPRING_CONSTANT,
            (acceleration.y + dynamicDrawVelocity.y) * DD_SMOOTHING_SPRING_CONSTANT
        )
        val newPoint = PointF(
            (previous?.x ?: 0f) + accelerationAdjusted.x,
            (previous?.y ?: 0f) + accelerationAdjusted.y
        )
        dynamicDrawVelocity = PointF(
            accelerationAdjusted.x * DD_SMOOTHING_SPRING_CONSTANT,
            accelerationAdjusted.y * DD_SMOOTHING_SPRING_CONSTANT
        )

        return newPoint
    }

    companion object {
        val supportsApproxPath: Boolean by lazy { true }

        private const val DD_SMOOTHING_DAMPING = 0.4f
        private const val DD_SMOOTHING_SPRING_CONSTANT = 0.6f
    }
}
