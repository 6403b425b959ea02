/*
 * Draws one or more page bitmaps placed by a PageLayout and scales them by imageScale around each
 * image's anchor point. Unless the page size is fit-to-paper or business card, it also lays a
 * border with four L-shaped corner handles over the scaled bounds. onDraw paints the view and also
 * recomputes the bounds fields that the touch code reads later, so drag scaling uses the geometry
 * from the most recent draw. A touch near the drawn border maps the finger's distance from the
 * view centre to a scale and reports it through OnResizeImageViewListener; a pinch gesture also
 * changes imageScale. The measured size is kept in viewWidth/viewHeight and saved in the
 * instance-state Bundle.
 */
package com.adobe.dcmscan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageLayout
import com.adobe.dcmscan.document.PageSize
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

class ResizeImageView : View {
    /**
     * Union of all image bounds in view pixels at scale 1, rebuilt on every draw that has a
     * pageLayout; originalImageWidth/Height and slopeCutoff derive from these four values.
     */
    private var unscaledTop: Float = 0f
    private var unscaledLeft: Float = 0f
    private var unscaledBottom: Float = 0f
    private var unscaledRight: Float = 0f
    /**
     * Union of the image bounds in view pixels after imageScale is applied, rebuilt each draw; the
     * frame, drawnBounds and the onResizing fractions are all computed from these.
     */
    private var right: Float = 0f
    private var bottom: Float = 0f
    private var left: Float = 0f
    private var top: Float = 0f

    /**
     * Indexed in parallel with pageLayout.imageLayouts: layout i draws image i, and a layout with
     * no image at its index is skipped.
     */
    var imageInfoList: List<Page.BitmapInfo>? = null

    /**
     * Page dimensions plus per-image layouts; while null, onDraw draws no images and leaves every
     * bounds field at its previous value.
     */
    var pageLayout: PageLayout? = null

    var pageSize: PageSize.Type = PageSize.Type.FIT_TO_PAPER
        set(value) {
            field = value
            // Redraw so the resize frame appears or disappears for the new page size.
            invalidate()
        }

    /**
     * In these two modes no frame is drawn and onTouchEvent lets the parent intercept touches.
     */
    private fun isFitToPage(): Boolean {
        return pageSize == PageSize.Type.FIT_TO_PAPER || pageSize == PageSize.Type.BUSINESS_CARD
    }

    /**
     * Factor applied about each image's anchor, where 1 is unscaled. Drags clamp it to
     * 0.3..maxScale, pinches clamp it to 0.3..1.0, and onDraw pulls it down to maxScale if it is
     * above.
     */
    var imageScale = 1f

    var maxScale = 1.0f

    /**
     * Every constructor ends in sharedConstructing, so the dimension resources are loaded
     * whichever inflation path is used.
     */
    constructor(context: Context) : super(context) {
        sharedConstructing()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        sharedConstructing()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        sharedConstructing()
    }

    /**
     * Set by onMeasure or restored from saved state; onDraw returns before drawing anything while
     * either one is zero.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    /**
     * Left as identity, so the overlay bitmap is drawn at the view's origin unchanged.
     */
    private var drawingMatrix = Matrix()
    private var drawnBounds = RectF()
    /**
     * Fully opaque paint used for both the page bitmaps and the overlay.
     */
    private var alphaPaint = Paint()
    private val borderPaint = Paint()
    private val cornerFillPaint = Paint()
    private val cornerPaint = Paint()

    /**
     * Half-width of the band around drawnBounds where a touch can start a resize drag.
     */
    private var handleTouchRadiusPixels: Int = 0
    private var resizeBorderWidth: Float = 0f
    private var resizeCornerWidth: Float = 0f
    private var resizeCornerLongLength: Float = 0f
    private var resizeCornerShortLength: Float = 0f
    private var resizeImageCornerHandlePadding: Float = 0f
    private var resizeImagePadding: Float = 0f
    private var resizeImageTotalPadding: Float = 0f

    /**
     * getDimension returns pixel values, so every size below is already in screen pixels. Setting
     * the view clickable makes View's own onTouchEvent consume the gesture stream.
     */
    private fun sharedConstructing() {
        super.setClickable(true)
        drawingMatrix = Matrix()
        alphaPaint.alpha = 0xff
        handleTouchRadiusPixels = resources.getDimension(R.dimen.crop_handle_touch_radius).toInt()
        resizeBorderWidth = resources.getDimension(R.dimen.resize_border_stroke_width)
        resizeCornerWidth = resources.getDimension(R.dimen.resize_corner_stroke_width)

        resizeCornerLongLength = resources.getDimension(R.dimen.resize_corner_long_length)
        resizeCornerShortLength = resources.getDimension(R.dimen.resize_corner_short_length)
        resizeImageCornerHandlePadding =
                resources.getDimension(R.dimen.resize_image_corner_handle_padding)
        resizeImagePadding =
                resources.getDimension(R.dimen.resize_image_padding)
        resizeImageTotalPadding =
                resources.getDimension(R.dimen.resize_image_total_padding)
    }

