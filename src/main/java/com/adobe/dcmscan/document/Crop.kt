/*
 * Represents a crop quadrilateral as four corners in coordinates normalized to the unit square,
 * and setPoints clamps every coordinate to 0..1. The corner order starts at (0,0) and runs through
 * (1,0), (1,1) and (0,1), as makeUnity shows. rotate, angles, boundingBox and the side helpers
 * reach neighbouring corners by index modulo four, so that order matters. The full-frame crop and
 * the all-zero crop are the two sentinel states tested by isUnity and isInvalid. Crops can be
 * compared three ways: exact equals, pixel-rounded approximates and distance-tolerant similarCrop,
 * and the class is Parcelable with the corners written and read in one fixed order.
 */
package com.adobe.dcmscan.document

import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import kotlin.math.abs
import kotlin.math.atan2

class Crop() : Parcelable {
    companion object {
        const val NUM_CORNERS = 4

        /**
         * True when either coordinate lies within percentAllowedMin of 0 or 1; with 0.01, x =
         * 0.995 counts as near the edge because it exceeds 0.99.
         */
        fun isPointNearEdge(point: PointF, percentAllowedMin: Float): Boolean {
            val percentAllowedMax = 1 - percentAllowedMin
            return (point.x < percentAllowedMin ||
                    point.x > percentAllowedMax ||
                    point.y < percentAllowedMin ||
                    point.y > percentAllowedMax)

        }

        /**
         * Builds the all-zero sentinel that isInvalid detects, using the private constructor, so
         * the points are stored without clamping.
         */
        fun invalidCrop(): Crop {
            return Crop(PointF(0f, 0f), PointF(0f, 0f), PointF(0f, 0f), PointF(0f, 0f))
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Crop> = object : Parcelable.Creator<Crop> {
            override fun createFromParcel(parcel: Parcel): Crop {
                return Crop(parcel)
            }

            override fun newArray(size: Int): Array<Crop?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Corners in fixed order, reached by every method through index arithmetic modulo NUM_CORNERS;
     * the init block resets them to the full frame.
     */
    var points: Array<PointF> = Array<PointF>(NUM_CORNERS, {  _ -> PointF() })
    /**
     * Degrees a corner angle may differ from 90 before hasNonStandardPerspective treats it as
     * acute or obtuse.
     */
    private val degreeTolerance = 3.0

    /**
     * Every constructor delegates to this(), so each Crop starts as the full-frame crop before any
     * other constructor body overwrites its corners.
     */
    init {
       makeUnity()
    }

    /**
     * Stores the given objects directly, skipping the clamping and copying done by setPoints.
     */
    private constructor(point1: PointF,
                point2: PointF,
                point3: PointF,
                point4: PointF) : this() {
        points[0] = point1
        points[1] = point2
        points[2] = point3
        points[3] = point4
    }

    /**
     * Reads corners in the order writeToParcel wrote them; a null entry becomes (0,0), and values
     * are not clamped.
     */
    constructor(input: Parcel) : this() {
        points = arrayOf(
            input.readParcelable(Crop::class.java.classLoader) ?: PointF(),
            input.readParcelable(Crop::class.java.classLoader) ?: PointF(),
            input.readParcelable(Crop::class.java.classLoader) ?: PointF(),
            input.readParcelable(Crop::class.java.classLoader) ?: PointF()
        )
    }

    /**
     * Copies through setPoints, so the new Crop holds its own PointF objects rather than sharing
     * the source's.
     */
    constructor(source: Crop) : this() {
        setPoints(source.points)
    }

    constructor(source: Array<PointF>) : this() {
        setPoints(source)
    }

    /**
     * Uses exact float comparison, so a corner at 0.9999 instead of 1 means the crop is not unity.
     */
    val isUnity: Boolean
        get() = (points[0].equals(0f, 0f) &&
                points[1].equals(1f, 0f) &&
                points[2].equals(1f, 1f) &&
                points[3].equals(0f, 1f))

    val isInvalid: Boolean
        get() = (points[0].equals(0f, 0f) &&
                points[1].equals(0f, 0f) &&
                points[2].equals(0f, 0f) &&
                points[3].equals(0f, 0f))

    /**
     * Sets all corners to (0,0) through setPoints; clamping leaves them unchanged because 0 is
     * inside the range.
     */
    fun invalidate(): Crop {
        return setPoints(Crop.invalidCrop().points)
    }

    fun makeUnity() {
        points[0] = PointF(0f, 0f)
        points[1] = PointF(1f, 0f)
        points[2] = PointF(1f, 1f)
        points[3] = PointF(0f, 1f)
    }

    /**
     * An array that is null or not exactly four long resets the crop to the full frame instead of
     * failing. Otherwise each corner is copied into a fresh PointF with both coordinates clamped,
     * so (1.2, -0.1) becomes (1, 0). Returns this so calls can be chained.
     */
    fun setPoints(sourcePoints: Array<PointF>?): Crop {
        if (sourcePoints == null || sourcePoints?.size != NUM_CORNERS) {
            makeUnity()
            return this
        }

        for (i in 0..NUM_CORNERS - 1) {
            val x = sourcePoints[i].x.coerceIn(0f, 1f)
            val y = sourcePoints[i].y.coerceIn(0f, 1f)
            points[i] = PointF(x, y)
        }
        return this
    }

    /**
     * Compares corner by corner in index order, so the same quadrilateral listed from a different
     * starting corner is not equal; hashCode hashes the same array contents.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as Crop

        return (
                points[0] == other.points[0] &&
                points[1] == other.points[1] &&
                points[2] == other.points[2] &&
                points[3] == other.points[3])
    }

    /**
     * Scales each corner to a width by height pixel grid and rounds before comparing, so tiny
     * float differences vanish. With width 1000, x values 0.5004 and 0.4996 both round to pixel
     * 500. A null crop never approximates.
     */
    fun approximates (crop: Crop?, width: Int, height: Int): Boolean {
        if (this === crop) return true
        if (crop == null) return false
        for (i in 0..NUM_CORNERS - 1) {
            if (Point(Math.round(points[i].x * width),
                            Math.round(points[i].y * height))
                            != Point(Math.round(crop.points[i].x * width),
                            Math.round(crop.points[i].y * height))) {
                return false
            }
        }
        return true
    }

    /**
     * Rotates by reindexing the corners and then moving each one with rotatePoint by the negated
     * angle. For 90 degrees, new corner 0 comes from old corner 1, which is (1,0) on the full
     * frame, and maps to (0,0), so the full frame stays the full frame.
     */
    fun rotate(degrees: Int): Crop {
        // Counts quarter turns. Adding 360 before the final modulo keeps negatives positive, and
        // because 360 is a multiple of four the index shift is preserved: -90 gives 359, which
        // shifts indices like 3.
        val rotations = (degrees / 90 % 360 + 360) % 360
        val rotatedPoints = Array<PointF>(NUM_CORNERS, { _ -> PointF() })
        for (i in 0..NUM_CORNERS - 1) {
            val new_i = (i + rotations) % NUM_CORNERS
            rotatedPoints[i] = PointF(points[new_i].x, points[new_i].y)
            rotatePoint(rotatedPoints[i], -degrees.toDouble())
        }
        return setPoints(rotatedPoints)
    }

    // Rotates a normalized point within the unit square; only multiples of 90 degrees are handled.
    private fun rotatePoint(pt: PointF, angleDeg: Double): PointF {
        // Truncates the angle to Int and mutates pt in place; 0, 360 and any other unlisted angle
        // fall through with the point unchanged.
        val theta: Int = angleDeg.toInt()
        if (theta == -180 || theta == 180) {
            pt.x = 1f - pt.x
            pt.y = 1f - pt.y
            return pt

        } else if (theta == -90 || theta == 270) {
            val x = pt.x
            pt.x = pt.y
            pt.y = 1 - x
            return pt

        } else if (theta == 90 || theta == -270) {
            val x = pt.x
            pt.x = 1 - pt.y
            pt.y = x
            return pt
        }
        return pt
    }

    /**
     * Tracks the minimum squared length over the four sides, with side i running to corner i+1 and
     * wrapping from 3 to 0, and takes a single square root at the end.
     */
    fun shortestSide(): Float {
        var min = Float.MAX_VALUE
        for (i: Int in 0..NUM_CORNERS - 1) {
            val dist = this.sideLengthSquared(i)
            if (dist < min) {
                min = dist
            }
        }
        return Math.sqrt(min.toDouble()).toFloat()
    }

    /**
     * Returns a size-only rectangle at the origin in normalized units. It picks the side that is
     * shortest relative to its opposite side and uses that side's length as one dimension. The
     * other dimension is the larger distance of the two remaining corners from that side's line.
     * Corners (0,0), (0.5,0), (0.5,0.8), (0,0.8) give equal ratios, strict < keeps index 0, and
     * the result is 0.5 wide by 0.8 tall.
     */
    fun boundingBox(): RectF {
        if (isUnity) {
            return RectF(0f, 0f, 1f, 1f)
        }
        val sideLength = DoubleArray(NUM_CORNERS)
        for (i in 0..NUM_CORNERS -1) {
            sideLength[i] = Math.sqrt(sideLengthSquared(i).toDouble())
        }
        var min_aspect_ratio = Double.MAX_VALUE
        var index = 0
        for(i in 0..NUM_CORNERS-1) {
            val aspect_ratio = sideLength[i] / sideLength[(i + 2) % NUM_CORNERS]
            if (aspect_ratio < min_aspect_ratio) {
                min_aspect_ratio = aspect_ratio
                index = i
            }
        }
        val pageLength = sideLength[index].toFloat()
        val pageWidth = longestPointDistance(index)
        // Even sides run between corners 0-1 or 2-3, which are horizontal on the full frame, so
        // their length becomes the width; odd sides become the height.
        return if (index % 2 == 0) {
            RectF(0f, 0f, pageLength, pageWidth)
        } else {
            RectF(0f, 0f, pageWidth, pageLength)
        }
    }

    // Largest distance from the two opposite corners to the line through the side starting at index.
    private fun longestPointDistance(index: Int): Float {
        val x0 = points[index].x
        val y0 = points[index].y
        val x1 = points[(index + 1) % NUM_CORNERS].x
        val y1 = points[(index + 1) % NUM_CORNERS].y
        var distance = 0.0
        for (i in intArrayOf(2,3)) {
            val x2 = points[(i + index) % NUM_CORNERS].x
            val y2 = points[(i + index) % NUM_CORNERS].y
            // Point-to-line distance: the absolute cross-product term divided by the side's
            // length.
            val d = Math.abs((y1 - y0) * x2 - (x1 - x0) * y2 + x1 *y0 - y1 *x0) / Math.sqrt(((y1 - y0) * (y1 - y0) + (x1 - x0) * (x1 - x0)).toDouble())
            if (d > distance) {
                distance = d
            }
        }
        return distance.toFloat()
    }

    /**
     * Squared length of the side from corner i to the next corner, wrapping from 3 to 0.
     */
    private fun sideLengthSquared(i: Int): Float {
        val j = (i + 1) % NUM_CORNERS
        val xDistance = this.points[i].x - this.points[j].x
        val yDistance = this.points[i].y - this.points[j].y
        return xDistance * xDistance + yDistance * yDistance
    }

    /**
     * True if any corner lies within toleranceInset of the unit square's border; the default 0.01
     * flags coordinates below 0.01 or above 0.99.
     */
    fun arePointsNearEdge(toleranceInset: Float = 0.01f): Boolean {
        for (point in points) {
            if (isPointNearEdge(point, toleranceInset)) return true
        }
        return false
    }

    /**
     * Angle at p2 between the vectors to p1 and p3. atan2 of the cross and dot products gives a
     * signed angle, and % 180 with abs folds it into 0 up to but not including 180, so vectors
     * (1,0) and (0,1) give 90.
     */
    private fun angleBetweenPoints(p1: PointF, p2: PointF, p3: PointF): Double {
        val v1x = p1.x - p2.x
        val v1y = p1.y - p2.y
        val v2x = p3.x - p2.x
        val v2y = p3.y - p2.y
        val acute = abs(Math.toDegrees(atan2((v1x * v2y - v1y * v2x).toDouble(), (v1x * v2x + v1y * v2y).toDouble())) % 180)
        return acute
    }

    /**
     * Interior angle at each corner, measured between its previous corner (index + 3 modulo four)
     * and its next corner.
     */
    val angles: List<Double>
    get() {
        return points.indices.map {
            angleBetweenPoints(
                points[(it + 3) % NUM_CORNERS],
                points[it],
                points[(it + 1) % NUM_CORNERS]
            )
        }
    }

    /**
     * Looks only at corners 0 and 2, which are opposite each other. Returns true when both angles
     * are below 87 degrees or both are above 93, so 80 and 85 gives true but 80 and 100 gives
     * false.
     */
    fun hasNonStandardPerspective(): Boolean {
        val angles = angles
        val angle1 = angles.getOrNull(0)
        val angle2 = angles.getOrNull(2)
        if (angle1 == null || angle2 == null) return false
        return (angle1.isAcute() && angle2.isAcute()) || (angle1.isObtuse() && angle2.isObtuse())
    }

    private fun Double.isAcute() = this < 90 - degreeTolerance
    private fun Double.isObtuse() = this > 90 + degreeTolerance

    /**
     * Every corner must lie within percentTolerance, as straight-line distance in normalized
     * units, of the same-index corner of other. Squared values are compared to avoid square roots:
     * with 0.04 the limit is 0.0016, so an offset of (0.03, 0.03) at 0.0018 fails. A shorter
     * corner array in other also fails.
     */
    fun similarCrop(other: Crop, percentTolerance: Float = 0.04f): Boolean {
        val maxCornerDistanceSquared = percentTolerance * percentTolerance
        points.forEachIndexed { index, point ->
            val otherPoint = other.points.getOrNull(index) ?: return false
            val pointCopy = PointF(point.x, point.y)
            pointCopy.offset(-otherPoint.x, -otherPoint.y)
            if (pointCopy.x * pointCopy.x + pointCopy.y * pointCopy.y > maxCornerDistanceSquared) return false
        }
        return true
    }

    override fun hashCode(): Int {
        return points.contentHashCode()
    }

    override fun toString(): String {
        return "Crop ${points.joinToString { "(${it.x}, ${it.y})" }}"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match the Parcel constructor, which reads the four corners back by position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(points[0], flags)
        dest.writeParcelable(points[1], flags)
        dest.writeParcelable(points[2], flags)
        dest.writeParcelable(points[3], flags)
    }

}
