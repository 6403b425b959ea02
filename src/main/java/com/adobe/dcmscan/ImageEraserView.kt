package com.adobe.dcmscan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent

import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.util.ImageEraserOrMarkupCanvas
import com.adobe.dcmscan.util.MarkData
import com.adobe.dcmscan.util.MarkDrawing
import com.adobe.dcmscan.util.updatePaint

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A view for marking areas of an image that should be erased.
 * Most of the drawing logic is contained in the [ImageEraserOrMarkupCanvas] class. Once an image is set,
 * a background bitmap is generated from it by the canvas and shown in the view.
 */
class ImageEraserView : AnnotBaseImageView {

    /**
     * Base stroke width, scaled by strokeMultiplier when a mark starts.
     */
    override var paintStrokeWidth = 33F

    override val imageCanvas = ImageEraserOrMarkupCanvas()

    /**
     * Overlay paints start at width 0; onActionDown resizes them to each new mark's stroke width.
     */
    private var imageBackgroundOverridePaintLayer1 = imageCanvas.createPaint(
        toolMode,
        0f,
        color = Color.argb(64, 255, 255, 255)
    )
    private var imageBackgroundOverridePaintLayer2 = imageCanvas.createPaint(
        toolMode,
        0f,
        color = Color.argb(32, 255, 17, 219)
    )

    /**
     * @param context The context that is used by the [ImageEraserView].
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    /**
     * @param context The context that is used by the [ImageEraserView].
     * @param attrs The attributeSet that is used by the [ImageEraserView].
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * @param context The context that is used by the [ImageEraserView].
     * @param attrs The attributeSet that is used by the [ImageEraserView].
     * @param defStyle The defStyle that is used by the [ImageEraserView].
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context)
    }

    /**
     * Keeps only MarkData entries and returns them in a new list.
     */
    override val marks get() = ArrayList(imageCanvas.marks.filterIsInstance<MarkData>())

    override val allMarks get() = ArrayList(imageCanvas.allMarks.filterIsInstance<MarkData>())

    /**
     * Sets the current perspective of the image.
     * @param matrix The perspective matrix that is set.
     */
    fun setCurrentPerspective(matrix: Matrix) {
        // Replaces any earlier perspectives with this single matrix.
        imageCanvas.currentPerspectives = listOf(matrix)
    }

    override fun onActionDown(event: MotionEvent, isMultiTouch: Boolean, x: Float, y: Float) {
        focusPoint(event, curPoint)

        // Create a new mark.
        if (currentMark == null && toolMode != ImageEraserOrMarkupCanvas.MOVE) {
            // Reached only with no mark in progress and toolMode other than -1. For example, 33 *
            // 2 = 66 with a multiplier of 2.
            val currentPaint = paintStrokeWidth * strokeMultiplier
            currentMark = imageCanvas.startMark(toolMode, colorMode, userPaintColor, currentPaint)
            imageBackgroundOverridePaintLayer1.updatePaint(toolMode, currentPaint)
            imageBackgroundOverridePaintLayer2.updatePaint(toolMode, currentPaint)
        }

        currentMark?.apply {
            if (toolMode == ImageEraserOrMarkupCanvas.SCRIBBLE) {
                // Mode 0 builds a smoothed path and creates its drawing info once per mark.
                var markDrawingInfo = annotDrawing as MarkDrawing?
                if (markDrawingInfo == null) {
                    markDrawingInfo = imageCanvas.createMarkDrawingInfo(this)
                    annotDrawing = markDrawingInfo
                }
                smoothPathCreator.touchStart(
                    x,
                    y,
                    markDrawingInfo.path,
                    points
                )
            } else {
                // Other modes keep raw points and no path drawing.
                points.add(PointF(x, y))
                annotDrawing = null
            }
        }
    }

    override fun onActionUp(event: MotionEvent, isMultiTouch: Boolean, x: Float, y: Float) {
        onActionUp(event, isMultiTouch, strokeMultiplier, true)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)

        // Each new image resets zoom to the minimum scale.
        if (normalizedScale != minScale) {
            normalizedScale = minScale
        }

        // A null bitmap skips sizing, background generation and fitting.
        bm?.let {
            val width = it.width
            val height = it.height
            imageCanvas.setImageDimensions(width, height)
            // The coroutine is dispatched rather than run inline, so fitImageToView runs before
            // the background is set. On null, the previous background stays and the failure is
            // tracked.
            GlobalScope.launch(Dispatchers.Main) {
                imageCanvas.generateBackgroundBitmap(it)?.let { bitmap ->
                    backgroundBitmap = bitmap
                    invalidate()
                } ?: DCMScanAnalytics.getInstance().trackOperationMagicCleanBackgroundImageCallFailed()
            }
            fitImageToView()
        }
    }
}