    /**
     * Wraps three lambdas in a listener object and stores it in the same field as the other
     * setResizeListener overload, so whichever call comes last wins.
     */
    fun setResizeListener(
            onResize: (scale: Float) -> Unit,
            onResizing: (scaleX: Float, scaleY: Float) -> Unit,
            onResizeEnd: () -> Unit
    ) {
        resizeListener = object : ResizeImageView.OnResizeImageViewListener {
            override fun onResize(scale: Float) {
                onResize.invoke(scale)
            }

            override fun onResizing(width: Float, height: Float) {
                onResizing.invoke(width, height)
            }

            override fun onResizeEnd() {
                onResizeEnd.invoke()
            }
        }
    }

    /**
     * Wraps a single bitmap as a one-element list at index 0, matching the first image layout.
     */
    fun setImageBitmap(bitmap: Bitmap) {
        val pageList =
            listOf(
                Page.BitmapInfo(bitmap, 0)
            )
        setImageBitmaps(pageList)
    }

    /**
     * Only stores the list and does not invalidate; the new images appear on the next draw.
     */
    fun setImageBitmaps(imageInfoList: List<Page.BitmapInfo>?) {
        this.imageInfoList = imageInfoList
    }

    /**
     * Only the measured size and the superclass state are saved; imageScale and the bounds are
     * rebuilt by the next draw.
     */
    override fun onSaveInstanceState(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("instanceState", super.onSaveInstanceState())
        bundle.putInt("viewWidth", viewWidth)
        bundle.putInt("viewHeight", viewHeight)

        return bundle
    }

