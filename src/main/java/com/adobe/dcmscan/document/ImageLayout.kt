package com.adobe.dcmscan.document

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF

/**
 * A data class which represents the theoretical layout of image rendition to be placed
 * in a Pdf page.
 */
data class ImageLayout(
    /**
     * This represents the width and height of the image file in the device
     */
    val inputImage: InputImage,

    /**
     * Bounds of the image rendition in the current coordinate system.
     */
    val bounds: RectF,

    /**
     * The current scale of the image rendition.
     */
    val currentScale: Float,

    /**
     * The maximum scale that the image can go to.
     */
    val maxScale: Float,

    /**
     * The transform for the current coordinate system of the image.
     */
    val transform: Matrix,

    /**
     * Anchor in the current coordinate system around which the image is scaled.
     */
    val anchorPoint: PointF,

    /**
     * The transform to apply to the image rendition matrix to get a matrix that will
     * correctly crop, rotate, and scale the image. This matrix will be applied to a
     * canvas that originally assumes the image is vertically oriented and has already
     * had the PDF transform applied.
     */
    val pdfTransform: Matrix
)
