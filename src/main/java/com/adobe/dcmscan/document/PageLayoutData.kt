package com.adobe.dcmscan.document

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.util.Size
import kotlin.math.min

/**
 * Calculates layout data for the pages based on the input images, page size, and layout arguments.
 */
class PageLayoutData(private val firstImageIsLandscape: Boolean = true, private val multiImageLayout: Boolean = false) {

    companion object {
        /** The layout data of [page]: its first image's orientation and whether it lays out several images. */
        fun createLayoutData(page: Page) = PageLayoutData(page.firstImageWasLandscape ?: true, page.multiImageLayout)
    }

    /**
     * Calculates the layout information for a given set of images.
     */
    fun calculatePageLayout(
        images: List<InputImage>,
        pageSize: PageSize,
        layoutScale: Float = 1f,
        layoutRotation: Int = 0
    ): PageLayout {
        // Calculate page bounds
        val mainBounds = if (multiImageLayout || pageSize.includeMargins) {
            // Multi-image or margin layouts use the whole page. Otherwise the page shrinks to the
            // first image's aspect ratio, and an empty list returns PageLayout(), which has no
            // valid size.
            RectF(0f, 0f, pageSize.width, pageSize.height)
        } else {
            (images.firstOrNull() ?: return PageLayout()).let {
                val orientation = it.rotation + layoutRotation
                val (w, h) = swapWithRotation(it.width, it.height, orientation)

                // Fits the rotated first image inside the page, e.g. a 612x792 page and a
                // 1000x2000 image give scale 0.396 and bounds of 396x792.
                val availableScale = min(pageSize.width / w, pageSize.height / h)
                RectF(0f, 0f, w * availableScale, h * availableScale)
            }
        }
        val requestedBaseRotation = if (this.firstImageIsLandscape) 0 else 270
        val requestedOrientation = requestedBaseRotation + layoutRotation
        // Loop through images
        val imageLayouts = mutableListOf<ImageLayout>()
        // In multi-image mode orientations alternate by 180 from requestedOrientation, e.g. 270,
        // 90, 270 when firstImageIsLandscape is false. Single-image mode uses -1, and so does any
        // angle that is not a multiple of 90: no branch matches it, so the image stays centred in
        // the full bounds with no offset.
        images.forEachIndexed { index, imageData ->
            // Set orientation
            val curOrientation = if (multiImageLayout) (requestedOrientation + (index * 180)) % 360 else -1
            // Set initial bounds
            val anchorPoint = mainBounds.getAnchorPoint(curOrientation, 36f)
            // For 0, 90, 180 or 270 the bounds become the part of the page from its edge to the
            // anchor, stopping 36 pt short of the centre.
            val curBounds = mainBounds.getAvailableBounds(curOrientation, anchorPoint)
            // Listen to image rotation
            val imageRotation = (imageData.rotation + layoutRotation) % 360
            val (imageWidth, imageHeight) = swapWithRotation(imageData.width, imageData.height, imageRotation)
            // Calculate the image scale
            val imageScale = if (multiImageLayout) {
                // Multi-image mode fits each image into a fixed 252-pt square, equal to
                // PageSize.ID_CARD_LAYOUT_BOUND_SIZE, e.g. a 1000x630 image gets scale 0.252.
                val availableScale = min(
                    PageSize.ID_CARD_LAYOUT_BOUND_SIZE / imageWidth,
                    PageSize.ID_CARD_LAYOUT_BOUND_SIZE / imageHeight
                )
                availableScale
            } else {
                val availableScale = min(curBounds.width() / imageWidth, curBounds.height() / imageHeight)
                availableScale
            }
            val inputScale = imageScale * layoutScale
            // Factor by which layoutScale can grow before the image fills curBounds. In
            // single-image mode imageScale is that same fit, so this is 1.
            val maxScale = min(curBounds.width() / imageWidth, curBounds.height() / imageHeight) / imageScale
            // Listen to scale
            val finalScale = inputScale
            // Listen to imageRotation
            val clockwiseScale = Matrix().apply {
                // Order matters: rotation and scale act about the image centre, then the image
                // moves to the page centre, and the offset puts its near edge on the anchor, 36 pt
                // from the centre.
                postTranslate(imageData.width * -.5f, imageData.height * -.5f) // Move image center to origin
                postRotate(imageRotation.toFloat()) // Rotate
                postScale(finalScale, finalScale) // Scale
                postTranslate(mainBounds.width() * .5f, mainBounds.height() * .5f) // Move origin to main bounds center
                // Offset image from the main bounds center by orientation
                val totalImageWidth = (finalScale * imageWidth.toFloat()) * .5f
                val totalImageHeight = (finalScale * imageHeight.toFloat()) * .5f
                val imageSpaceHorizontal = totalImageWidth + 36f
                val imageSpaceVertical = totalImageHeight + 36f
                when (curOrientation) {
                    0 -> postTranslate(0f, -imageSpaceVertical)
                    90 -> postTranslate(imageSpaceHorizontal, 0f)
                    180 -> postTranslate(0f, imageSpaceVertical)
                    270 -> postTranslate(-imageSpaceHorizontal, 0f)
                }
            }
            // Uses the negated rotation. Its 0 and 180 offsets have the opposite sign to
            // clockwiseScale, while 90 and 270 match.
            val counterclockwiseScale = Matrix().apply {
                postTranslate(imageData.width * -.5f, imageData.height * -.5f) // Move image center to origin
                postRotate(-imageRotation.toFloat()) // Rotate
                postScale(finalScale, finalScale) // Scale
                postTranslate(mainBounds.width() * .5f, mainBounds.height() * .5f) // Move origin to main bounds center
                // Offset image from the main bounds center by orientation
                val totalImageWidth = (finalScale * imageWidth.toFloat()) * .5f
                val totalImageHeight = (finalScale * imageHeight.toFloat()) * .5f
                val imageSpaceHorizontal = totalImageWidth + 36f
                val imageSpaceVertical = totalImageHeight + 36f
                when (curOrientation) {
                    0 -> postTranslate(0f, imageSpaceVertical)
                    90 -> postTranslate(imageSpaceHorizontal, 0f)
                    180 -> postTranslate(0f, -imageSpaceVertical)
                    270 -> postTranslate(-imageSpaceHorizontal, 0f)
                }
            }
            // Rect for image
            val imageRect = RectF().apply {
                // Get data bounds
                val rect = RectF(0f, 0f, imageData.width.toFloat(), imageData.height.toFloat())
                // Transform based on clockwiseScale
                clockwiseScale.mapRect(this, rect)
            }
            // Store ImageLayout for these data bounds
            imageLayouts.add(
                ImageLayout(
                    imageData,
                    imageRect,
                    layoutScale,
                    maxScale,
                    clockwiseScale,
                    anchorPoint,
                    counterclockwiseScale
                )
            )
        }
        return PageLayout(mainBounds.width(), mainBounds.height(), imageLayouts)
    }