    /**
     * A state that is not a Bundle is passed to the superclass unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var newState: Parcelable? = state
        if (state is Bundle) {
            viewHeight = state.getInt("viewHeight")
            viewWidth = state.getInt("viewWidth")

            newState = state.getParcelable<Parcelable>("instanceState")
        }

        super.onRestoreInstanceState(newState)
    }

    /**
     * Order per frame: background, page images (which update the bounds fields), then, outside
     * fit-to-page modes, an offscreen overlay with the frame and corner handles.
     */
    override fun onDraw(canvas: Canvas) {
        if (viewWidth == 0 || viewHeight == 0) {
            return
        }

        // The background is drawn by hand here, before the page images.
        if (background != null) {
            background!!.draw(canvas)
        }
        // With no images, the frame is still built from the bounds of the previous draw.
        val imageInfoList = this.imageInfoList ?: return
        // Inset kept on every side between the view edge and the page area.
        val paddingMeasure = resources.getDimension(R.dimen.resize_image_total_padding)

        // A lowered maxScale takes effect here on the next draw, and the listener is told the
        // clamped value.
        if (imageScale > maxScale) {
            imageScale = maxScale
            resizeListener?.onResize(maxScale)
        }

        // Page coordinates map into the padded view rectangle; Matrix.ScaleToFit.CENTER uses one
        // uniform scale, the smaller of the two fit ratios, and centres the page.
        pageLayout?.let {
            val imageMatrix = Matrix()
            val sourceRect = RectF(0F, 0F, it.pageWidth, it.pageHeight)
            val targetRect = RectF(
                    paddingMeasure,
                    paddingMeasure,
                    viewWidth - paddingMeasure,
                    viewHeight - paddingMeasure
            )

            // Scale factors from page coordinates to view pixels inside the padding.
            var fillHeightScale = (viewHeight.toFloat() - (paddingMeasure * 2)) / it.pageHeight
            // Example: a 1000x800 view, padding 20 and a 612x792 page give a fillWidthScale of
            // 960/612 ≈ 1.57 and a fillHeightScale of 760/792 ≈ 0.96. The bounds and anchor math
            // below use these per-axis factors.
            var fillWidthScale = (viewWidth.toFloat() - (paddingMeasure * 2)) / it.pageWidth

            imageMatrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER)

            it.imageLayouts.forEachIndexed { imageIndex, imageLayout ->
                imageInfoList.getOrNull(imageIndex)?.let { image ->
                    val layoutMatrix = Matrix(imageLayout.transform)
                    layoutMatrix.postConcat(imageMatrix)

                    // Anchor converted from page units to view pixels with the per-axis fill
                    // scales.
                    val anchorX = paddingMeasure + imageLayout.anchorPoint.x * fillWidthScale
                    val anchorY = paddingMeasure + imageLayout.anchorPoint.y * fillHeightScale
                    layoutMatrix.postScale(imageScale, imageScale, anchorX, anchorY)

                    //Measure real padding
                    val spandHeight =
                        fillHeightScale * (1 - imageScale) * (imageLayout.bounds.bottom - imageLayout.bounds.top) / 2
                    val spandWidth =
                        fillWidthScale * (1 - imageScale) * (imageLayout.bounds.right - imageLayout.bounds.left) / 2
                    val imageHandleLabelTop =
                        paddingMeasure + fillHeightScale * imageLayout.bounds.top + spandHeight
                    val imageHandleLabelBottom =
                        paddingMeasure + fillHeightScale * (imageLayout.bounds.bottom) + (imageScale - 1) * fillHeightScale * (imageLayout.bounds.bottom - imageLayout.bounds.top) / 2
                    val imageHandleLabelLeft =
                        paddingMeasure + fillWidthScale * imageLayout.bounds.left + spandWidth
                    val imageHandleLabelRight =
                        paddingMeasure + fillWidthScale * (imageLayout.bounds.right) + (imageScale - 1) * fillWidthScale * (imageLayout.bounds.right - imageLayout.bounds.left) / 2
                    // These start as a shrink about the image's centre; the anchor cases below
                    // replace one axis.
                    var imageBoundTop = imageHandleLabelTop
                    var imageBoundLeft = imageHandleLabelLeft
                    var imageBoundBottom = imageHandleLabelBottom
                    var imageBoundRight = imageHandleLabelRight
                    // A side lying on the anchor point stays fixed while the opposite side follows the scale.
                    if ((imageLayout.bounds.top - imageLayout.anchorPoint.y).absoluteValue < 1) {
                        imageBoundTop = anchorY
                        imageBoundBottom =
                            (imageLayout.bounds.bottom - imageLayout.bounds.top) * imageScale * fillHeightScale + anchorY
                    } else if ((imageLayout.bounds.bottom - imageLayout.anchorPoint.y).absoluteValue < 1) {
                        imageBoundTop =
                            anchorY - (imageLayout.bounds.bottom - imageLayout.bounds.top) * imageScale * fillHeightScale
                        imageBoundBottom = anchorY
                    } else if ((imageLayout.bounds.left - imageLayout.anchorPoint.x).absoluteValue < 1) {
                        imageBoundLeft = anchorX
                        imageBoundRight =
                            (imageLayout.bounds.right - imageLayout.bounds.left) * imageScale * fillWidthScale + anchorX
                    } else if ((imageLayout.bounds.right - imageLayout.anchorPoint.x).absoluteValue < 1) {
                        imageBoundLeft =
                            anchorX - (imageLayout.bounds.right - imageLayout.bounds.left) * imageScale * fillWidthScale
                        imageBoundRight = anchorX
                    }
                    // Layout 0 seeds the union and later layouts only widen it, so the frame
                    // encloses every drawn image.
                    this.top =
                        if (imageIndex == 0) imageBoundTop else min(this.top, imageBoundTop)
                    this.left =
                        if (imageIndex == 0) imageBoundLeft else min(this.left, imageBoundLeft)
                    this.bottom =
                        if (imageIndex == 0) imageBoundBottom else max(this.bottom, imageBoundBottom)
                    this.right =
                        if (imageIndex == 0) imageBoundRight else max(this.right, imageBoundRight)
                    // The same union at scale 1, which getScaleFromTouchPoints divides by to turn
                    // a finger distance into a scale.
                    unscaledTop =
                        if (imageIndex == 0) paddingMeasure + fillHeightScale * imageLayout.bounds.top else min(
                            unscaledTop,
                            paddingMeasure + fillHeightScale * imageLayout.bounds.top
                        )
                    unscaledLeft =
                        if (imageIndex == 0) paddingMeasure + fillWidthScale * imageLayout.bounds.left else min(
                            unscaledLeft,
                            paddingMeasure + fillWidthScale * imageLayout.bounds.left
                        )
                    unscaledBottom =
                        if (imageIndex == 0) paddingMeasure + fillHeightScale * (imageLayout.bounds.bottom) else max(
                            unscaledBottom,
                            paddingMeasure + fillHeightScale * (imageLayout.bounds.bottom)
                        )
                    unscaledRight =
                        if (imageIndex == 0) paddingMeasure + fillWidthScale * (imageLayout.bounds.right) else max(
                            unscaledRight,
                            paddingMeasure + fillWidthScale * (imageLayout.bounds.right)
                        )

                    // Drawn after the bounds update, so the bounds are current even when the frame
                    // step returns early.
                    canvas.drawBitmap(image.bitmap, layoutMatrix, alphaPaint)
                }
            }
        }
        // Hit-test rectangle read by nearDrawnBounds on the next touch down.
        drawnBounds = RectF(this.left, this.top, this.right, this.bottom)
        // The resize frame and its handles are only drawn when the page is not fit to paper
        if (isFitToPage()) {
            return
        }
        // The full-view overlay is allocated on every draw; if memory runs out, the frame is
        // skipped for this frame but the images are already on the canvas.
        val bitmap = try {
            Bitmap.createBitmap(
                    viewWidth,
                    viewHeight,
                    Bitmap.Config.ARGB_8888
            )
        } catch (ex: OutOfMemoryError) {
            ex.printStackTrace()
            return
        }

