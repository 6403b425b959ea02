/*
 * Holds one freehand ink mark as a list of points, with its tool and color modes, stroke width and
 * canvas scale, on top of AnnotData with a transparent fill. The bounds are always computed fresh
 * from the points. applyOperationTransform moves the points and cornerPoints in place and clears
 * the cached annotDrawing so it is rebuilt. getWriteAnnotsDict maps the points into PDF page
 * space, smooths them into a path and formats an ink annotation plus its appearance stream.
 * serialize writes a tag and the fields in the same order that the companion deserialize reads
 * them back.
 */
package com.adobe.dcmscan.util

import android.graphics.Color
import android.graphics.Matrix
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
import kotlin.math.max
import kotlin.math.min

/**
 * Class to hold info associated to an annotation mark.
 */
class MarkData(
    val toolMode: Int,
    val colorMode: Int,
    markColor: MutableState<Int>,
    var strokeWidth: Float,
    val canvasScale: Float,
    val points: ArrayList<PointF> = ArrayList<PointF>(),
    markPerspective: Matrix,
    index: Int,
) :
    AnnotData(markPerspective, markColor, mutableIntStateOf(Color.TRANSPARENT), index) {

    /**
     * Used only by the error branch of setStrokeColor.
     */
    private val LOG_TAG = MarkData::class.simpleName
    /**
     * While false, applyOperationTransform leaves strokeWidth unchanged even when the matrix
     * scales.
     */
    private var SCALE_STROKE_WIDTH = false

    /**
     * Grows the point bounds about their centre so each side is at least minSize, then appends
     * four corners clockwise from top-left. Example: x from 10 to 14 with minSize 20 gives cX 12,
     * left min(10, 2) = 2 and right max(14, 22) = 22. This appends without clearing, so calling it
     * twice leaves eight corners.
     */
    fun setCornerPoints(minSize: Int) {
        val oldBounds = this.bounds
        val cX = (oldBounds.left + oldBounds.right) / 2
        val cY = (oldBounds.top + oldBounds.bottom) / 2
        val left = min(oldBounds.left, cX - minSize / 2)
        val top = min(oldBounds.top, cY - minSize / 2)
        val right = max(oldBounds.right, cX + minSize / 2)
        val bottom = max(oldBounds.bottom, cY + minSize / 2)

        cornerPoints.add(PointF(left, top))
        cornerPoints.add(PointF(right, top))
        cornerPoints.add(PointF(right, bottom))
        cornerPoints.add(PointF(left, bottom))
    }

    /**
     * getWriteAnnotsDict reads points[0], so a mark needs at least one point.
     */
    override fun isValid(): Boolean {
        return points.isNotEmpty()
    }

    /**
     * Takes the min and max over all points, e.g. (3,8) and (5,2) give (3,2,5,8). With no points,
     * left stays at Int.MAX_VALUE and right at Int.MIN_VALUE, so the rectangle is inverted.
     */
    override val bounds: RectF
        get() {
            var left = Int.MAX_VALUE.toFloat();
            var right = Int.MIN_VALUE.toFloat();
            var top = Int.MAX_VALUE.toFloat();
            var bottom = Int.MIN_VALUE.toFloat();
            for (pt in points) {
                if (pt.x < left) {
                    left = pt.x
                }
                if (pt.x > right) {
                    right = pt.x
                }
                if (pt.y < top) {
                    top = pt.y
                }
                if (pt.y > bottom) {
                    bottom = pt.y
                }
            }
            return RectF(left, top, right, bottom)
        }

    /**
     * Averages the two scale factors only for a pure scale: no skew, no translation, and neither
     * factor 0 or 1. Scales 2 and 3 give 2.5. Scales 1 and 2, or any rotation (non-zero skew),
     * give 1.
     */
    fun getScale(matrix: Matrix): Float {
        val value = FloatArray(9)
        matrix.getValues(value)
        if (0f != value[Matrix.MSCALE_X] && 1f != value[Matrix.MSCALE_X] &&
            0f != value[Matrix.MSCALE_Y] && 1f != value[Matrix.MSCALE_Y] &&
            0f == value[Matrix.MSKEW_X] && 0f == value[Matrix.MTRANS_X] &&
            0f == value[Matrix.MSKEW_Y] && 0f == value[Matrix.MTRANS_Y]
        ) {
            return (value[Matrix.MSCALE_X] + value[Matrix.MSCALE_Y]) / 2f
        }
        return 1f
    }

    /**
     * Maps the points about the centre of their bounds so that scaling or rotating keeps the mark
     * in place instead of moving it toward the origin.
     */
    override fun applyOperationTransform(matrix: Matrix) {
        if (!matrix.isIdentity) {
            val bounds = this.bounds
            val anchor = PointF(bounds.centerX(), bounds.centerY())
            // Taken from the incoming matrix before it is combined, and used only when
            // SCALE_STROKE_WIDTH is set.
            val scale = getScale(matrix)


            // transform applied to the points, around the center of the bounds
            val currentMatrix = Matrix()
            // negatively translate the anchor
            currentMatrix.postTranslate(-anchor.x, -anchor.y)

            if (matrix.isScaling()) {
                // Rotating by the negative of the mark's current rotation lets the scale act along
                // the mark's own axes; rotating back afterwards restores its orientation.
                val degree = getCurrentRotation()

                // apply the scaling in the unrotated frame
                currentMatrix.postRotate(-degree)
                currentMatrix.postConcat(matrix)
                currentMatrix.postRotate(degree)
            } else {
                currentMatrix.postConcat(matrix)
            }
            // positively translate the anchor
            currentMatrix.postTranslate(anchor.x, anchor.y)

            // map points
            val tmpFloats = FloatArray(points.size * 2)
            // mapPoints works on a flat x,y array, so points are packed as [x0, y0, x1, y1, ...].
            for (i in 0 until points.size) {
                tmpFloats[i * 2] = points[i].x
                tmpFloats[i * 2 + 1] = points[i].y
            }
            currentMatrix.mapPoints(tmpFloats)
            // store the result back
            for (i in 0 until points.size) {
                // The existing PointF objects are changed in place, so anything else holding these
                // instances sees the new coordinates.
                points[i].x = tmpFloats[i * 2]
                points[i].y = tmpFloats[i * 2 + 1]
            }

            // map corner points
            val tmpFloatsCorner = FloatArray(cornerPoints.size * 2)
            // The corners get the same matrix, so they stay aligned with the transformed stroke.
            for (i in 0 until cornerPoints.size) {
                tmpFloatsCorner[i * 2] = cornerPoints[i].x
                tmpFloatsCorner[i * 2 + 1] = cornerPoints[i].y
            }
            currentMatrix.mapPoints(tmpFloatsCorner)
            // store the result back
            for (i in 0 until cornerPoints.size) {
                cornerPoints[i].x = tmpFloatsCorner[i * 2]
                cornerPoints[i].y = tmpFloatsCorner[i * 2 + 1]
            }

            if (SCALE_STROKE_WIDTH) {
                strokeWidth *= scale
            }
            // Drops the cached drawing so it is rebuilt from the moved points.
            this.annotDrawing = null
        }
    }

    override fun canDoColor(): Boolean {
        return true
    }

    override fun canDoOpacity(): Boolean {
        return true
    }

    override fun hasFillColor(): Boolean {
        return false
    }

    /**
     * Returns transparent as the previous fill because a mark has no fill.
     */
    override fun setFillColor(newColor: Int): Int {
        // setFillColor is not supported
        return Color.TRANSPARENT
    }

    override fun hasStrokeColor(): Boolean {
        return true
    }

    /**
     * Returns the previous color so the caller can undo. Since canDoColor returns true here, the
     * whole new color, alpha included, replaces the old one.
     */
    override fun setStrokeColor(newColor: Int): Int {
        val lastStrokeColor = strokeColor.value
        // if color changing is supported
        if (canDoColor()) {
            strokeColor.value = newColor
            annotDrawing = null
        } else if (canDoOpacity()) {
            // only opacity changing is supported
            // change opacity of current color
            strokeColor.value =
                AnnotHelper.applyOpacityToColor(
                    lastStrokeColor,
                    AnnotHelper.getOpacityFromColor(newColor)
                )
            annotDrawing = null
        } else {
            ScanLog.e(LOG_TAG, "setStrokeColor is not supported")
        }
        return lastStrokeColor
    }

    override fun setFillColorVisible(visible: Boolean): Boolean {
        // setFillColorVisible is not supported
        return false
    }

    /**
     * Reports the stroke as visible without changing anything.
     */
    override fun setStrokeColorVisible(visible: Boolean): Boolean {
        return true
    }

    /**
     * Precondition: points must not be empty. The object numbers inkAnnotStart and inkAnnotStart +
     * 1 are both used.
     */
    override fun getWriteAnnotsDict(
        imageLayout: ImageLayout,
        pageLayout: PageLayout,
        imagePerspective: Matrix,
        modDate: String,
        inkAnnotStart: Int
    ): AnnotInk {
        // Order matters: undo the mark's perspective, apply the image perspective, then the image
        // layout into page space.
        val perspMatrix = Matrix()
        // undo the mark's perspective, then apply the image perspective
        perspective.invert(perspMatrix)
        perspMatrix.postConcat(imagePerspective)

        perspMatrix.postConcat(imageLayout.transform)

        // to PDF coordinates
        perspMatrix.postScale(1f, -1f)
        perspMatrix.postTranslate(0f, pageLayout.pageHeight)

        val pathCreator = SmoothPathCreator()
        val pathStringWrapper = AnnotPathWrapper()
        // firstly process first point, start path
        val floatPts = floatArrayOf(points[0].x, points[0].y)
        perspMatrix.mapPoints(floatPts)
        pathCreator.touchStart(floatPts[0], floatPts[1], pathStringWrapper, null)
        // secondly process other points
        val validPts = points.subList(1, points.size)
        for (point in validPts) {
            floatPts[0] = point.x
            floatPts[1] = point.y
            perspMatrix.mapPoints(floatPts)
            pathCreator.touchMove(floatPts[0], floatPts[1])
        }
        // touch-up to finish path
        pathCreator.touchUp()

        val streamMarkerSplit2 = arrayOfNulls<Any>(5)
        val annotMarkerSplit = arrayOfNulls<Any>(8)

        // Turns the on-screen width into a width independent of canvas scale, e.g. 6 / 2 = 3.
        val scaleIndepStrokeWidth = strokeWidth / canvasScale
        val pointString = pathStringWrapper.getApproximatePathString()
        val streamGraphics = pathStringWrapper.appearanceStream.toString()
        // compute minimal rectangle bounding
        val bounds = RectF()
        pathStringWrapper.path.computeBounds(bounds, true)
        // A negative inset grows the rectangle by the stroke width on every side, so a thick
        // stroke is not clipped: x 10..50 with width 3 becomes 7..53.
        bounds.inset(-scaleIndepStrokeWidth, -scaleIndepStrokeWidth)

        val rectstring = PDFCreation.joinPDFArray(
            listOf(bounds.left, bounds.top, bounds.right, bounds.bottom)
        ) { item -> PDFCreation.toFixed(item) }

        // PDF colors use components from 0 to 1, so 255 maps to 1.
        val red = Color.red(strokeColor.value) / 255f
        val green = Color.green(strokeColor.value) / 255f
        val blue = Color.blue(strokeColor.value) / 255f
        val colorString =
            PDFCreation.toFixed(red) + " " + PDFCreation.toFixed(green) + " " + PDFCreation.toFixed(
                blue
            )
        val alpha = Color.alpha(strokeColor.value) / 255f

        val annotIndex = inkAnnotStart
        val annotIndex2 = inkAnnotStart + 1

        // The order of these values must match the placeholders in INK_ANNOT_FORMAT.
        annotMarkerSplit[0] = annotIndex
        annotMarkerSplit[1] = annotIndex2
        annotMarkerSplit[2] = scaleIndepStrokeWidth
        annotMarkerSplit[3] = colorString
        annotMarkerSplit[4] = alpha
        annotMarkerSplit[5] = modDate
        annotMarkerSplit[6] = pointString
        annotMarkerSplit[7] = rectstring
        val annotInk = String.format(AnnotData.INK_ANNOT_FORMAT, *annotMarkerSplit)

        // Standard PDF operators: RG sets the stroke color, w the line width, 1 J a round cap, 1 j
        // a round join, and /R0 gs a named graphics state.
        val markStream =
            colorString + " RG\r\n" +
                    scaleIndepStrokeWidth + " w 1 J 1 j\r\n" +
                    "/R0 gs\r\n" + streamGraphics
        // Shifts the stream so the top-left of the bounds lands at the origin.
        val matrixstring =
            PDFCreation.toFixed(-bounds.left) + " " + PDFCreation.toFixed(-bounds.top)
        streamMarkerSplit2[0] = annotIndex2
        // The stream length field takes the character count of markStream.
        streamMarkerSplit2[1] = markStream.length
        streamMarkerSplit2[2] = rectstring
        streamMarkerSplit2[3] = matrixstring
        streamMarkerSplit2[4] = alpha
        val markStreamFinal = String.format(AnnotData.INK_APPEARANCE_STREAM_START_FORMAT, *streamMarkerSplit2)

        return AnnotInk(annotInk, markStreamFinal, markStream)
    }

    /**
     * Writes after the base data: a 'm' tag, then both modes, both floats, the point count and
     * each point. deserialize must read the fields after the tag in exactly this order.
     */
    override fun serialize(output: DataOutput) {
        super.serialize(output)
        output.writeChar('m'.code)
        output.writeInt(toolMode)
        output.writeInt(colorMode)
        output.writeFloat(strokeWidth)
        output.writeFloat(canvasScale)
        output.writeInt(points.size)
        for (point in points) {
            SerializerHelper.serializePointF(point, output)
        }
    }

    /**
     * Requires annotDrawing to hold a MarkDrawing, since its path is used for the distance test.
     */
    override fun isHit(x: Float, y: Float, currentPerspective: Matrix): Boolean {
        return isTouchPointNearStroke((this.annotDrawing as MarkDrawing).path, x, y)
    }

    companion object {
        /**
         * Reads from toolMode onward, so the base fields and the tag have already been consumed
         * from input.
         */
        fun deserialize(
            input: DataInput, version: Int,
            id: Int,
            color: Int,
            perspective: Matrix,
            imageIndex: Int,
            cornerPoints: ArrayList<PointF>
        ): MarkData {
            val toolMode = input.readInt()
            val colorMode = input.readInt()
            val strokeWidth = input.readFloat()
            val canvasScale = input.readFloat()
            val pointCount = input.readInt()
            val points = ArrayList<PointF>()
            for (ii in 0 until pointCount) {
                val pointf = SerializerHelper.deserializePointF(input)
                points.add(pointf)
            }

            val markData =
                MarkData(
                    toolMode, colorMode, mutableStateOf(color),
                    strokeWidth, canvasScale, points,
                    perspective, imageIndex
                )

            // The id and corners are restored after construction because the constructor does not
            // take them.
            markData.id = id
            // Clears the corners created by the constructor, then adds the given PointF instances
            // themselves, so they are shared with the caller's list.
            markData.cornerPoints.clear()
            for (oldCorner in cornerPoints) {
                markData.cornerPoints.add(oldCorner)
            }

            return markData
        }
    }
}