    private fun RectF.getAnchorPoint(curOrientation: Int, directionDistance: Float): PointF {
        val curXPos: Float
        val curYPos: Float
        when (curOrientation) {
            0 -> {
                curXPos = centerX()
                curYPos = centerY() - directionDistance
            }

            90 -> {
                curXPos = centerX() + directionDistance
                curYPos = centerY()
            }

            180 -> {
                curXPos = centerX()
                curYPos = centerY() + directionDistance
            }

            270 -> {
                curXPos = centerX() - directionDistance
                curYPos = centerY()
            }

            else -> {
                curXPos = centerX()
                curYPos = centerY()
            }
        }
        return PointF(curXPos, curYPos)
    }

    /**
     * Works on a copy, so mainBounds stays the full page for every image.
     */
    private fun RectF.getAvailableBounds(curOrientation: Int, anchorPoint: PointF): RectF {
        return RectF(left, top, right, bottom).apply {
            when (curOrientation) {
                0 -> bottom = anchorPoint.y
                90 -> left = anchorPoint.x
                180 -> top = anchorPoint.y
                270 -> right = anchorPoint.x
            }
        }
    }
}

/**
 * Takes two sizes and orders them as width and height based on the rotation angle.
 * Provides an easy way to get rotated values without changing the coordinate space or using boolean.
 */
fun <T> swapWithRotation(a: T, b: T, rotation: Int): Pair<T, T> =
    when {
        // Only multiples of 180 keep the order, e.g. (4000, 3000) at 90 or -90 gives (3000, 4000).
        rotation % 180 == 0 -> Pair(a, b)
        else -> Pair(b, a)
    }

fun Size.rotate(rotation: Int): Size =
    when {
        rotation % 180 == 0 -> Size(width, height)
        else -> Size(height, width)
    }

fun Size.toInputImage(rotation: Int): InputImage = InputImage(width = width, height = height, rotation = rotation)