        // draw borders and corner handles

        val resizeCanvas = Canvas(bitmap)

        // All paints are configured on every draw, so changes to the colour resources are picked
        // up without recreating the view.
        borderPaint.isAntiAlias = true
        borderPaint.color = resources.getColor(R.color.resize_border, null)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = resizeBorderWidth

        cornerFillPaint.isAntiAlias = true
        cornerFillPaint.color = resources.getColor(R.color.white, null)
        cornerFillPaint.style = Paint.Style.FILL
        // Set after the colour, so it overrides the colour's alpha and leaves the handle fill at
        // 64/255 opacity.
        cornerFillPaint.alpha = 64

        cornerPaint.isAntiAlias = true
        cornerPaint.color = resources.getColor(R.color.resize_border, null)
        cornerPaint.style = Paint.Style.STROKE
        cornerPaint.strokeWidth = resizeCornerWidth
        //draw border rectangle
        resizeCanvas.drawLine(
                left + (resizeCornerLongLength - resizeCornerShortLength / 2),
                top + (resizeBorderWidth),
                right - (resizeCornerLongLength - resizeCornerShortLength / 2),
                top + (resizeBorderWidth),
                borderPaint
        )
        // Each side stops (long − short/2) short of both corners so it ends where the corner
        // handle begins. The right and left sides sit half a stroke outside the bounds, while the
        // top and bottom sit a full stroke inside.
        resizeCanvas.drawLine(
                right + (resizeBorderWidth / 2),
                top + (resizeCornerLongLength - resizeCornerShortLength / 2),
                right + (resizeBorderWidth / 2),
                bottom - (resizeCornerLongLength - resizeCornerShortLength / 2),
                borderPaint
        )
        resizeCanvas.drawLine(
                right - (resizeCornerLongLength - resizeCornerShortLength / 2),
                bottom - (resizeBorderWidth),
                left + (resizeCornerLongLength - resizeCornerShortLength / 2),
                bottom - (resizeBorderWidth),
                borderPaint
        )
        resizeCanvas.drawLine(
                left + (resizeBorderWidth / 2),
                bottom - (resizeCornerLongLength - resizeCornerShortLength / 2),
                left + (resizeBorderWidth / 2),
                top + (resizeCornerLongLength - resizeCornerShortLength / 2),
                borderPaint
        )
        //draw border corner
        val halfCornerWidth = resizeCornerWidth / 2
        // Each handle starts half a short length up and left of the frame corner so it straddles
        // that corner. The half and quarter stroke offsets centre each stroke on the handle's
        // outline.
        val topLeftX = left - resizeCornerShortLength / 2
        val topLeftY = top - resizeCornerShortLength / 2
        val quarterCornerWidth = halfCornerWidth / 2
        val cornerTopY = topLeftY + quarterCornerWidth
        val cornerTopLineY = cornerTopY + halfCornerWidth
        val cornerLeftLineX = topLeftX + halfCornerWidth

