package com.adobe.dcmscan.util

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import androidx.compose.runtime.MutableState
import com.adobe.dcmscan.document.ImageLayout
import com.adobe.dcmscan.document.PageLayout
import java.io.DataOutput
import java.io.RandomAccessFile
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

/** A class for base annotation data and handling
 */
abstract class AnnotData(
    val perspective: Matrix,
    var strokeColor: MutableState<Int>,
    var fillColor: MutableState<Int>,
    val imageIndex: Int = 0
) {

    companion object {

        /**
         * Ids come from incrementAndGet, so each one is one above the counter's value before the
         * call. The counter is shared by every annot.
         */
        private val idGenerator = AtomicInteger(0)
        /**
         * Recomputed from 56dp on every access, so it follows the current display density.
         */
        val minAnnotSelectionSize: Float
            get() = CoreHelper.convertDpToPixel(56F)

        // %1$d id
        // %2$d ap id
        // %3$.6f stroke width
        // %4$s stroke color pdf string
        // %5$.6f opacity
        // %6$s modification date
        // %7$s ink list values
        // %8$s bounding rectangle
        val INK_ANNOT_FORMAT = "%1\$d 0 obj\r\n" +
                "<</AP <</N %2\$d 0 R>> " +
                "/BS <</S /S /Type /Border /W %3\$.6f >> " +
                "/C [%4\$s] " +
                "/CA %5\$.6f " +
                "/CreationDate (%6\$s) " +
                "/F 4 " +
                "/InkList \t[%7\$s] " +
                "/M (%6\$s) " +
                "/Rect %8\$s " +
                "/Subtype /Ink " +
                "/Type /Annot>>\r\n" +
                "endobj\r\n"

        // %1$d id
        // %2$d ap id
        // %3$.6f opacity
        // %4$s modification date
        // %5$s bounding rectangle
        // %6$s stamp type name
        val STAMP_ANNOT_FORMAT = "%1\$d 0 obj\r\n" +
                "<</AP <</N %2\$d 0 R>> " +
                "/CA %3\$.6f " +
                "/CreationDate (%4\$s) " +
                "/F 4 " +
                "/M (%4\$s) " +
                "/Rect %5\$s " +
                "/Name /%6\$s " +
                "/Subtype /Stamp " +
                "/Type /Annot" +
                ">>\r\n" +
                "endobj\r\n"

        // %1$d id
        // %2$d content length
        // %3$s b box
        // %4$s position offset
        // %5$.6f opacity
        val INK_APPEARANCE_STREAM_START_FORMAT =
            "%1\$d 0 obj\r\n" +
            "<</Length %2\$d" +
            "/Type/XObject" +
            "/Subtype/Form" +
            "/FormType 1" +
            "/BBox%3\$s" +
            "/Matrix[ 1 0 0 1 %4\$s]" +
            "/Resources<</ProcSet[/PDF]" +
            "/ExtGState<</R0 <</Type/ExtGState/AIS false/BM/Normal/ca %5\$.6f/CA %5\$.6f>>>>>>>>stream\r\n"

        /**
         * Re-basing the annotation Id generators to start with the supplied base Id
         */
        fun rebaseId(baseId: Int) {
            // Only ever raises the counter, never lowers it. Ids issued afterwards start at baseId
            // + 1, so they cannot repeat any id up to baseId.
            if (idGenerator.get() < baseId) {
                idGenerator.set(baseId)
            }
        }

        /**
         * Deserialize AnnotData
         */
        fun deserialize(input: RandomAccessFile, version: Int): AnnotData {
            // Field order must mirror serialize(): id, stroke, fill, matrix, image index, corner
            // count, corners. A one-char type tag follows.
            val id = input.readInt()
            val strokeColor = input.readInt()
            val fillColor = input.readInt()
            val perspective = SerializerHelper.deserializeMatrix(input)
            val imageIndex = input.readInt()
            val numCornerPoints = input.readInt()
            val cornerPoints = arrayListOf<PointF>()
            for (j in 0 until numCornerPoints) {
                cornerPoints.add(SerializerHelper.deserializePointF(input))
            }

            // readChar consumes two bytes. An 'm' or 's' tag selects the subtype.
            return when(input.readChar()) {
                'm' -> MarkData.deserialize(input, MarkDataSerializer.version, id, strokeColor,
                    perspective, imageIndex, cornerPoints)
                's' -> StampData.deserialize(input, AnnotOpSerializer.version, id, strokeColor,
                    fillColor, perspective, imageIndex, cornerPoints)
                else -> {
                    // Moves back over those two bytes so deserializeMark starts reading at the
                    // same position. The header fields read above stay consumed.
                    input.seek(input.filePointer - 2) // Need to rewind back to before the character just read.
                    val mark = MarkDataSerializer.deserializeMark(input, MarkDataSerializer.version)

                    // Replaces the id drawn by the constructor with the stored one.
                    mark.id = id
                    mark
                }
            }
        }

    }

    /** Enum class to handle selection corners of annots
     */
    enum class AnnotSelectionHandle {
        DELETE_HANDLE,
        SCALE_HANDLE,
        ROTATE_HANDLE,
        INVALID_HANDLE;

        companion object {
            /** This function receives the index of the handle and returns respective handle enum type
             */
            fun getByIndex(index: Int) = when(index){
                // These indices match the corner indices tried in isOnHandle. Corner 0 has no
                // handle.
                1 -> DELETE_HANDLE
                2 -> SCALE_HANDLE
                3 -> ROTATE_HANDLE
                else -> INVALID_HANDLE
            }
        }
    }

    private val LOG_TAG = Companion.javaClass.simpleName
    /**
     * Every construction draws a new id, including deserialized annots whose id is then
     * overwritten.
     */
    var id = idGenerator.incrementAndGet()

    /** The drawing made from this annotation for the current layout; null until drawn. */
    var annotDrawing: AnnotDrawing? = null
    var cornerPoints = arrayListOf<PointF>()
    abstract val bounds: RectF

    /**
     * Taken from the top byte of the stroke color, in the range 0..255.
     */
    val opacity: Int
        get() = AnnotHelper.getOpacityFromColor(strokeColor.value)
    abstract fun setFillColor(newColor: Int): Int
    abstract fun hasFillColor() : Boolean
    abstract fun setFillColorVisible(visible: Boolean): Boolean
    abstract fun setStrokeColor(newColor: Int): Int
    abstract fun hasStrokeColor() : Boolean
    abstract fun setStrokeColorVisible(visible: Boolean): Boolean

    fun getColor1(): Int {
        return strokeColor.value
    }

    fun getColor2(): Int {
        return fillColor.value
    }

    fun setColor(newColor: Int, colorType: AnnotOp.ColorType) : Int =
        when (colorType) {
            AnnotOp.ColorType.STROKE -> {setStrokeColor(newColor)}
            AnnotOp.ColorType.FILL -> {setFillColor(newColor)}
        }

    fun setColorVisibility(visibility: Boolean, colorType: AnnotOp.ColorType): Boolean =
        when (colorType) {
            AnnotOp.ColorType.STROKE -> {setStrokeColorVisible(visibility)}
            AnnotOp.ColorType.FILL -> {setFillColorVisible(visibility)}
        }


    abstract fun canDoOpacity(): Boolean
    abstract fun canDoColor(): Boolean

    /**
     * To check if the mark is valid and can be deposited / removed
     */
    abstract fun isValid(): Boolean

    /**
     * Determines if the supplied point is over the annotation in the current page
     *
     * @param x X touch coordinate in screen space
     * @param y Y touch coordinate in screen space
     * @param currentPerspective current bitmap perspective
     * @return true if the point is over the annotation in the current page
     */
    abstract fun isHit(
        x: Float,
        y: Float,
        currentPerspective: Matrix
    ): Boolean

    /**
     * To apply the transform operation in the annots
     *
     * @param matrix the matrix that should be applied
     */
    abstract fun applyOperationTransform(
        matrix: Matrix
    )

    /** To generate the PdfObj ready to be serialized out to the PDF file.
     *
     * @return      an AnnotInk object with PDF representation of the parts of the annot
     * */
    abstract fun getWriteAnnotsDict(
        imageLayout: ImageLayout,
        pageLayout: PageLayout,
        imagePerspective: Matrix,
        modDate: String,
        inkAnnotStart: Int
    ): AnnotInk

    /**
     * To serialize all the data inside the mark
     *
     * @param output handler for the output
     */
    open fun serialize(output: DataOutput) {
        // This order must match deserialize() field for field.
        output.writeInt(id)
        output.writeInt(getColor1())
        output.writeInt(getColor2())
        SerializerHelper.serializeMatrix(perspective, output)
        output.writeInt(imageIndex)
        val numCornerPoints = cornerPoints.size
        output.writeInt(numCornerPoints)
        for (i in 0 until numCornerPoints) {
            SerializerHelper.serializePointF(cornerPoints[i], output)
        }
    }

    /** This method is used to find if the stroke is near the touch point
     */
    fun isTouchPointNearStroke(path: Path, x: Float, y: Float): Boolean {
        // Since we are very used to 'finger tips', we should give some extra space
        // to accept touches near the stroke, not only the exact points
        val touchRegion = Region()
        val touchPath = Path()
        val regionBounds = RectF()
        val touchPointRadius = 50f
        touchPath.addCircle(x, y, touchPointRadius, Path.Direction.CW)
        touchPath.computeBounds(regionBounds, true)
        touchRegion.setPath(
            touchPath, Region(
                regionBounds.left.toInt(),
                regionBounds.top.toInt(),
                regionBounds.right.toInt(),
                regionBounds.bottom.toInt()
            )
        )
        val strokeBounds = RectF()
        path.computeBounds(strokeBounds, true)
        val strokePath = Path(path)
        // A single point, or a purely horizontal or vertical stroke, has zero width or height. Its
        // region would then be empty and could never be hit.
        if (strokeBounds.isEmpty) {
            // The path has no area, we add a small circle so it covers some space
            strokePath.addCircle(strokeBounds.left, strokeBounds.top, 1F, Path.Direction.CW)
            // Grow the bounds so they contain the added circle
            strokeBounds.inset(-1F, -1F)
        }
        val strokeRegion = Region()
        strokeRegion.setPath(
            strokePath, Region(
                strokeBounds.left.toInt(),
                strokeBounds.top.toInt(),
                strokeBounds.right.toInt(),
                strokeBounds.bottom.toInt()
            )
        )
        // Returns true when the intersection is non-empty.
        return strokeRegion.op(touchRegion, Region.Op.INTERSECT)
    }

    /** To detect if the touch point is on one of the handles or anywhere else on the annots
     */
    fun isOnHandle(touchX: Float, touchY: Float, radius: Double = 50.0, currentPerspective: Matrix, minSize: Float): AnnotSelectionHandle{
        // Handles are tried in the order 1, 2, 3, and the first one within radius wins. The corner
        // list is rebuilt on every pass and needs at least four points.
        for (i in 1..3){
            val corner = getCornerPointsWithMinSelectionSize(currentPerspective, minSize)[i]

            // Compares squared distances, so no sqrt is needed. The default radius 50 gives a
            // limit of 2500.
            if (((touchX - corner.x.toDouble())*(touchX - corner.x.toDouble()) + (touchY - corner.y.toDouble())*(touchY - corner.y.toDouble()) <= (radius * radius)))
                return AnnotSelectionHandle.getByIndex(i)
        }
        return AnnotSelectionHandle.INVALID_HANDLE
    }

    /** This method is used to give the list of corner points adapted to the current perspective
     * @param currentPerspective the current image perspective
     * @return A list of the corner points mapped to the current perspective
     */
    fun getCornerPointsInCurrentPerspective(currentPerspective: Matrix):ArrayList<PointF>{
        val points = arrayListOf<PointF>()
        val inverse = Matrix()
        // When both matrices hold equal values, inverse stays identity and points are copied
        // unchanged. Otherwise points pass through the inverse of the stored perspective, then the
        // current one.
        if(currentPerspective != perspective) {
            perspective.invert(inverse)
            inverse.postConcat(currentPerspective)
        }
        for (cornerPoint in cornerPoints) {
            val pts = floatArrayOf(cornerPoint.x, cornerPoint.y)
            inverse.mapPoints(pts)
            // New PointF objects, so callers can move the result without touching cornerPoints.
            points.add(PointF(pts[0], pts[1]))
        }
        return points
    }

    /** This method is used to give the list of corner points adapted to the current perspective, handling
     * a minimum size for the whole drawing to correctly handle the selection point
     * @param currentPerspective the current image perspective
     * @param minSize minimum size for the drawing, since it can be smaller if contains a single point
     * @return A list of the corner points in the current perspective, enlarged to the minimum size
     */
    fun getCornerPointsWithMinSelectionSize(currentPerspective: Matrix, minSize: Float): ArrayList<PointF>{

        val points =  getCornerPointsInCurrentPerspective(currentPerspective)
        // Assumes corners 0..3 run around the rectangle with 0 and 2 diagonal. dx is the length of
        // edge 0-1, dy of edge 0-3.
        val centerX = (points[0].x + points[2].x) / 2F
        val centerY = (points[0].y + points[2].y) / 2F
        var dx = sqrt(((points[0].x - points[1].x).pow(2).toFloat() + (points[0].y-points[1].y).pow(2).toFloat()))
        var dy = sqrt(((points[0].x - points[3].x).pow(2).toFloat() + (points[0].y-points[3].y).pow(2).toFloat()))

        if(dx < minSize || dy < minSize ) {
            // nonZero stops a vertical edge dividing by zero; its slope becomes very large
            // instead.
            val edge0 = (points[1].y - points[0].y) / (points[1].x - points[0].x).nonZero()
            val edge1 = (points[3].y - points[0].y) / (points[3].x - points[0].x).nonZero()

            // A near-zero slope on either edge counts as axis-aligned. Corners are then pushed out
            // from the centre straight along x and y.
            if (abs(edge0) <= 0.00001F || abs(edge1) <= 0.00001F ) {
                // Each offset is half the shortfall of the extent along that axis: minSize 56 and
                // an extent of 16 give 20. max keeps a side that is already long enough from
                // changing.
                val edge0Flat = abs(edge0) <= 0.00001F
                val hXOffset = max((minSize - if (edge0Flat) dx else dy)/2F, 0F)
                val hYOffset = max((minSize - if (edge0Flat) dy else dx)/2F, 0F)

                // A coordinate equal to the centre is sent to the low or high side by the corner's
                // place in the rectangle, so collapsed corners spread apart.
                points[0].offset(cornerOffset(points[0].x, centerX, hXOffset, true), cornerOffset(points[0].y, centerY, hYOffset, true))
                points[1].offset(cornerOffset(points[1].x, centerX, hXOffset, !edge0Flat), cornerOffset(points[1].y, centerY, hYOffset, edge0Flat))
                points[2].offset(cornerOffset(points[2].x, centerX, hXOffset, false), cornerOffset(points[2].y, centerY, hYOffset, false))
                points[3].offset(cornerOffset(points[3].x, centerX, hXOffset, edge0Flat), cornerOffset(points[3].y, centerY, hYOffset, !edge0Flat))
            } else {

                // Rotated case: both ends of each short side are placed exactly minSize/2 from
                // that side's midpoint, along the side's current direction.
                if(dy < minSize){
                    // 1 and 2 collapsed
                    // Set the points at a minimum size distance from the middle point
                    val point0 = PointF((points[1].x + points[2].x)/2F, (points[1].y + points[2].y)/2F)
                    points[1] = getPointOnLineAtDistance(point0, points[1], minSize/2F)
                    val point1 = PointF(point0.x, point0.y)
                    points[2] = getPointOnLineAtDistance(point1, points[2], minSize/2F)

                    // the other side of the rectangle
                    val point2 = PointF((points[0].x + points[3].x)/2F, (points[0].y + points[3].y)/2F)
                    points[0] = getPointOnLineAtDistance(point2, points[0], minSize/2F)
                    val point3 = PointF(point2.x, point2.y)
                    points[3] = getPointOnLineAtDistance(point3, points[3], minSize/2F)
                }
                // Runs after the dy step, so its midpoints use corners already moved above. dx and
                // dy are not recomputed.
                if(dx < minSize){
                    // 0 and 1 collapsed
                    // Set the points at a minimum size distance from the middle point
                    val point0 = PointF((points[0].x + points[1].x)/2F, (points[0].y + points[1].y)/2F)
                    points[0] = getPointOnLineAtDistance(point0, points[0], minSize/2F)
                    val point1 = PointF(point0.x, point0.y)
                    points[1] = getPointOnLineAtDistance(point1, points[1], minSize/2F)

                    // the other side of the rectangle
                    val point2 = PointF((points[2].x + points[3].x)/2F, (points[2].y + points[3].y)/2F)
                    points[2] = getPointOnLineAtDistance(point2, points[2], minSize/2F)
                    val point3 = PointF(point2.x, point2.y)
                    points[3] = getPointOnLineAtDistance(point3, points[3], minSize/2F)
                }
            }
        }

        return points
    }

    /** Returns the signed offset for a corner coordinate; lowSide decides a coordinate at the centre
     */
    private fun cornerOffset(value: Float, center: Float, offset: Float, lowSide: Boolean): Float =
        if (value > center || (value == center && !lowSide)) offset else -offset

    /** Returns the point at distance dt from point0 on the line towards point1
     */
    private fun getPointOnLineAtDistance(point0: PointF, point1: PointF, dt: Float): PointF {
        val x0 = point0.x
        val y0 = point0.y
        val x1 = point1.x
        val y1 = point1.y

        val Dx = x1 - x0
        val Dy = y1 - y0

        val d = sqrt((Dx.pow(2) + Dy.pow(2)))

        // tt above 1 extends past point1: point0 (0,0), point1 (0,10) and dt 28 give tt 2.8 and
        // the point (0,28).
        val tt = dt / d

        val x2 = (1 - tt) * x0 + tt * x1
        val y2 = (1 - tt) * y0 + tt * y1

        return PointF(x2, y2)
    }

    /** This method tells whether the user point is inside the minimum selection box size
     */
    fun isInsideBoundingBox(touchX: Float, touchY: Float, currentPerspective: Matrix, minSize: Float): Boolean {
        val edges = getCornerPointsWithMinSelectionSize(currentPerspective, minSize)
        // leftSide holds the x values and rightSide the y values. The resulting box is
        // axis-aligned, so for a rotated annot it also covers area outside the rotated rectangle.
        val leftSide = listOf(edges[0].x, edges[1].x, edges[2].x, edges[3].x)

        val rightSide = listOf(edges[0].y, edges[1].y, edges[2].y, edges[3].y)

        // Both lists always have four entries, so the !! cannot fail.
        val boundingBox = RectF(leftSide.minOrNull()!!, rightSide.minOrNull()!!, leftSide.maxOrNull()!!, rightSide.maxOrNull()!!)
        return boundingBox.contains(touchX, touchY)
    }

    /**
     * This method is to get the current rotation of the mark in degrees
     */
    fun getCurrentRotation(): Float {
        // Needs at least two corners when not empty. The result is the angle of edge 0 to 1 in
        // stored coordinates, between -180 and 180. With y pointing down, a positive angle turns
        // clockwise on screen.
        if(cornerPoints.isEmpty())
            return 0f
        val x1 = cornerPoints[0].x
        val y1 = cornerPoints[0].y
        val x2 = cornerPoints[1].x
        val y2 = cornerPoints[1].y
        val angle = Math.atan2((y2-y1).toDouble(), (x2-x1).toDouble())
        return Math.toDegrees(angle).toFloat()
    }

    /**
     * True only for a pure scale with no skew and no translation; perspective entries are not
     * checked. As a member extension it is visible only inside AnnotData and its subclasses.
     */
    fun Matrix.isScaling(): Boolean {
        val m = FloatArray(9)
        this.getValues(m)
        return 0f != m[Matrix.MSCALE_X]
                && 0f != m[Matrix.MSCALE_Y]
                && 0f == m[Matrix.MSKEW_X]
                && 0f == m[Matrix.MSKEW_Y]
                && 0f == m[Matrix.MTRANS_X]
                && 0f == m[Matrix.MTRANS_Y]
    }

    /** Returns a non-zero value to avoid divide by zero errors,
      */
    fun Float.nonZero(): Float {
        // Only an exact zero, including -0f, is replaced. Tiny non-zero values pass through
        // unchanged.
        return if (this == 0F) 0.00001F else this
    }
}
