/*
 * Holds a stamp annotation drawn from a drawable resource on a scanned page image. The stamp's
 * shape is kept as a list of colored path data, four corner points and an accumulated operation
 * matrix. A stamp built with a context builds its path data and centers it on the given position.
 * One read back by deserialize has no context, so its paths, bounds, matrix and corners are copied
 * in after construction. Transforms update the corner points and operation matrix together, and
 * the color and visibility setters push their state into each path's paint through
 * updatePathDataList. getWriteAnnotsDict maps every visible path operation into page coordinates
 * to emit an ink annotation, and serialize and deserialize must handle fields in the same order.
 */
package com.adobe.dcmscan.util

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import com.adobe.dcmscan.PDFCreation
import com.adobe.dcmscan.document.ImageLayout
import com.adobe.dcmscan.document.PageLayout

import java.io.DataInput
import java.io.DataOutput

/**
 * The two initial color states become the base class's stroke and fill colors. The useOriginal
 * flags decide whether those colors are copied onto the paths, or whether each path keeps the
 * color it was built with.
 */
class StampData(
    private val context: Context?,
    val drawableId: Int,
    val canvasScale: Float, // canvas scale at which the stamp was created
    initialPosition: PointF,
    stampPerspective: Matrix,
    imageIndex: Int,
    initialStrokeColor: MutableState<Int> = mutableIntStateOf(Color.parseColor("#008CAD")),
    initialFillColor: MutableState<Int> = mutableIntStateOf(Color.parseColor("#FFDB5E")),

    var useOriginalStrokeColor: Boolean = true,
    var useOriginalFillColor: Boolean = true,

    // these properties control whether the stroke and fill of the stamp should be drawn
    val showStroke: MutableState<Boolean> = mutableStateOf(true),
    val showFill: MutableState<Boolean> = mutableStateOf(true)
) :
    AnnotData(
        stampPerspective,
        initialStrokeColor,
        initialFillColor,
        imageIndex
    ) {
    companion object {
        /**
         * Reads one path entry in the order serializePathData writes it: color, alpha, fill flag,
         * show flag and operation count, then for each operation a char, a point count and the
         * points. Each operation is kept in the list and also replayed onto a Path; M and L use
         * one point, C uses three and Z uses none.
         */
        fun deserializePathData(input: DataInput): AnnotPathData {
            val paint = Paint()
            val path = Path()
            val color = input.readInt()
            paint.color = color
            val alpha = input.readInt()
            // Alpha is set after color because setting the color also sets its alpha; swapping
            // these two steps would lose the stored alpha.
            paint.alpha = alpha
            val isFill = input.readBoolean()
            val shouldShow = input.readBoolean()
            val numOps = input.readInt()
            val operations = ArrayList<AnnotPathOperation>()
            for (i in 0 until numOps) {
                val op = input.readChar()
                val numPoints = input.readInt()
                val points = ArrayList<PointF>()
                for (j in 0 until numPoints) {
                    points.add(SerializerHelper.deserializePointF(input))
                }
                operations.add(AnnotPathOperation(op, points))
                if (op == 'M') {
                    path.moveTo(points[0].x, points[0].y)
                } else if (op == 'L') {
                    path.lineTo(points[0].x, points[0].y)
                } else if (op == 'C') {
                    path.cubicTo(
                        points[0].x,
                        points[0].y,
                        points[1].x,
                        points[1].y,
                        points[2].x,
                        points[2].y
                    )
                } else if (op == 'Z') {
                    path.close()
                } else {
                    // An unknown operator is logged but still kept in the operations list, so the
                    // next serialize writes it back out.
                    ScanLog.e(LOG_TAG, "deserializePathData encountered unknown path operator")
                }
            }

            return AnnotPathData(path, paint, operations, isFill, shouldShow)
        }

        /**
         * Reads the stamp fields that serialize writes after its 's' marker. The id, colors,
         * perspective, image index and corner points arrive as arguments already read by the
         * caller, and the read order must match serialize field by field.
         */
        fun deserialize(
            input: DataInput,
            version: Int,
            dataId: Int,
            strokeColor: Int,
            fillColor: Int,
            perspective: Matrix,
            imageIndex: Int,
            cornerPoints: ArrayList<PointF>
        ): StampData {
            val useOriginalStrokeColor = input.readBoolean()
            val useOriginalFillColor = input.readBoolean()
            val showStroke = input.readBoolean()
            val showFill = input.readBoolean()
            val canvasScale = input.readFloat()
            val initialBounds = SerializerHelper.deserializeRectF(input)
            val operationMatrix = SerializerHelper.deserializeMatrix(input)
            val drawableId = input.readInt()
            input.readUTF() // skip the placeholder string
            val numPathData = input.readInt()
            val pathDataList = ArrayList<AnnotPathData>()
            for (i in 0 until numPathData) {
                pathDataList.add(deserializePathData(input))
            }

            // With a null context the init block does nothing, so pathDataList, initialBounds,
            // operationMatrix and cornerPoints start empty for the copies below. initialPosition
            // is only read inside init, so the center passed here has no effect.
            val deserializedStampData = StampData(
                context = null,
                drawableId = drawableId,
                canvasScale = canvasScale,
                initialPosition = PointF(initialBounds.centerX(), initialBounds.centerY()),
                stampPerspective = perspective,
                imageIndex = imageIndex,
                initialStrokeColor = mutableStateOf(strokeColor),
                initialFillColor = mutableStateOf(fillColor),
                useOriginalStrokeColor = useOriginalStrokeColor,
                useOriginalFillColor = useOriginalFillColor,
                showStroke = mutableStateOf(showStroke),
                showFill = mutableStateOf(showFill)
            )
            deserializedStampData.id = dataId
            deserializedStampData.pathDataList.clear()
            for (pathData in pathDataList) {
                deserializedStampData.pathDataList.add(pathData)
            }
            // The values are copied with set because initialBounds and operationMatrix are vals
            // whose instances cannot be replaced.
            deserializedStampData.initialBounds.set(initialBounds)
            deserializedStampData.operationMatrix.set(operationMatrix)
            deserializedStampData.cornerPoints.clear()
            for (point in cornerPoints) {
                deserializedStampData.cornerPoints.add(point)
            }

            return deserializedStampData
        }

        private val LOG_TAG: String = StampData::class.java.simpleName
    }

    val operationMatrix = Matrix() // accumulates all operations on the original bounds
    val initialBounds = RectF(0f, 0f, 0f, 0f) // bounds at the initial position
    val pathDataList = ArrayList<AnnotPathData>() // path data for drawing the ink annot

    init {
        // Without a context no drawable is loaded and this setup is skipped; deserialize relies on
        // this and fills in the state itself.
        if (context != null) {
            // initialize stroke color
            if (!useOriginalStrokeColor) {
                setColor(initialStrokeColor.value, AnnotOp.ColorType.STROKE)
            }

            // initialize fill color
            if (!useOriginalFillColor) {
                setColor(initialFillColor.value, AnnotOp.ColorType.FILL)
            }

            // create the path data
            val normalizedBounds = RectF()
            // The builder is handed pathDataList and normalizedBounds, and the placement below
            // reads normalizedBounds after this call, so this call must run first.
            AnnotPathDataBuilder(context, drawableId, pathDataList, normalizedBounds)

            // translate to the specified position
            val normalizedHalfWidth = normalizedBounds.width() / 2
            val normalizedHalfHeight = normalizedBounds.height() / 2
            // The stamp is centered on initialPosition. For normalized bounds 40 wide and 20 high
            // and a position of (100, 50), targetLeft is 80 and targetTop is 40, giving
            // initialBounds of (80, 40, 120, 60).
            val targetLeft = initialPosition.x - normalizedHalfWidth
            val targetTop = initialPosition.y - normalizedHalfHeight
            initialBounds.set(
                targetLeft,
                targetTop,
                targetLeft + normalizedBounds.width(),
                targetTop + normalizedBounds.height()
            )
            cornerPoints.add(PointF(initialBounds.left, initialBounds.top)) // upper left
            cornerPoints.add(PointF(initialBounds.right, initialBounds.top)) // upper right
            cornerPoints.add(PointF(initialBounds.right, initialBounds.bottom)) // lower right
            cornerPoints.add(PointF(initialBounds.left, initialBounds.bottom)) // lower left
            // The operation matrix starts as the shift from the normalized bounds to the initial
            // bounds. With normalized left and top at 0, that is a translate of (80, 40) in the
            // example above, and later transforms are post-concatenated onto it.
            operationMatrix.postTranslate(
                initialBounds.left - normalizedBounds.left,
                initialBounds.top - normalizedBounds.top
            )
        }
    }

    override fun isValid(): Boolean {
        // a stamp is valid once its path data has been built
        return pathDataList.isNotEmpty()
    }

    override val bounds: RectF
        get() {
        // Returns the axis-aligned box around the corner points, so a rotated stamp reports a
        // larger box than its own outline. With no corner points the loop never runs and the
        // result keeps its starting extremes, with right smaller than left.
        val cornerXValues = cornerPoints.map { it.x }
        val cornerYValues = cornerPoints.map { it.y }
        var minX = Int.MAX_VALUE.toFloat()
        var maxX = Int.MIN_VALUE.toFloat()
        var minY = Int.MAX_VALUE.toFloat()
        var maxY = Int.MIN_VALUE.toFloat()
        for (i in 0 until cornerPoints.size) {
            if (cornerXValues[i] < minX) minX = cornerXValues[i]
            if (cornerXValues[i] > maxX) maxX = cornerXValues[i]
            if (cornerYValues[i] < minY) minY = cornerYValues[i]
            if (cornerYValues[i] > maxY) maxY = cornerYValues[i]
        }
        return RectF(minX, minY, maxX, maxY)
    }

    /**
     * Applies the transform about the center of the current bounds by moving the center to the
     * origin, applying the matrix and moving back. For example, with center (50, 50) and a scale
     * of 2, corner (0, 0) goes to (-50, -50), then (-100, -100), then back to (-50, -50).
     */
    override fun applyOperationTransform(matrix: Matrix) {
        // An identity matrix returns early and leaves the cached drawing in place.
        if (matrix.isIdentity) return

        // create a matrix that implements the current transform on the stamp
        val stampBounds = bounds
        val pivotPoint = PointF(stampBounds.centerX(), stampBounds.centerY())
        val matrixFromTLToBR = Matrix()
        matrixFromTLToBR.postTranslate(-pivotPoint.x, -pivotPoint.y)
        // For scaling, the stamp is first rotated back to upright so the scale follows its own
        // edges rather than the page axes, and then rotated again; postRotate takes degrees.
        if (matrix.isScaling()) {
            // scale along the stamp's own axes by undoing its rotation first
            val rotTheta = getCurrentRotation()
            matrixFromTLToBR.postRotate(-rotTheta)
            matrixFromTLToBR.postConcat(matrix)
            matrixFromTLToBR.postRotate(rotTheta)
        } else {
            matrixFromTLToBR.postConcat(matrix)
        }
        matrixFromTLToBR.postTranslate(pivotPoint.x, pivotPoint.y)

        // apply the transform to the corner points
        val data = FloatArray(cornerPoints.size * 2)
        for ((i, point) in cornerPoints.withIndex()) {
            data[i * 2] = point.x
            data[i * 2 + 1] = point.y
        }
        matrixFromTLToBR.mapPoints(data)
        for ((i, point) in cornerPoints.withIndex()) {
            point.x = data[i * 2]
            point.y = data[i * 2 + 1]
        }

        // add the transform to the operations matrix
        operationMatrix.postConcat(matrixFromTLToBR)

        // Clearing the cached drawing makes it rebuild with the new transform.
        annotDrawing = null
    }

    override fun serialize(output: DataOutput) {
        // The base fields are written first, then an 's' marker, then the stamp fields;
        // deserialize reads these fields in this same order, starting after the marker.
        super.serialize(output)
        // serializing the instance variables
        output.writeChar('s'.code)
        output.writeBoolean(useOriginalStrokeColor)
        output.writeBoolean(useOriginalFillColor)
        output.writeBoolean(showStroke.value)
        output.writeBoolean(showFill.value)
        output.writeFloat(canvasScale)
        SerializerHelper.serializeRectF(initialBounds, output)
        SerializerHelper.serializeMatrix(operationMatrix, output)
        output.writeInt(drawableId)
        // deserialize reads and discards this string, so the two must stay paired or every later
        // field shifts.
        output.writeUTF("") // empty placeholder string, skipped by deserialize
        output.writeInt(pathDataList.size)
        for (pathData in pathDataList) {
            serializePathData(pathData, output)
        }
    }

    /**
     * With no path data, both this and hasStrokeColor return false, and updatePathDataList then
     * hides every path.
     */
    override fun hasFillColor(): Boolean {
        // checking if any path is a fill
        for (pathData in pathDataList) {
            if (pathData.isFill) return true
        }
        return false
    }

    override fun hasStrokeColor(): Boolean {
        // checking if any path is a stroke
        for (pathData in pathDataList) {
            if (!pathData.isFill) return true
        }
        return false
    }

    /**
     * Returns the previous stroke color. Because canDoColor returns true here, the first branch
     * runs: the stroke takes the new color, and the old fill color takes the new color's opacity,
     * so stroke and fill share one opacity. updatePathDataList then copies both colors into the
     * path paints.
     */
    override fun setStrokeColor(newColor: Int): Int {
        val oldColor = strokeColor.value
        val oldFillColor = fillColor.value
        if (canDoColor()) {
            useOriginalStrokeColor = false
            strokeColor.value = newColor

            // update the opacity of the fill color to match
            val colorOpacity = AnnotHelper.getOpacityFromColor(strokeColor.value)
            fillColor.value = AnnotHelper.applyOpacityToColor(oldFillColor, colorOpacity)

            annotDrawing = null
        } else if (canDoOpacity()) {
            val colorOpacity = AnnotHelper.getOpacityFromColor(newColor)
            strokeColor.value = AnnotHelper.applyOpacityToColor(oldColor, colorOpacity)
            fillColor.value = AnnotHelper.applyOpacityToColor(oldFillColor, colorOpacity)

            annotDrawing = null
        } else {
            ScanLog.e(LOG_TAG, "setStrokeColor is not supported")
        }
        updatePathDataList()
        return oldColor
    }

    /**
     * Mirrors setStrokeColor. The fill takes the new color, the stroke keeps its own color but
     * takes the fill's opacity, and the previous fill color is returned.
     */
    override fun setFillColor(newColor: Int): Int {
        val oldStrokeColor = strokeColor.value
        val oldColor = fillColor.value
        if (canDoColor()) {
            useOriginalFillColor = false
            fillColor.value = newColor

            // update the opacity of the stroke color to match
            val fillColorOpacity = AnnotHelper.getOpacityFromColor(fillColor.value)
            strokeColor.value = AnnotHelper.applyOpacityToColor(oldStrokeColor, fillColorOpacity)

            annotDrawing = null
        } else if (canDoOpacity()) {
            val colorOpacity = AnnotHelper.getOpacityFromColor(newColor)
            fillColor.value = AnnotHelper.applyOpacityToColor(oldColor, colorOpacity)
            strokeColor.value = AnnotHelper.applyOpacityToColor(oldStrokeColor, colorOpacity)

            annotDrawing = null
        } else {
            ScanLog.e(LOG_TAG, "setFillColor is not supported")
        }
        updatePathDataList()
        return oldColor
    }

    /**
     * Returns the previous flag and refreshes the path paints and show flags at once, so drawing
     * and export see the change.
     */
    override fun setStrokeColorVisible(visible: Boolean): Boolean {
        val oldValue = showStroke.value
        showStroke.value = visible

        annotDrawing = null // clear the annot drawing to generate a new one
        updatePathDataList()

        return oldValue
    }

    override fun setFillColorVisible(visible: Boolean): Boolean {
        val oldValue = showFill.value
        showFill.value = visible

        annotDrawing = null // clear the annot drawing to generate a new one
        updatePathDataList()

        return oldValue
    }

    /**
     * A stroke is shown only when it is enabled and at least one path is a stroke path.
     */
    private fun shouldShowStroke(): Boolean {
        return showStroke.value && hasStrokeColor()
    }

    private fun shouldShowFill(): Boolean {
        return showFill.value && hasFillColor()
    }

    /**
     * Builds the PDF ink annotation for this stamp, using only paths whose shouldShow flag is set.
     * Each point is mapped in this order: the pxToPt scale, then operationMatrix, then
     * matrixFromUnitSquare. That last matrix undoes the stamp perspective, applies the image
     * perspective and the layout transform, and flips the result into page space.
     */
    override fun getWriteAnnotsDict(
        imageLayout: ImageLayout,
        pageLayout: PageLayout,
        imagePerspective: Matrix,
        modDate: String,
        inkAnnotStart: Int,
    ): AnnotInk {
        // map from the stamp's perspective to the image and then into the page layout
        val matrixFromTLToBR = Matrix()
        perspective.invert(matrixFromTLToBR)
        matrixFromTLToBR.postConcat(imagePerspective)
        matrixFromTLToBR.postConcat(imageLayout.transform)

        // flip into page coordinates with the origin at the bottom left
        matrixFromTLToBR.postScale(1f, -1f) // flip y
        // Flipping and then shifting by the page height moves the origin to the bottom left; on a
        // page 792 high, y = 100 becomes -100 and then 692.
        matrixFromTLToBR.postTranslate(0f, pageLayout.pageHeight)

        val smoothPathCreator = SmoothPathCreator()
        val approximatePathWrapper = AnnotPathWrapper()
        val matrixFromUnitSquare = Matrix(matrixFromTLToBR) // copy of the above operations

        // scale the path points by the display density
        val pxToPt = CoreHelper.convertDpToPixel(1f)
        val pxToPtMatrix = Matrix()
        pxToPtMatrix.postScale(pxToPt, pxToPt)

        // convert all path operations into page coordinates
        for (pathData in pathDataList) {
            if (pathData.shouldShow) {
                for (operation in pathData.operations) {
                    if (operation.operation == 'M') {
                        // move the first point of the move operation
                        val originalPointValues = floatArrayOf(
                            operation.points[0].x,
                            operation.points[0].y
                        )
                        pxToPtMatrix.mapPoints(originalPointValues) // convert to pt
                        operationMatrix.mapPoints(originalPointValues)
                        matrixFromUnitSquare.mapPoints(originalPointValues)
                        approximatePathWrapper.moveTo(originalPointValues[0], originalPointValues[1])
                    } else if (operation.operation == 'L') {
                        // move the first point of the line operation
                        val originalPointValues = floatArrayOf(
                            operation.points[0].x,
                            operation.points[0].y
                        )
                        pxToPtMatrix.mapPoints(originalPointValues) // convert to pt
                        operationMatrix.mapPoints(originalPointValues)
                        matrixFromUnitSquare.mapPoints(originalPointValues)
                        approximatePathWrapper.lineTo(originalPointValues[0], originalPointValues[1])
                    } else if (operation.operation == 'C') {
                        // convert cubic curve's first, second, and third points
                        val originalPointValues = floatArrayOf(
                            operation.points[0].x,
                            operation.points[0].y,
                            operation.points[1].x,
                            operation.points[1].y,
                            operation.points[2].x,
                            operation.points[2].y
                        )
                        pxToPtMatrix.mapPoints(originalPointValues) // convert to pt
                        operationMatrix.mapPoints(originalPointValues)
                        matrixFromUnitSquare.mapPoints(originalPointValues)
                        approximatePathWrapper.cubicTo(
                            originalPointValues[0],
                            originalPointValues[1],
                            originalPointValues[2],
                            originalPointValues[3],
                            originalPointValues[4],
                            originalPointValues[5]
                        )
                    } else if (operation.operation == 'Z') { // close path
                        approximatePathWrapper.closePath()
                    } else {
                        ScanLog.e(LOG_TAG, "unknown path operator")
                    }
                }
                // Each path is finalized with its own paint once all of its operations have been
                // added.
                approximatePathWrapper.finalizePath(pathData.paint)
            }
        }

        // compute the bounding box of the path
        val lineWidth = 36f / canvasScale // page pts
        // getApproximatePathString is called before appearanceStream and path are read on the next
        // lines.
        approximatePathWrapper.getApproximatePathString()
        val drawString = approximatePathWrapper.appearanceStream.toString()
        val pathBounds = RectF()
        approximatePathWrapper.path.computeBounds(pathBounds, true)
        // A negative inset grows the box by lineWidth on every side, so the stroke width fits
        // inside the rect.
        val pathPadding = -lineWidth
        pathBounds.inset(pathPadding, pathPadding)

        // construct annotation dictionary
        val rectStr = PDFCreation.joinPDFArray(
            listOf(pathBounds.left, pathBounds.top, pathBounds.right, pathBounds.bottom)
        ) { PDFCreation.toFixed(it) }
        // Color channels are scaled from the range 0 to 255 down to 0 to 1 for the RG operator.
        // The opacity uses the stroke alpha the same way, so alpha 128 gives about 0.502.
        val red = Color.red(strokeColor.value).toFloat() / 255f
        val green = Color.green(strokeColor.value).toFloat() / 255f
        val blue = Color.blue(strokeColor.value).toFloat() / 255f
        val colorStr = PDFCreation.toFixed(red) + " " + PDFCreation.toFixed(green) + " " + PDFCreation.toFixed(blue)
        val opacity = Color.alpha(strokeColor.value) / 255f
        // The annotation takes object number inkAnnotStart, and its appearance stream takes the
        // next number, inkAnnotStart + 1.
        val annotDictStr = String.format(
            AnnotData.STAMP_ANNOT_FORMAT,
            inkAnnotStart,
            inkAnnotStart + 1,
            opacity,
            modDate,
            rectStr,
            getResourceName(),
        )

        // construct appearance stream
        val strokeOperators =
            "$colorStr RG\r\n$lineWidth w 1 J 1 j\r\n"
        // The negative left and top of the path bounds are passed as offsets into the appearance
        // stream format.
        val transformMatrix = PDFCreation.toFixed(-pathBounds.left) + " " + PDFCreation.toFixed(-pathBounds.top)
        val appearanceStream = strokeOperators + "/R0 gs\r\n" + drawString
        // The stream length passed in is the character count of the assembled appearance string.
        val inkXObjectStr = String.format(
            AnnotData.INK_APPEARANCE_STREAM_START_FORMAT,
            inkAnnotStart + 1,
            appearanceStream.length,
            rectStr,
            transformMatrix,
            opacity
        )

        // return annotation
        return AnnotInk(annotDictStr, inkXObjectStr, appearanceStream)
    }

    /**
     * Tests a touch against the polygon formed by the corner points in their stored order. If the
     * current perspective differs from the one the stamp was made in, each corner is first mapped
     * through the inverse of the stamp perspective and then through the current one.
     */
    override fun isHit(x: Float, y: Float, currentPerspective: Matrix): Boolean {
        val arrayPath = Path()
        var matrixFromTLToBR: Matrix? = null
        if (perspective != currentPerspective) {
            matrixFromTLToBR = Matrix()
            perspective.invert(matrixFromTLToBR) // curr perspective -> artwork coord system
            matrixFromTLToBR.postConcat(currentPerspective) // artwork -> image plane
        }
        for ((i, point) in cornerPoints.withIndex()) {
            val originalPointValues = floatArrayOf(
                point.x,
                point.y
            )
            if (matrixFromTLToBR != null) {
                matrixFromTLToBR.mapPoints(originalPointValues) // mapping artwork -> new matrix
            }
            if (i == 0) {
                arrayPath.moveTo(originalPointValues[0], originalPointValues[1])
            } else {
                arrayPath.lineTo(originalPointValues[0], originalPointValues[1])
            }
        }
        arrayPath.close()
        return isTouchPointNearStroke(arrayPath, x, y)
    }

    /**
     * Pushes the current colors and visibility flags into every path's paint and shouldShow flag.
     * Each color and visibility setter calls this after changing its state.
     */
    private fun updatePathDataList() {
        // adjust the paint for each path data based on fill or stroke
        for (pathData in pathDataList) {
            // A fill path takes the fill color and any other path the stroke color, unless it
            // keeps the drawable's own color; visibility depends only on the path kind.
            val dataColor = if (pathData.isFill) fillColor.value else strokeColor.value
            val useOriginal = if (pathData.isFill) useOriginalFillColor else useOriginalStrokeColor
            if (!useOriginal) {
                pathData.paint.color = dataColor
            }
            pathData.shouldShow = if (pathData.isFill) shouldShowFill() else shouldShowStroke()
        }
    }

    /**
     * Falls back to "unknown" when there is no context, as for a stamp from deserialize, or when
     * the drawable id has no resource entry.
     */
    private fun getResourceName(): String {
        var resourceName = "unknown"
        if (context != null) {
            try {
                resourceName = context.resources.getResourceEntryName(drawableId)
            } catch (e: Exception) {
                ScanLog.e(
                    LOG_TAG, "getResourceName encountered invalid drawableId", e
                )
            }
        }

        return resourceName
    }

    /**
     * Writes fields in exactly the order that deserializePathData reads them.
     */
    private fun serializePathData(pathData: AnnotPathData, output: DataOutput) {
        output.writeInt(pathData.paint.color)
        output.writeInt(pathData.paint.alpha)
        output.writeBoolean(pathData.isFill)
        output.writeBoolean(pathData.shouldShow)
        output.writeInt(pathData.operations.size)
        for (operation in pathData.operations) {
            serializePathOperation(operation, output)
        }
    }

    private fun serializePathOperation(pathOperation: AnnotPathOperation, output: DataOutput) {
        // The operator is written as its char code and read back with readChar.
        output.writeChar(pathOperation.operation.code)
        output.writeInt(pathOperation.points.size)
        for (point in pathOperation.points) {
            SerializerHelper.serializePointF(point, output)
        }
    }

    override fun canDoColor(): Boolean {
        return true
    }

    override fun canDoOpacity(): Boolean {
        return true
    }
}