        // These six strokes trace the outline of an L: one arm runs long along the top, the other
        // runs long down the left, and each arm is short thick.
        resizeCanvas.drawLine(
                topLeftX,
                cornerTopLineY,
                cornerLeftLineX + resizeCornerLongLength,
                cornerTopLineY,
                cornerPaint
        )
        resizeCanvas.drawLine(
                topLeftX + resizeCornerLongLength,
                cornerTopY,
                topLeftX + resizeCornerLongLength,
                cornerTopLineY + resizeCornerShortLength,
                cornerPaint
        )
        resizeCanvas.drawLine(
                cornerLeftLineX + resizeCornerLongLength,
                cornerTopY + resizeCornerShortLength,
                topLeftX + resizeCornerShortLength - halfCornerWidth,
                cornerTopY + resizeCornerShortLength,
                cornerPaint
        )
        resizeCanvas.drawLine(
                topLeftX + resizeCornerShortLength,
                cornerTopLineY + resizeCornerShortLength,
                topLeftX + resizeCornerShortLength,
                cornerTopLineY + resizeCornerLongLength,
                cornerPaint
        )
        resizeCanvas.drawLine(
                cornerLeftLineX + resizeCornerShortLength,
                cornerTopY + resizeCornerLongLength,
                cornerLeftLineX,
                cornerTopY + resizeCornerLongLength,
                cornerPaint
        )
        resizeCanvas.drawLine(
                cornerLeftLineX,
                cornerTopLineY + resizeCornerLongLength,
                cornerLeftLineX,
                cornerTopY,
                cornerPaint
        )
        // Two translucent rectangles fill the two arms of the L, inset by the stroke width so the
        // fill stays inside the outline.
        resizeCanvas.drawRect(
                topLeftX + resizeCornerWidth,
                cornerTopY + resizeCornerWidth,
                resizeCornerLongLength + topLeftX - halfCornerWidth,
                cornerTopY + resizeCornerShortLength - halfCornerWidth,
                cornerFillPaint
        )
        resizeCanvas.drawRect(
                topLeftX + resizeCornerWidth,
                cornerTopY + resizeCornerWidth,
                topLeftX + resizeCornerShortLength - halfCornerWidth,
                cornerTopY + resizeCornerLongLength - halfCornerWidth,
                cornerFillPaint
        )
        //draw Border right corner
        val topRightX = (right - viewWidth) + halfCornerWidth + resizeCornerShortLength / 2
        // viewWidth is added and subtracted, so this is right + halfCornerWidth + short/2.
        // Example: right 900, corner stroke 4 and short 20 give 900 + 2 + 10 = 912, the outer x of
        // the right-hand handles.
        val cornerRightX = viewWidth.toFloat() + topRightX
        val cornerRightLineX = cornerRightX - halfCornerWidth
        // Mirror of the top-left handle about a vertical line, built from cornerRightX.
        resizeCanvas.drawLine(
                cornerRightX - resizeCornerLongLength,
                cornerTopLineY,
                cornerRightX,
                cornerTopLineY,
                cornerPaint
        )
        resizeCanvas.drawLine(
                cornerRightLineX,
                cornerTopY,
                cornerRightLineX,
                cornerTopY + resizeCornerLongLength,
                cornerPaint
        )
        resizeCanvas.drawLine(
                cornerRightX,
                cornerTopY + resizeCornerLongLength,
                cornerRightX - resizeCornerShortLength - halfCornerWidth,
                cornerTopY + resizeCornerLongLength,
                cornerPaint
        )
        resizeCanvas.drawLine(
                cornerRightX - resizeCornerShortLength,
                cornerTopY + resizeCornerLongLength + halfCornerWidth,
                cornerRightX - resizeCornerShortLength,
                cornerTopY + resizeCornerShortLength - halfCornerWidth,
                cornerPaint
        )
        resizeCanvas.drawLine(
                cornerRightX - resizeCornerShortLength,
                cornerTopY + resizeCornerShortLength,
                cornerRightX - resizeCornerLongLength,
                cornerTopY + resizeCornerShortLength,
                cornerPaint
        )
        resizeCanvas.drawLine(
                cornerRightX - resizeCornerLongLength,
                cornerTopY + resizeCornerShortLength + halfCornerWidth,
                cornerRightX - resizeCornerLongLength,
                cornerTopY,
                cornerPaint
        )
        // Same pair of fills as the top-left handle, measured inward from cornerRightX.
        resizeCanvas.drawRect(
                cornerRightX - resizeCornerLongLength + halfCornerWidth,
                cornerTopY + resizeCornerWidth,
                cornerRightX - resizeCornerWidth,
                cornerTopY + resizeCornerShortLength - halfCornerWidth,
                cornerFillPaint
        )
        resizeCanvas.drawRect(
                cornerRightX - resizeCornerShortLength + halfCornerWidth,
                cornerTopY + resizeCornerWidth,
                cornerRightX - resizeCornerWidth,
                cornerTopY + resizeCornerLongLength - halfCornerWidth,
                cornerFillPaint
        )

