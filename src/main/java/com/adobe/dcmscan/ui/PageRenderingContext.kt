/*
 * Derives, for one page drawn into a canvas of a given size at a given rotation, the fit scale and
 * the matrices that map canvas space to page and image space. The rotation goes either to the page
 * boundaries or to the content, never both, which decides whether the fit matrix or the content
 * rotation matrix carries it. The per-image functions chain the scaled image transform, content
 * rotation and fit matrix, and return null for an image index with no layout.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.setFrom
import androidx.compose.ui.util.lerp

import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageLayout
import com.adobe.dcmscan.ktx.withPivot

import kotlin.math.abs

data class PageRenderingContext(
    val page: Page,
    val pageLayout: PageLayout,
    val size: Size,
    val currentRotation: Float,
) {
    val pageWidth = pageLayout.pageWidth
    val pageHeight = pageLayout.pageHeight
    val pageSize = Size(pageWidth, pageHeight)
    val pageBoundariesRotate = page.pageBoundariesRotate
    val scaleContentOnRotate = page.contentScalesOnRotate

    val pageVisibleRotation = if (pageBoundariesRotate) {
        currentRotation
    } else {
        0f
    }

    val contentVisibleRotation = if (!pageBoundariesRotate) {
        currentRotation
    } else {
        0f
    }

    val scaleFitParams = calculateScaleFitParameters(size, pageSize)
    val pageFitScale = scaleFitParams.currentScale(pageVisibleRotation, pageBoundariesRotate)
    val fitPageSize = pageSize * pageFitScale

    val relativeContentScale =
        pageLayout.relativeRotatedScale(pageLayout.imageLayouts.firstOrNull())

    /**
     * Rotation 0 or 180 gives 1, 90 gives 0 and 45 gives 0.5, so the fraction tracks how near the
     * content is to an unrotated or half-turned orientation.
     */
    val rotationFraction = abs(1 - currentRotation % 180f / 90)

    val contentScale =
        if (scaleContentOnRotate) {
            // Interpolates from relativeContentScale at 90 degrees to 1 at 0 or 180, so the
            // content rescales gradually as the rotation changes.
            lerp(relativeContentScale, 1f, rotationFraction)
        } else {
            1f
        }

    /**
     * Compute the transform matrix to convert from page space to canvas space
     */
    val canvasToPageMatrix =
        scaleFitMatrix(scaleFitParams, pageVisibleRotation, pageBoundariesRotate)

    fun getScaledImageTransform(imageIndex: Int) =
        pageLayout.imageLayouts.getOrNull(imageIndex)?.let { imageLayout ->
            Matrix().also { matrix ->
                matrix.setFrom(imageLayout.transform)
                // Scales about the layout's anchor point, so that point stays fixed while
                // contentScale is applied.
                matrix *= Matrix().withPivot(
                    imageLayout.anchorPoint.x,
                    imageLayout.anchorPoint.y
                ) {
                    scale(contentScale, contentScale)
                }
            }
        }

    val contentRotationMatrix = Matrix().withPivot(pageWidth / 2f, pageHeight / 2f) {
        rotateZ(contentVisibleRotation)
    }

    /**
     * get matrix mapping from canvas space to input image space
     */
    fun getCanvasToImageMatrix(imageIndex: Int) =
        getScaledImageTransform(imageIndex)?.also { imageLayoutMatrix ->
            imageLayoutMatrix *= contentRotationMatrix
            // Order matters: the layout transform, then content rotation, then the fit matrix,
            // since matrix products do not commute.
            imageLayoutMatrix *= canvasToPageMatrix
        }

    /**
     * Get the size of the input image, to be used for the image bounds. This size represents
     * the size of the image before the image layout transform is applied
     */
    fun getInputImageSize(imageIndex: Int): Size? =
        pageLayout.imageLayouts.getOrNull(imageIndex)?.inputImage?.let {
            Size(it.width.toFloat(), it.height.toFloat())
        }

    fun getImageBoundingRect(imageIndex: Int): Rect? =
        getCanvasToImageMatrix(imageIndex)?.let { transformMatrix ->
            getInputImageSize(imageIndex)?.let {
                transformMatrix.map(it.toRect())
            }
        }
}
