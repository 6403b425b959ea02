package com.adobe.dcmscan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent

import com.adobe.dcmscan.util.AnnotData
import com.adobe.dcmscan.util.ImageEraserOrMarkupCanvas
import com.adobe.dcmscan.util.MarkDrawing
import com.adobe.dcmscan.util.ScanLog
import com.adobe.dcmscan.util.StampData

import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageMarkupView : AnnotBaseImageView {

    override val imageCanvas: ImageEraserOrMarkupCanvas = ImageEraserOrMarkupCanvas().apply { forMarkup = true }

    override val marks: ArrayList<AnnotData>
        get() = imageCanvas.marks

    override val allMarks: ArrayList<AnnotData>
        get() = imageCanvas.allMarks

    var resizedUsed = false

    var rotateUsed = false

    var deleteUsed = false

    var placementChanged = false

    var stampMode = false

    override var paintStrokeWidth = 12f

    var stampData: StampData? = null

    // Indicates the handle of the currently selected mark that is being used
    private var actionIndex = AnnotData.AnnotSelectionHandle.INVALID_HANDLE
    // Whether the currently selected mark is being moved
    private var isMovingAnnot = false

    private val curPointOnImage = point(0f, 0f)           // Current point on image
    private val actionDownPoint = point(0f, 0f)          // The point where the down event occurred

    constructor(context: Context) : super(context) { init(context) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init(context) }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) { init(context) }

    /**
     * Handles when a [MotionEvent.ACTION_DOWN] even is detected in [onTouchEvent]
     */
    override fun onActionDown(event: MotionEvent, multiTouch: Boolean, higlightX: Float, higlightY: Float) {
        focusPoint(event, curPoint)
        setPoint(curPointOnImage, higlightX, higlightY)
        setPoint(actionDownPoint, higlightX, higlightY)
        // Check if one of the mark action's handles (ie: resize, rotate) were touched and save where the touched occurred if we are in markup mode
        var touchedHandle = nearSelectedAnnotHandle(higlightX, higlightY)
        // During pinch or multi-touch, handles are ignored so a second finger can't start a
        // resize, rotate or delete.
        if (scaleDetector.isInProgress || multiTouch) {
            // If a scaling gesture is occurring, ignore the action handles
            actionIndex = AnnotData.AnnotSelectionHandle.INVALID_HANDLE
        } else if (selectedMarkPosition > -1 && shouldShowNewFeatures && touchedHandle != AnnotData.AnnotSelectionHandle.INVALID_HANDLE) {
            // A mark is currently selected and a handle was touched or near it
            when(touchedHandle) {
                AnnotData.AnnotSelectionHandle.SCALE_HANDLE,
                AnnotData.AnnotSelectionHandle.ROTATE_HANDLE,
                AnnotData.AnnotSelectionHandle.DELETE_HANDLE -> actionIndex = touchedHandle
                else -> {} // Treat it like the user touched inside the selected mark bounding box
            }
        } else if (touchPointInsideSelectedAnnotBox(higlightX, higlightY) && shouldShowNewFeatures) {
            // Touched inside bounding box of selected Mark
        } else {
            if (selectedMark != null) {
                // Mark is currently selected or placed, action ups will handle checking to see if this is a mark selection
                clearSelectedMark()
            } else if (!stampMode && currentMark == null && toolMode != ImageEraserOrMarkupCanvas.MOVE && drawableRect.contains(higlightX, higlightY)) {
                // Starting a new mark, get the page index the mark is under the finger on
                val pageIndex = if (imagePerspectives.size == 0 || imagePerspectives.size == 1) {
                    0
                } else {
                    // With several pages, the mark goes to the page whose anchor point is nearest
                    // the touch.
                    imagePerspectives.withIndex().minByOrNull { (_, perspective) -> distanceSquared(perspective.anchorPoint, higlightX, higlightY) }?.index ?: 0
                }
                // Now create the user mark for the current tool and color mode
                currentMark = imageCanvas.startMark(toolMode, colorMode, userPaintColor, paintStrokeWidth, pageIndex)
            }
            // Process the touch point for the mark being drawn (tool mode 0 draws a smoothed path)
            currentMark?.apply {
                // Tool mode 0 builds its drawing info once and feeds a smoothed path. Other tools
                // record raw points and clear annotDrawing.
                if (toolMode == ImageEraserOrMarkupCanvas.SCRIBBLE) {
                    val markDrawingInfo = annotDrawing as MarkDrawing?
                        ?: imageCanvas.createMarkDrawingInfo(this).also { annotDrawing = it }
                    smoothPathCreator.touchStart(higlightX, higlightY, markDrawingInfo.path, points)
                } else {
                    points.add(PointF(higlightX, higlightY))
                    annotDrawing = null
                }
            }
        }
    }

    /**
     * Handles when a [MotionEvent.ACTION_UP] even is detected in [onTouchEvent]. This
     * can cause a [ImageView.invalidate] call.
     */
    override fun onActionUp(event: MotionEvent, multiTouch: Boolean, highlightX: Float, highlightY: Float) {
        val maxMarkupMovement = resources.getDimensionPixelOffset(R.dimen.max_finger_movement_for_tap_to_select)
        
        // Keep track of whether tapping to select a mark should be ignored for gesture detector/scale finishes
        var ignoreMarkTapGesture = true
        if ((scaleDetector.isInProgress || multiTouch)) {
            // Gesture from touch down, scale detector in progress, or multi-touch detected
        } else if (!shouldShowNewFeatures) {
            // If we shouldn't have the new features, use the default
        } else if (actionIndex == AnnotData.AnnotSelectionHandle.SCALE_HANDLE || actionIndex == AnnotData.AnnotSelectionHandle.ROTATE_HANDLE || isMovingAnnot) {
            if (stampMode) {
                if (actionIndex == AnnotData.AnnotSelectionHandle.SCALE_HANDLE) {
                    resizedUsed = true
                }
                if (actionIndex == AnnotData.AnnotSelectionHandle.ROTATE_HANDLE) {
                    rotateUsed = true
                }
            }
            // Check if mark was dragged completely outside the page and undo the move if it was an accidental drag
            if (annotOpManager.ConcatTransformOp()) {
                val drawableRect = this.drawableRect
                selectedMark?.apply {
                    var totalLeftX = 0
                    for(point in cornerPoints) {
                        if (!drawableRect.contains(point.x, point.y)) totalLeftX++
                    }
                    // The move is undone only when every corner lies outside the drawable rect. A
                    // mark still partly on the page keeps its new placement.
                    if (totalLeftX == cornerPoints.size) {
                        // Selected mark is no longer visible on the page
                        annotOpManager.undo()
                        invalidate()
                    }
                }
            }
        } else if (actionIndex == AnnotData.AnnotSelectionHandle.DELETE_HANDLE) {
            selectedMark?.let {
                // Selected mark is being deleted
                if (it is StampData) deleteUsed = true
                deleteSelectedMark()
                invalidate()
            }
        } else if (abs(highlightX - getX(actionDownPoint)) < maxMarkupMovement && abs(highlightY - getY(actionDownPoint)) < maxMarkupMovement) {
            // No user drag detected - check if user is selecting or deselecting a mark
            val markIndexHit = findAnnotFromXY(highlightX, highlightY)

            if (markIndexHit != selectedMarkPosition) {
                // Any stroke being drawn is finished with touchUp before currentMark is dropped,
                // so the path creator isn't left mid-stroke.
                clearSelectedMark()             // User either selected a new mark or didn't select a mark so deselect the current mark
                selectedMarkPosition = markIndexHit // Try to set the selected mark to the new mark selected
                currentMark?.let {
                    smoothPathCreator.touchUp()
                    currentMark = null
                }
                // Tap to select is passed on to the base class only when this tap changed the
                // selection.
                ignoreMarkTapGesture = false
            } else if (markIndexHit < 0) { // Deselect if touching empty space on page and currently not drawing
                clearSelectedMark()
            }
        }
        
        // Handle and move state is reset only after the base class has handled the up event, and
        // actionDownPoint returns to the origin for the next gesture.
        super.onActionUp(event, multiTouch, null, ignoreMarkTapGesture)
        
        actionIndex = AnnotData.AnnotSelectionHandle.INVALID_HANDLE
        isMovingAnnot = false
        setPoint(actionDownPoint, 0f, 0f)
    }

    /**
     * Handles when a [MotionEvent.ACTION_MOVE] even is detected in [onTouchEvent]. This
     * will cause a [ImageView.invalidate] call.
     */
    override fun onActionMove(event: MotionEvent, multiTouch: Boolean, highlightX: Float, highlightY: Float) {
        // Last processed touch point
        val originalCurPointOnImage = curPointOnImage.copyOf()
        setPoint(curPointOnImage, highlightX, highlightY)

        super.onActionMove(event, multiTouch, highlightX, highlightY)

        if (scaleDetector.isInProgress || multiTouch) {
            // Gesture from touch down, scale detector in progress, or multi-touch detected
            actionIndex = AnnotData.AnnotSelectionHandle.INVALID_HANDLE
            isMovingAnnot = false
        } else if (!shouldShowNewFeatures) {
            // Without the new features no handle or move action is tracked
            actionIndex = AnnotData.AnnotSelectionHandle.INVALID_HANDLE
            isMovingAnnot = false
        } else if (actionIndex == AnnotData.AnnotSelectionHandle.SCALE_HANDLE) {
            var scaleX = 1f
            var scaleY = 1f
            val localMatrix = Matrix()
            val minSideLength = minSelectionBoxSize
            val maxSideLength = min(drawableWidth, drawableHeight)
            selectedMark?.let {
                val cornerPoints = it.getCornerPointsWithMinSelectionSize(currentPerspective, minSideLength)
                val touchPoint = getPointsInPerspective(floatArrayOf(highlightX, highlightY))
                val sideALength = sqrt((cornerPoints[1].x - cornerPoints[0].x).pow(2) + (cornerPoints[1].y - cornerPoints[0].y).pow(2))
                val sideBLength = sqrt((cornerPoints[2].x - cornerPoints[1].x).pow(2) + (cornerPoints[2].y - cornerPoints[1].y).pow(2))
                if (shouldLockScaleToAspectRatio) {
                    val scaleFactor = getScaleFromTouchPoint(touchPoint[0].toInt(), touchPoint[1].toInt())
                    // A side already below the minimum may only grow, and a side above the maximum
                    // may only shrink. Otherwise the factor is clamped so the shorter side stays
                    // at least minSideLength and the longer side stays at most maxSideLength. For
                    // sides 40 and 100 with min 20 and max 200, the allowed range is 0.5 to 2.
                    scaleX = if (sideALength < minSideLength || sideBLength < minSideLength) {
                        max(scaleFactor, 1f)
                    } else if (sideALength > maxSideLength || sideBLength > maxSideLength) {
                        min(scaleFactor, 1f)
                    } else {
                        val xyScaleFactorMin = minSideLength / min(sideALength, sideBLength)
                        val xyScaleFactorMax = maxSideLength / max(sideALength, sideBLength)
                        scaleFactor.coerceIn(xyScaleFactorMin, xyScaleFactorMax)
                    }
                    scaleY = scaleX
                } else {
                    // Without the aspect lock, each axis is clamped on its own side length with
                    // the same rules. Here side A (corners 0 to 1) drives X and side B (corners 1
                    // to 2) drives Y.
                    scaleX = if (sideALength < minSideLength) {
                        val scaleFactor = getXScaleFromTouchPoint(touchPoint[0].toInt(), touchPoint[1].toInt())
                        max(scaleFactor, 1f)
                    } else if (sideALength > maxSideLength) {
                        val scaleFactor = getXScaleFromTouchPoint(touchPoint[0].toInt(), touchPoint[1].toInt())
                        min(scaleFactor, 1f)
                    } else {
                        val scaleFactor = getXScaleFromTouchPoint(touchPoint[0].toInt(), touchPoint[1].toInt())
                        val xyScaleFactorMin = minSideLength / sideALength
                        val xyScaleFactorMax = maxSideLength / sideALength
                        scaleFactor.coerceIn(xyScaleFactorMin, xyScaleFactorMax)
                    }
                    scaleY = if (sideBLength < minSideLength) {
                        val scaleFactor = getYScaleFromTouchPoint(touchPoint[0].toInt(), touchPoint[1].toInt())
                        max(scaleFactor, 1f)
                    } else if (sideBLength > maxSideLength) {
                        val scaleFactor = getYScaleFromTouchPoint(touchPoint[0].toInt(), touchPoint[1].toInt())
                        min(scaleFactor, 1f)
                    } else {
                        val scaleFactor = getYScaleFromTouchPoint(touchPoint[0].toInt(), touchPoint[1].toInt())
                        val xyScaleFactorMin = (minSideLength / sideBLength)
                        val xyScaleFactorMax = maxSideLength / sideBLength
                        scaleFactor.coerceIn(xyScaleFactorMin, xyScaleFactorMax)
                    }
                }
            }
            localMatrix.postScale(scaleX, scaleY)
            // Each move applies an incremental scale, rotation or translation to the selected
            // mark, not an absolute one.
            setSelectedMarkConcatTransform(localMatrix, true)
            invalidate()
        } else if (actionIndex == AnnotData.AnnotSelectionHandle.ROTATE_HANDLE) {
            val localMatrix = Matrix()
            val touchPoint = getPointsInPerspective(floatArrayOf(highlightX, highlightY))
            val rotateAngle = getRotationFromTouchPoint(touchPoint[0].toInt(), touchPoint[1].toInt())
            localMatrix.postRotate(rotateAngle)
            setSelectedMarkConcatTransform(localMatrix, true)
            invalidate()
        } else {
            // Finger is touching inside a selected mark, move the mark
            var touchPointOnImage = floatArrayOf(getX(curPointOnImage), getY(curPointOnImage), getX(originalCurPointOnImage), getY(originalCurPointOnImage))
            touchPointOnImage = getPointsInPerspective(touchPointOnImage)
            val translateX = touchPointOnImage[0] - touchPointOnImage[2]
            val translateY = touchPointOnImage[1] - touchPointOnImage[3]
            // Once a drag has started, isMovingAnnot keeps it going even if the finger slides
            // outside the box during a fast drag.
            if (touchPointInsideSelectedAnnotBox(highlightX, highlightY) || isMovingAnnot) {
                isMovingAnnot = true
                if (stampMode) placementChanged = true
                val localMatrix = Matrix()
                localMatrix.postTranslate(translateX, translateY)
                setSelectedMarkConcatTransform(localMatrix, true)
                invalidate()
            }
        }
    }

    /**
     * Inserts a sticker at the middle of the current view
     * @param stampRes a @DrawableRes containing a valid Sticker drawable resource
     */
    fun insertStampInMiddle(stampRes: Int) {
        val imagePoint = point(viewWidth / 2f, viewHeight / 2f)
        // The view center is mapped through the inverse drawing matrix, so the stamp lands at the
        // image point under the middle of the screen at the current pan and zoom.
        inverseDrawingMatrix.mapPoints(imagePoint)
        insertStamp(imagePoint[0], imagePoint[1], stampRes)
    }

    /**
     * Inserts a Sticker into this view at the given page point (x,y), loaded from a [stampRes]
     * @param pageX is the x coordinate of the selected page point
     * @param pageY is the y coordinate of the selected page point
     * @param stampRes is a @DrawableRes containing a valid Sticker drawable resource
     */
    private fun insertStamp(pageX: Float, pageY: Float, stampRes: Int) {
        // A resource id of 0 or less is ignored and no stamp is created.
        if (stampRes > 0) {
            // The stamp is built on stampDataDispatcher, and the commit, redraw and listener run
            // on Main. stampData is cleared there whether or not the commit ran.
            GlobalScope.launch(stampDataDispatcher) {
                stampData = imageCanvas.startStamp(context, stampRes, PointF(pageX, pageY), userPaintColor, resources.getDimensionPixelSize(R.dimen.markup_stickers_default_size), normalizedScale * scaleToFitView)
                stampData?.apply {
                    if (annotDrawing == null) annotDrawing = imageCanvas.createStampDrawingInfo(this)
                }
                if (stampData == null) ScanLog.e(LOG_TAG, "onActionUp encountered null stampData")

                withContext(Dispatchers.Main) {
                    stampData?.let {
                        imageCanvas.commitStamp(it)
                        invalidate()
                        markupListener?.onMarkCreated()
                    }
                    stampData = null
                    // These lines also run on Main. They select the last entry of the annot
                    // list, which is -1 when the list is empty.
                    clearSelectedMark()
                    selectedMarkPosition = imageCanvas.annotOpManager.annotDataList.lastIndex
                }
            }
        }
    }

    private fun getScaleFromTouchPoint(pointOneX: Int, pointOneY: Int): Float {
        return selectedMark?.let {
            val vertices = it.cornerPoints
            val cutoffSlope = getSlopeCutoff(it)
            val boundsW = abs(centerOn(pointOneX, (it.bounds.left + it.bounds.right) / 2f))
            val boundsH = abs(centerOn(pointOneY, (it.bounds.top + it.bounds.bottom) / 2f))
            val touchSlope = boundsH / nonZero(boundsW)
            // The ratio of vertical to horizontal offset from the center decides which side
            // measures the scale. Touches nearer the horizontal axis than the cutoff slope use
            // side 0 to 1, and the rest use side 1 to 2.
            if (touchSlope < cutoffSlope) {
                // Scale by the side between the first two corners
                val len = sqrt((vertices[0].y - vertices[1].y).pow(2) + (vertices[0].x - vertices[1].x).pow(2))
                // The scale is the touch offset from the center divided by half the side. A 100
                // long side touched 75 from the center gives 1.5.
                boundsW / nonZero(len / 2)
            } else {
                // Scale by the side between the second and third corners
                val len = sqrt((vertices[1].y - vertices[2].y).pow(2) + (vertices[1].x - vertices[2].x).pow(2))
                boundsH / nonZero(len / 2)
            }
        } ?: 1f
    }

    private fun getXScaleFromTouchPoint(pointOneX: Int, pointOneY: Int): Float {
        return selectedMark?.let {
            val vertices = it.cornerPoints
            val boxLength = sqrt((vertices[0].y - vertices[1].y).pow(2) + (vertices[0].x - vertices[1].x).pow(2))
            val slope = getSlope(vertices[0].x, vertices[1].x, vertices[0].y, vertices[1].y)
            val touchLength = when {
                // If the slope is flat the distance between the outside of the box and the touch
                // event is just the difference in x values
                abs(slope) <= 0.00001f -> {
                    abs(pointOneX - vertices[0].x)
                }
                // If the slope is vertical the distance between the outside of the box and the
                // touch event is just the difference in y values
                abs(slope) >= 100000f -> {
                    abs(pointOneY - vertices[0].y)
                }
                else -> {
                    val crossSlope = getSlope(vertices[2].x, vertices[1].x, vertices[2].y, vertices[1].y)
                    // We want the equation for the line that is perpendicular to the slope of the side of the box
                    // and intersects with the touch event. To do this we can subtract the slope of the touch event
                    // and the side of the box and solve for the x value of the intersection
                    val crossB = vertices[0].y - (slope * vertices[0].x)
                    val xIntercept = (pointOneY - (crossSlope * pointOneX) - crossB) / (slope - crossSlope)
                    val yIntercept = slope * xIntercept + crossB
                    val touchPoint = PointF(xIntercept, yIntercept)

                    sqrt((touchPoint.x - vertices[0].x).pow(2) + (touchPoint.y - vertices[0].y).pow(2))
                }
            }
            // The touch length is floored at twice the stroke width, so the factor never drives
            // the side below that. With a 12 stroke this is 24: against a 100 long side the factor
            // is at least 0.24.
            max(touchLength, paintStrokeWidth * 2) / nonZero(boxLength)
        } ?: 1f
    }

    private fun getYScaleFromTouchPoint(pointOneX: Int, pointOneY: Int): Float {
        return selectedMark?.let {
            val vertices = it.cornerPoints
            val boxLength = sqrt((vertices[2].y - vertices[1].y).pow(2) + (vertices[2].x - vertices[1].x).pow(2))
            val slope = getSlope(vertices[0].x, vertices[3].x, vertices[0].y, vertices[3].y)
            val touchLength = when {
                // If the slope is vertical the distance between the outside of the box and the
                // touch event is just the difference in y values
                abs(slope) >= 100000f -> {
                    abs(pointOneY - vertices[0].y)
                }
                // If the slope is flat the distance between the outside of the box and the touch
                // event is just the difference in x values
                abs(slope) <= 0.00001f -> {
                    abs(pointOneX - vertices[0].x)
                }
                else -> {
                    val crossSlope = getSlope(vertices[0].x, vertices[1].x, vertices[0].y, vertices[1].y)
                    // We want the equation for the line that is perpendicular to the slope of the side of the box
                    // and intersects with the touch event. To do this we can subtract the slope of the touch event
                    // and the side of the box and solve for the x value of the intersection
                    val crossB = vertices[0].y - (slope * vertices[0].x)
                    val xIntercept = (pointOneY - (crossSlope * pointOneX) - crossB) / (slope - crossSlope)
                    val yIntercept = slope * xIntercept + crossB
                    val touchPoint = PointF(xIntercept, yIntercept)

                    sqrt((touchPoint.x - vertices[0].x).pow(2) + (touchPoint.y - vertices[0].y).pow(2))
                }
            }
            max(touchLength, paintStrokeWidth * 2) / nonZero(boxLength)
        } ?: 1f
    }

    private fun getRotationFromTouchPoint(pointOneX: Int, pointOneY: Int): Float {
        return selectedMark?.let {
            val vertices = it.cornerPoints

            val selectedCenterX = (it.bounds.left + it.bounds.right) / 2f
            val selectedCenterY = (it.bounds.top + it.bounds.bottom) / 2f
            val opposite = pointOneY - selectedCenterY
            val adjacent = pointOneX - selectedCenterX

            val touchPointLength = nonZero(sqrt(adjacent.pow(2) + opposite.pow(2)))
            val handlePointLength = nonZero(sqrt((selectedCenterX - vertices[3].x).pow(2) + (selectedCenterY - vertices[3].y).pow(2)))

            val shiftedHypoSlope = (vertices[3].y - selectedCenterY) / nonZero(selectedCenterX - vertices[3].x)
            val touchPointSlope = ((opposite / touchPointLength * handlePointLength) + selectedCenterY - selectedCenterY) /
                    nonZero(selectedCenterX - ((adjacent / touchPointLength * handlePointLength) + selectedCenterX))

            // Both slopes are taken from the mark's center: one toward corner 3, where the rotate
            // handle is measured from, and one toward the touch. The touch vector is rescaled to
            // the handle's distance first, so only its direction affects the result.
            Math.toDegrees(atan((shiftedHypoSlope - touchPointSlope) / (1 + shiftedHypoSlope * touchPointSlope)).toDouble()).toFloat()
        } ?: 1f
    }

    private fun getSlopeCutoff(annotData: AnnotData): Float {
        // This is the slope of the diagonal from corner 0 to corner 2, using the bounding box's
        // vertical extent.
        return getSlope(annotData.cornerPoints[0].x, annotData.cornerPoints[2].x,
            annotData.bounds.bottom, annotData.bounds.top)
    }

    private fun getSlope(pointAx: Float, pointBx: Float, pointAy: Float, pointBy: Float): Float {
        return (pointBy - pointAy) / nonZero(pointBx - pointAx)
    }

    // Center a single axis value
    private fun centerOn(intAxisValue: Int, floatZeroPoint: Float) = intAxisValue - floatZeroPoint

    // Avoid division by zero by replacing zero with a tiny value
    private fun nonZero(value: Float): Float {
        // Only an exact zero is replaced. Tiny nonzero values, including negative ones, pass
        // through unchanged.
        return if (value == 0f) 0.00001f else value
    }

    /**
     * Override to set scale factor when image is set
     */
    public override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // Zoom is reset to the minimum before fitting the new image. A null bitmap skips the
        // dimension update and the fit.
        if (normalizedScale != minScale) normalizedScale = minScale
        bm?.let {
            imageCanvas.setImageDimensions(it.width, it.height)
            fitImageToView()
        }
    }

    private fun nearSelectedAnnotHandle(x: Float, y: Float): AnnotData.AnnotSelectionHandle {
        val touchRadius = resources.getDimensionPixelOffset(R.dimen.markup_selection_handle_touch_radius)
        // The touch radius is in screen pixels, so it is divided by the current zoom to get image
        // units. This keeps the handle's touch area the same size on screen. A radius of 24 at a
        // combined scale of 2 becomes 12.
        val adjustedRadius = touchRadius / (normalizedScale * scaleToFitView)
        if (selectedMarkPosition > -1) {
            selectedMark?.let {
                return it.isOnHandle(x, y, adjustedRadius.toDouble(), currentPerspective, minSelectionBoxSize)
            }
        }
        return AnnotData.AnnotSelectionHandle.INVALID_HANDLE
    }

    private fun findAnnotFromXY(touchX: Float, touchY: Float): Int {
        var markingIndex = 0
        val pageIndex = if (imagePerspectives.size == 0 || imagePerspectives.size == 1) { // No search needed for a single page
            0
        } else {
            imagePerspectives.withIndex().minByOrNull { (_, perspective) -> distanceSquared(perspective.anchorPoint, touchX, touchY) }?.index ?: 0
        }
        val page = imagePerspectives.getOrNull(pageIndex)
        // With no pages, hits are tested against an identity matrix.
        val worldMatrix = page?.perspective ?: Matrix()
        val localMarks = imageCanvas.annotOpManager.annotDataList
        // Finds the index of the last marking that intersects with the selected point
        for (localMark in localMarks.reversed()) {
            if (localMark.isHit(touchX, touchY, worldMatrix)) {
                // The list is walked in reverse so the mark drawn last, which sits on top, wins a
                // hit. Converting back gives the forward index: with 5 marks and a hit at
                // markingIndex 1, this returns 3. It returns -1 when nothing is hit or the list is
                // empty.
                return localMarks.size - 1 - markingIndex
            }
            markingIndex += 1
        }
        return -1
    }

    /**
     * Returns whether the touched point is within the selected annot's bounding box
     */
    private fun touchPointInsideSelectedAnnotBox(touchX: Float, touchY: Float): Boolean {
        selectedMark?.let {
            return it.isInsideBoundingBox(touchX, touchY, currentPerspective, minSelectionBoxSize)
        }
        return false
    }

    fun getPointsInPerspective(points: FloatArray): FloatArray {
        val inverseConcatenatedMatrix = Matrix()
        // When the selected mark already uses the current perspective, the matrix stays identity
        // and the points pass through unchanged. The array passed in is mapped in place and
        // returned, so callers get their own array back modified.
        if (selectedMark?.perspective ?: Matrix() != currentPerspective) {
            currentPerspective.invert(inverseConcatenatedMatrix)
            inverseConcatenatedMatrix.postConcat(selectedMark?.perspective ?: Matrix())
        }
        inverseConcatenatedMatrix.mapPoints(points)
        return points
    }
}