        //draw Border bottom right corner
        val bottomRightY = (bottom - viewHeight) - quarterCornerWidth + resizeCornerShortLength / 2
        // viewHeight cancels, so this is bottom − quarterCornerWidth + short/2. Example: bottom
        // 700, corner stroke 4 and short 20 give 700 − 1 + 10 = 709.
        val cornerBottomY = viewHeight.toFloat() + bottomRightY
        val cornerBottomLineY = cornerBottomY - halfCornerWidth
        // The bottom-right handle reuses cornerRightX and mirrors the top-right handle vertically
        // about cornerBottomY.
        resizeCanvas.drawLine(
                cornerRightX - resizeCornerShortLength - halfCornerWidth,
                cornerBottomY - resizeCornerLongLength,
                cornerRightX,
                cornerBottomY - resizeCornerLongLength,
                cornerPaint
        )
        resizeCanvas.drawLine(
                cornerRightLineX,
                cornerBottomY - resizeCornerLongLength,
                cornerRightLineX,
                cornerBottomY,
                cornerPaint
        )
        resizeCanvas.drawLine(
                cornerRightX,
                cornerBottomLineY,
                cornerRightX - resizeCornerLongLength,
                cornerBottomLineY,
                cornerPaint
        )
        resizeCanvas.drawLine(
                cornerRightX - resizeCornerLongLength,
                cornerBottomY,
                cornerRightX - resizeCornerLongLength,
                cornerBottomY - resizeCornerShortLength - halfCornerWidth,
                cornerPaint
        )
        resizeCanvas.drawLine(
                cornerRightX - resizeCornerLongLength - halfCornerWidth,
                cornerBottomY - resizeCornerShortLength,
                cornerRightX - resizeCornerShortLength + halfCornerWidth,
                cornerBottomY - resizeCornerShortLength,
                cornerPaint
        )
        resizeCanvas.drawLine(
                cornerRightX - resizeCornerShortLength,
                cornerBottomY - resizeCornerShortLength + halfCornerWidth,
                cornerRightX - resizeCornerShortLength,
                cornerBottomY - resizeCornerLongLength - halfCornerWidth,
                cornerPaint
        )
        // Fills for the bottom-right L, inset from its outer edges by the stroke width.
        resizeCanvas.drawRect(
                cornerRightX - resizeCornerLongLength + halfCornerWidth,
                cornerBottomY - resizeCornerShortLength + halfCornerWidth,
                cornerRightX - resizeCornerWidth,
                cornerBottomY - resizeCornerWidth,
                cornerFillPaint
        )
        resizeCanvas.drawRect(
                cornerRightX - resizeCornerShortLength + halfCornerWidth,
                cornerBottomY - resizeCornerLongLength + halfCornerWidth,
                cornerRightX - resizeCornerWidth,
                cornerBottomY - resizeCornerWidth,
                cornerFillPaint
        )

        //draw Border bottom left corner
        val bottomLeftX = left - resizeCornerShortLength / 2
        // bottomLeftX equals topLeftX, so both left handles share one outer x, and this handle
        // shares cornerBottomY with the bottom-right one.
        val bottomLeftLineX = bottomLeftX + halfCornerWidth
        // Mirror of the top-left handle vertically, drawn upward from cornerBottomY.
        resizeCanvas.drawLine(
                bottomLeftX,
                cornerBottomY - resizeCornerLongLength,
                bottomLeftLineX + resizeCornerShortLength,
                cornerBottomY - resizeCornerLongLength,
                cornerPaint
        )
        resizeCanvas.drawLine(
                bottomLeftX + resizeCornerShortLength,
                cornerBottomY - resizeCornerLongLength,
                bottomLeftX + resizeCornerShortLength,
                cornerBottomY - resizeCornerShortLength + halfCornerWidth,
                cornerPaint
        )
        resizeCanvas.drawLine(
                bottomLeftX + resizeCornerShortLength,
                cornerBottomY - resizeCornerShortLength,
                resizeCornerLongLength + bottomLeftX + halfCornerWidth,
                cornerBottomY - resizeCornerShortLength,
                cornerPaint
        )
        resizeCanvas.drawLine(
                bottomLeftX + resizeCornerLongLength,
                cornerBottomY - resizeCornerShortLength,
                bottomLeftX + resizeCornerLongLength,
                cornerBottomY,
                cornerPaint
        )
        resizeCanvas.drawLine(
                bottomLeftX + resizeCornerLongLength,
                cornerBottomLineY,
                bottomLeftX,
                cornerBottomLineY,
                cornerPaint
        )
        resizeCanvas.drawLine(
                bottomLeftLineX,
                cornerBottomY,
                bottomLeftLineX,
                cornerBottomY - resizeCornerLongLength - halfCornerWidth,
                cornerPaint
        )
        // Fills for the bottom-left L, inset from its outer edges by the stroke width.
        resizeCanvas.drawRect(
                bottomLeftX + resizeCornerWidth,
                cornerBottomY - resizeCornerShortLength + halfCornerWidth,
                resizeCornerLongLength + bottomLeftX - halfCornerWidth,
                cornerBottomY - resizeCornerWidth,
                cornerFillPaint
        )
        resizeCanvas.drawRect(
                bottomLeftX + resizeCornerWidth,
                cornerBottomY - resizeCornerLongLength + halfCornerWidth,
                bottomLeftX + resizeCornerShortLength - halfCornerWidth,
                cornerBottomY - resizeCornerWidth,
                cornerFillPaint
        )

