package com.adobe.dcmscan

import android.graphics.Path
import android.graphics.PointF
import android.util.Size

import androidx.compose.ui.geometry.Rect

import com.adobe.dcmscan.document.Crop
import com.adobe.magic_clean.CCornersInfo
import com.adobe.magic_clean.CameraCleanUtils.DocSelectorType

import kotlin.math.atan2

/**
 * Camera state captured with one shot. captureAnimationEdgePath is built once, in init, and is
 * left empty unless four edge points and a preview rect with a non-zero height are given.
 */
class CaptureMetadata(
    val previewSize: Size = Size(0, 0),
    cameraPreviewRect: Rect?,
    val zoomLevel: Int = 0,
    val flashMode: String = "auto",
    val liveEdges: Crop? = null,
    val cornersInfo: CCornersInfo? = null,
    val contrastModeSwitches: Int = 0,
    @JvmField val liveEdgeRestarts: Int = 0,
    val dynamicEdgeArray: Array<PointF>? = null,
    val cropConfidence: Int = 0,
    @JvmField val sensorOffset: Int = 0,
    val deviceRotationOffset: Int = 0,
    val docType: DocSelectorType,
    @JvmField val autoCaptureModeOn: Boolean = true,
    val createdWithHss: Boolean,
) {
    val captureAnimationEdgePath = Path()

    // Creates metadata with default values for the given document type
    constructor(docType: DocSelectorType): this(cameraPreviewRect = null, docType = docType, createdWithHss = false)

    init {
        // If the four edge points are available, scale them to the preview to build the captureAnimationEdgePath
        if (dynamicEdgeArray != null && dynamicEdgeArray.size == 4) {
            // A null cameraPreviewRect gives a height of 0. That skips the path entirely rather
            // than dividing by zero.
            val rectHeight = cameraPreviewRect?.height ?: 0f
            if (rectHeight != 0f) {
                // Maps edge points onto the preview using the longer side of previewSize over the
                // rect height. For example, a 1920x1080 preview and a rect height of 960 give a
                // scale of 2.0, so (100, 50) becomes (200, 100).
                val scaleFactor =
                    (if (previewSize.width > previewSize.height) previewSize.width.toFloat() else previewSize.height.toFloat()) / rectHeight
                // Points are joined in array order 0, 1, 2, 3 and then closed. The array must run
                // around the quad's perimeter, or the outline crosses itself.
                captureAnimationEdgePath.moveTo(
                    dynamicEdgeArray[0].x * scaleFactor,
                    dynamicEdgeArray[0].y * scaleFactor
                )
                captureAnimationEdgePath.lineTo(
                    dynamicEdgeArray[1].x * scaleFactor,
                    dynamicEdgeArray[1].y * scaleFactor
                )
                captureAnimationEdgePath.lineTo(
                    dynamicEdgeArray[2].x * scaleFactor,
                    dynamicEdgeArray[2].y * scaleFactor
                )
                captureAnimationEdgePath.lineTo(
                    dynamicEdgeArray[3].x * scaleFactor,
                    dynamicEdgeArray[3].y * scaleFactor
                )
                captureAnimationEdgePath.close()

                // Book captures get an extra open line from the midpoint of edge 0-1 to the
                // midpoint of edge 3-2. With corners (0,0), (100,0), (100,50), (0,50) at scale 1,
                // that line runs from (50,0) to (50,50).
                if (docType == DocSelectorType.kDocSelectorTypeBook) {
                    captureAnimationEdgePath.moveTo(
                        (dynamicEdgeArray[1].x + dynamicEdgeArray[0].x) * scaleFactor / 2,
                        (dynamicEdgeArray[1].y + dynamicEdgeArray[0].y) * scaleFactor / 2
                    )
                    captureAnimationEdgePath.lineTo(
                        (dynamicEdgeArray[2].x + dynamicEdgeArray[3].x) * scaleFactor / 2,
                        (dynamicEdgeArray[2].y + dynamicEdgeArray[3].y) * scaleFactor / 2
                    )
                }
            }
        }
    }

    fun edgesDetected(): Boolean {
        return (dynamicEdgeArray != null &&  4 == dynamicEdgeArray.size )
    }

    fun edgesValidForAnimation(): Boolean {
        // A null or empty array is never valid. The shape also needs at least two distinct x
        // values and two distinct y values, so points collapsed to a line or a dot are rejected.
        val edges = dynamicEdgeArray ?: return false
        val first = edges.getOrNull(0) ?: return false
        return edges.any { it.x != first.x } && edges.any { it.y != first.y }
    }
    // Check if the point is near the edge (less than 3% of the width/height of the edge)
    private fun isPointNearEdge(point: PointF): Boolean {
        // Coordinates are treated as normalized to 0..1, so 0.03 means 3% from any border.
        val edgeThresh = 0.03F
        val edgeDistanceThreshold = 1 - edgeThresh
        return point.x < edgeThresh || point.x > edgeDistanceThreshold || point.y < edgeThresh || point.y > edgeDistanceThreshold
    }

    // Create a checking function for checking if the angle is acute
    private val degreeTolerance = 2.0
    private fun isAcute(angle: Double): Boolean {
        // With the 2 degree tolerance, angles from 88 to 92 count as neither acute nor obtuse.
        return angle < 90 - degreeTolerance
    }

    // Create a checking function for checking if the angle is obtuse
    private fun isObtuse(angle: Double): Boolean {
        return angle > 90 + degreeTolerance
    }

    // Find the angle between three points
    private fun angleBetweenPoints(p1: PointF, p2: PointF, p3: PointF): Double {
        // Find the difference vector of 2,1 and 2,3
        // Find the dot product of the 2 different vectors
        // find the determinant of the 2 different vectors
        val diff21x = p1.x - p2.x
        val diff21y = p1.y - p2.y
        val diff23x = p3.x - p2.x
        val diff23y = p3.y - p2.y
        val dotProduct = diff21x * diff23x + diff21y * diff23y
        val determinant = diff21x * diff23y - diff21y * diff23x
        val angle = atan2(determinant.toDouble(), dotProduct.toDouble())
        // atan2 gives -180..180. Taking % 180 and then abs folds this into 0..<180, so a straight
        // 180 degree angle reads as 0.
        return Math.abs(Math.toDegrees(angle) % 180.0)
    }

    // Check if the two angles are opposite each other
    private fun checkOppositeAngles(angle1: Double, angle2: Double) : Boolean {
        // Check if angle1 and angle2 are both acute or both obtuse
        if ( isAcute(angle1) && isAcute(angle2) || isObtuse(angle1) && isObtuse(angle2) ) {
            return true
        }

        return false
    }

    fun hasLiveEdges() : Boolean{
        // A unity crop counts as having no live edges.
        return (liveEdges != null && !liveEdges.isUnity)
    }
}