        // Draw the overlay with the frame and handles onto the view.
        canvas.drawBitmap(bitmap, drawingMatrix, alphaPaint)

    }

    /**
     * Both axes go through setViewSize with a content size of 0. Only an exact spec gives a
     * nonzero size; for example, AT_MOST 1080 gives min(0, 1080) = 0, and onDraw then draws
     * nothing.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        viewWidth =
                setViewSize(widthMode, widthSize, 0)
        viewHeight =
                setViewSize(heightMode, heightSize, 0)

        setMeasuredDimension(viewWidth, viewHeight)
        // measuredRect mirrors the measured size as a rectangle at the origin.
        measuredRect.set(0, 0, viewWidth, viewHeight)
    }

    /**
     * Used for width and height alike: AT_MOST caps the content size at the spec size, UNSPECIFIED
     * takes the content size, and EXACTLY takes the spec size.
     */
    private fun setViewSize(widthMode: Int, widthSize: Int, drawableSize: Int): Int {
        var viewSize: Int
        when (widthMode) {
            View.MeasureSpec.AT_MOST -> viewSize = min(drawableSize, widthSize)
            View.MeasureSpec.UNSPECIFIED -> viewSize = drawableSize
            else -> viewSize = widthSize
        }

        return viewSize
    }

    /**
     * No lower clamp here; only onDraw's maxScale check limits the value afterwards.
     */
    fun scaleImage(scale: Double) {
        imageScale = scale.toFloat()
        invalidate()
    }

    /**
     * Gates both the pinch detector and starting a drag; a drag that has already started keeps
     * updating on ACTION_MOVE without checking it.
     */
    var scalingEnable: Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // In fit modes the parent may take the gesture, for example to scroll; otherwise the
        // parent is stopped from intercepting, so drags reach this view.
        if (isFitToPage()) {
            parent.requestDisallowInterceptTouchEvent(false)
        } else {
            parent.requestDisallowInterceptTouchEvent(true)
        }

        var handled = false
        if (scalingEnable) {
            // The detector sees every event while enabled, so a pinch and a border drag can both
            // change imageScale in the same gesture.
            scaleDetector.onTouchEvent(event)
        }
        val index = event.actionIndex
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                // Only one pointer is tracked at a time. The field stores the value of
                // getPointerId, so the pointer can be found again after other fingers change its
                // index.
                if (trackedPointerIndex == -1) {
                    val xTouch = event.getX(index).toInt()
                    val yTouch = event.getY(index).toInt()
                    // A drag starts only inside the band around the frame and applies the scale
                    // from the first touch point at once.
                    if (scalingEnable && nearDrawnBounds(xTouch, yTouch)) {
                        trackedPointerIndex = event.getPointerId(index)
                        updateScaleByMotionEvent(
                                getScaleFromTouchPoints(
                                        xTouch,
                                        yTouch
                                )
                        )
                    }
                }
                // A down event is reported as handled even when no drag starts, so the view keeps
                // receiving the rest of the gesture.
                invalidate()
                handled = true
            }
            MotionEvent.ACTION_MOVE -> {
                // Searches by pointer id, because a pointer's index can change when other fingers
                // go down or up.
                for (i in 0 until event.pointerCount) {
                    val trackingPointerId = event.getPointerId(i)
                    if (trackedPointerIndex == trackingPointerId) {
                        val movePointerX = event.getX(i).toInt()
                        val movePointerY = event.getY(i).toInt()
                        updateScaleByMotionEvent(getScaleFromTouchPoints(movePointerX, movePointerY))
                        break
                    }
                }
                handled = true
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Only the tracked pointer's release ends the drag; a remaining finger does not
                // take over until a new down event.
                if (trackedPointerIndex == event.getPointerId(index)) {
                    trackedPointerIndex = -1
                }
                invalidate()
                handled = true
            }
            MotionEvent.ACTION_UP -> {
                // The final scale is reported through onResize before onResizeEnd, and a spoken
                // announcement tells accessibility users the page was resized.
                trackedPointerIndex = -1
                invalidate()
                resizeListener?.onResize(imageScale)
                resizeListener?.onResizeEnd()

                announceForAccessibility(resources.getString(R.string.page_resized_accessibility_label))
                handled = true
            }
            MotionEvent.ACTION_CANCEL -> {
                // Cancel ends tracking and calls onResizeEnd, but does not report a final scale or
                // redraw.
                trackedPointerIndex = -1
                handled = true
                resizeListener?.onResizeEnd()
            }
        }
        // The view's own handling (clickable) is combined with this method's flag.
        return super.onTouchEvent(event) || handled
    }

    /**
     * Kept as fields and reused on each touch down so the hit test allocates nothing.
     */
    private val innerTouchBounds = RectF()
    private val outerTouchBounds = RectF()
    private var trackedPointerIndex = -1
    /**
     * True inside drawnBounds grown by the radius but not inside it shrunk by the radius. Example:
     * bounds x 100..500, radius 24: x = 80 falls in 76..524 and outside 124..476, so it hits,
     * while the centre misses. When the bounds are narrower than twice the radius, the shrunk
     * rectangle inverts, RectF.contains returns false for it, and the whole grown rectangle
     * counts.
     */
    private fun nearDrawnBounds(xTouch: Int, yTouch: Int): Boolean {
        val bounds = handleTouchRadiusPixels.toFloat()
        outerTouchBounds.set(drawnBounds)
        outerTouchBounds.inset(-bounds, -bounds)
        innerTouchBounds.set(drawnBounds)
        innerTouchBounds.inset(bounds, bounds)
        return outerTouchBounds.contains(
                xTouch.toFloat(),
                yTouch.toFloat()
        ) && !innerTouchBounds.contains(xTouch.toFloat(), yTouch.toFloat())
    }

    /**
     * Height-to-width ratio of the unscaled union; nonZero keeps the division finite before the
     * first draw.
     */
    private val slopeCutoff: Float
        get() = originalImageHeight / nonZero(originalImageWidth)

    /**
     * The drag's scale is measured from the view centre. Comparing the touch direction with the
     * image's aspect ratio decides whether the finger is on a side edge (use |dx|) or the
     * top/bottom edge (use |dy|). Example: unscaled 800x600 in a 1000x800 view gives slope 0.75; a
     * touch at (900, 450) gives dx 400 and dy 50, a ratio of 0.125 < 0.75, so the scale is 400/400
     * = 1.0 before clamping.
     */
    private fun getScaleFromTouchPoints(touchX: Int, touchY: Int): Float {
        //Min scale is 0.3
        val minScale = 0.3f
        val slope = slopeCutoff
        val absoluteXTouch = abs(centerOn(touchX, viewWidth / 2f))
        val absoluteYTouch = abs(centerOn(touchY, viewHeight / 2f))
        var scaleFactor: Float
        scaleFactor = if (absoluteYTouch / nonZero(absoluteXTouch) < slope) {
            // In this case, use x-offset from center to determine scale factor.
            absoluteXTouch / nonZero(originalImageWidth / 2.0f)
        } else {
            // In this case, use y-offset from center to determine scale factor.
            absoluteYTouch / nonZero(originalImageHeight / 2.0f)
        }

        // The result is clamped to 0.3..maxScale; onDraw repeats the upper clamp.
        if (scaleFactor < minScale) {
            scaleFactor = minScale
        } else if (scaleFactor > maxScale) {
            scaleFactor = maxScale
        }

        return scaleFactor
    }

    /**
     * Null removes the listener; every callback site uses a safe call, so no callbacks are made
     * then.
     */
    fun setResizeListener(listener: OnResizeImageViewListener?) {
        resizeListener = listener
    }

    private var resizeListener: OnResizeImageViewListener? = null

    /**
     * onResize carries a final or clamped scale. onResizing carries the frame's width and height
     * as fractions of the view size during a drag. onResizeEnd fires on up or cancel.
     */
    interface OnResizeImageViewListener {
        fun onResize(scale: Float)

        fun onResizing(width: Float, height: Float)

        fun onResizeEnd()
    }

    /**
     * A pinch multiplies the current scale and clamps it to 0.3..1.0, independent of maxScale; it
     * redraws but notifies no listener.
     */
    private val scaleListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            imageScale *= detector.scaleFactor
            imageScale = Math.max(0.3f, Math.min(imageScale, 1.0f))
            invalidate()
            return true
        }
    }

    /**
     * Created during property initialization, which runs after the superclass constructor;
     * scaleListener is declared above so it is already set when passed here.
     */
    private val scaleDetector = ScaleGestureDetector(context, scaleListener)
    private val measuredRect = Rect()

    /**
     * Signed offset of a touch coordinate from zeroPoint; callers take its absolute value.
     */
    private fun centerOn(touch: Int, zeroPoint: Float): Float {
        return touch - zeroPoint
    }

    /**
     * Zero until a draw with a pageLayout has filled the unscaled bounds.
     */
    private val originalImageHeight: Float
        get() = unscaledBottom - unscaledTop

    private val originalImageWidth: Float
        get() = unscaledRight - unscaledLeft

    /**
     * Replaces an exact zero with a tiny value so divisions give large finite results. For
     * example, a touch with dx = 0 yields a huge ratio and so takes the y branch.
     */
    private fun nonZero(value: Float): Float {
        return if (value == 0f) {
            0.00001f
        } else value
    }

    /**
     * invalidate only schedules a draw, so the fractions sent to onResizing come from the bounds
     * of the previous draw, not from the scale just set.
     */
    private fun updateScaleByMotionEvent(scale: Float) {
        scaleImage(scale.toDouble())
        resizeListener?.onResizing((right - left) / viewWidth, (bottom - top) / viewHeight)
    }
}
