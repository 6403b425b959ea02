/*
 * Records an ordered list of annotation marks and stamps, and draws them over a scanned image
 * either as markup or as erasing strokes for MagicCleanup. Committed marks are baked into an
 * offscreen checkpoint bitmap up to a cached index. onDraw copies that bitmap and then draws only
 * the marks past the checkpoint, plus the mark being drawn. Every edit goes through annotOpManager
 * and then moves or resets the checkpoint, so the cache stays in step with the list.
 * setImageDimensions must run before marks can be started or drawn. setBackgroundBitmap then
 * supplies the shader that AUTO_BACKGROUND strokes paint with.
 */
package com.adobe.dcmscan.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.compose.runtime.mutableStateOf
import com.adobe.dcmscan.algorithms.handleMCErrors
import com.adobe.magic_clean.CameraCleanUtils
import com.adobe.magic_clean.SmartEraserAndroidShim
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Manages drawing an assortment of drawing operations(markup + MagicCleanup(MC)) on a Bitmap
 */
class ImageEraserOrMarkupCanvas {
    @IntDef(
        SCRIBBLE,
        STRAIGHT_LINE,
        BOX,
        MOVE
    )
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.LOCAL_VARIABLE)
    @Retention(AnnotationRetention.SOURCE)
    internal annotation class ToolMode

    @IntDef(
        AUTO_BACKGROUND,
        COLOR_FILL,
        ORIGINAL_IMAGE
    )
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.LOCAL_VARIABLE)
    @Retention(AnnotationRetention.SOURCE)
    internal annotation class ColorMode

    /**
     * Tag passed to ScanLog and handleMCErrors for this class's messages.
     */
    val LOG_TAG = ImageEraserOrMarkupCanvas::class.java.simpleName

    // misc flags
    var isInitialized = false // Indicates whether or not the setImageDimensions has been called
    var forMarkup: Boolean = false // Whether or not the Canvas is use for Markup
    var enableBetaFeatures: Boolean = false // Whether or not Beta Features are enabled for MagicCleanup

    // current view information
    var currentPerspectives: List<Matrix> = listOf(Matrix())
    /**
     * Copied into each new mark and stamp, and compared in createMarkDrawingInfo to rescale markup
     * stroke widths.
     */
    var canvasScale: Float = 1f


    // internal data
    private val copyPaint = Paint()
    private val smoothPathCreator = SmoothPathCreator()
    private var backgroundBitmapShader: BitmapShader? = null
    /**
     * An 8x8 placeholder until setImageDimensions replaces it with a bitmap of the image size; it
     * holds the pixels of marks below currentCheckpointPosition.
     */
    private var colorCheckpointBitmap = createBitmapAndCanvas(8, 8)
    var annotOpManager = AnnotOpManager() // Collection of mark data and ops for undo/redo support

    // selector
    private var selectedMarkPosition = -1

    // caching information
    private var currentCheckpointPosition = -1
    private var drawableWidth = 0
    private var drawableHeight = 0
    /**
     * Only right and bottom are ever set, so the layer saved in onDraw spans (0,0) to the image
     * size.
     */
    private var drawableRect = RectF()

    fun canUndo() = annotOpManager.canUndo()
    /**
     * Resetting the cache to -1 discards baked pixels that may include the undone mark; the next
     * onDraw redraws every mark from index 0.
     */
    fun undo() {
        annotOpManager.undo()
        updateCachedBitmapToPosition(-1)
    }

    fun canRedo() = annotOpManager.canRedo()
    fun redo() {
        annotOpManager.redo()
        updateCachedBitmapToPosition(-1)
    }

    private fun getStrokePositionFromAnnotId(annotId: Int?): Int {
        return annotId?.let{
            annotOpManager.idMap.keys.toTypedArray().indexOf(annotId)
        } ?: -1
    }

    /**
     * Bakes every mark into the checkpoint bitmap and returns that same bitmap object, not a copy.
     * Clearing isInitialized makes later startMark, startStamp and onDraw calls do nothing until
     * setImageDimensions runs again.
     */
    fun finalize(): Bitmap? {
        if (isInitialized && (annotOpManager.annotDataList.isNotEmpty()) && (currentMarkPosition > 0)) {
            isInitialized = false
            updateCachedBitmapToPosition(currentMarkPosition)
            return colorCheckpointBitmap.bitmap
        }
        return null
    }

    /**
     * Returns the position in the current markList
     * Returns 0 if there are no elements in the markList
     */
    val currentMarkPosition : Int
        get() {
            // Equals the list size, so caching and drawing always cover every mark in the list.
            return annotOpManager.annotDataList.count()
        }

    val currentMarksSize: Int
        get() = annotOpManager.annotDataList.size

    val currentMarksSizeWithoutShapes: Int
        get() = annotOpManager.annotDataList.filterIsInstance<MarkData>().size

    /**
     * Gets subList of marks from start to current position, excluding position itself
     * Returns empty ArrayList if there are no marks
     */
    val marks : ArrayList<AnnotData>
        get() {
            if (annotOpManager.annotDataList.isNotEmpty()) {
                // The copy lets callers change the returned list without touching annotOpManager;
                // allMarks below returns the live list instead.
                return ArrayList(annotOpManager.annotDataList.subList(0, currentMarkPosition.coerceIn(0, annotOpManager.annotDataList.size)))
            }
            return ArrayList()
        }
    val allMarks : ArrayList<AnnotData>
        get() = annotOpManager.annotDataList

    /**
     * Builds a new drawing for each mark and stamp without storing it on the mark; other AnnotData
     * types are dropped.
     */
    fun convertToAnnotDrawing(marks: List<AnnotData>): List<AnnotDrawing> {
        return marks.mapNotNull {
            when (it) {
                is MarkData -> createMarkDrawingInfo(it)
                is StampData -> createStampDrawingInfo(it)
                else -> null
            }
        }
    }

    /**
     * Builds the drawing lazily and only when none is stored, so clearing annotDrawing forces a
     * rebuild with the current perspectives, scale and background shader.
     */
    fun validateAnnotDrawing(annotData: AnnotData) {
        if (annotData is MarkData && annotData.annotDrawing == null) {
            annotData.annotDrawing = createMarkDrawingInfo(annotData)
        } else if (annotData is StampData && annotData.annotDrawing == null) {
            annotData.annotDrawing = createStampDrawingInfo(annotData)
        }
    }

    /**
     * Sets a mark.
     */
    fun setMark(mark: AnnotData) {
        annotOpManager.CreateOp(mark)
        // Dropping the stored drawing makes validateAnnotDrawing rebuild it for this canvas's
        // perspectives and shader.
        mark.annotDrawing = null
    }

    /**
     * Sets list of marks.
     */
    fun setMarks(marks: List<AnnotData>, newPosition: Int = marks.size) {
        // Clears the manager and the cache, re-adds each mark in order, bakes them all, and then
        // calls updateBaseOpPointer after the replay.
        annotOpManager.removeAllAnnots()
        updateCachedBitmapToPosition(-1)

        for (mark in marks) {
            setMark(mark)
        }
        updateCachedBitmapToPosition(currentMarkPosition)
        annotOpManager.updateBaseOpPointer()
    }
    /**
     * Sets color type of a mark
     */
    fun setMarkColor(mark: AnnotData, newColor: Int, selectedMarkPosition: Int, colorType: AnnotOp.ColorType, isFinal: Boolean) {
        annotOpManager.ColorOp(mark, newColor, colorType, isFinal)
        // Marks below the checkpoint are already baked into the bitmap, so only then is the cache
        // reset. Later marks are redrawn live by onDraw.
        if (selectedMarkPosition <= currentCheckpointPosition) {
            updateCachedBitmapToPosition(-1)
        }
    }
    /**
     * Sets color visibility of a mark
     */
    fun setMarkVisibility(mark: AnnotData, newVisibility: Boolean, selectedMarkPosition: Int, colorType: AnnotOp.ColorType) {
        annotOpManager.ColorVisibilityOp(mark, newVisibility, colorType)
        if (selectedMarkPosition <= currentCheckpointPosition){
            updateCachedBitmapToPosition(-1)
        }
    }

    /**
     * Sets the transformation matrix of a mark
     */
    fun setMarkConcatTransform(mark: AnnotData, additionalTransform: Matrix, temp: Boolean = false) {
        // A transform can move a mark anywhere in the list, so the cache is always reset.
        annotOpManager.TransformOp(mark, additionalTransform, temp)
        updateCachedBitmapToPosition(-1)
    }
    /**
     * Deletes a mark object
     */
    fun deleteMark(mark: AnnotData) {
        // Deletes the instance stored under the mark's id rather than the argument itself; unknown
        // ids are only logged.
        val annotData: AnnotData? = annotOpManager.idMap[mark.id]
        if (null != annotData) {
            annotOpManager.DeleteOp(annotData)
        } else {
            ScanLog.e(LOG_TAG, "deleteMark encountered non existing AnnotData")
        }
        updateCachedBitmapToPosition(-1)
    }

    /**
     * True while no shader exists yet but at least one mark paints with AUTO_BACKGROUND, whose
     * strokes have nothing to sample until setBackgroundBitmap runs.
     */
    fun waitingForBackgroundBitmap() = (backgroundBitmapShader == null) && annotOpManager.annotDataList.hasAutoBackground()

    private fun clear(drawableBitmap: DrawableBitmap) {
        drawableBitmap.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
    }

    /**
     * Bounds are taken from the checkpoint bitmap, which has the image size after
     * setImageDimensions.
     */
    private fun isTouchWithinBorders(x: Int, y: Int) = (x in 0 until colorCheckpointBitmap.bitmap.width) && (y in 0 until colorCheckpointBitmap.bitmap.height)

    /**
     * Returns the color at the point [imageX], [imageY] on the image
     * imageX and imageY are the coordinates on the image of the point needed
     */
    fun getColorOnPoint(imageX: Int, imageY:Int) : Int {
        // Baking every mark first makes the sampled pixel reflect all committed marks.
        updateCachedBitmapToPosition(currentMarkPosition)
        if (isTouchWithinBorders(imageX, imageY)) {
            val px = colorCheckpointBitmap.bitmap.getPixel(imageX, imageY)
            // Only pixels with nonzero alpha count. Areas no mark has painted, or that
            // ORIGINAL_IMAGE marks cleared, stay transparent and yield 0.
            if (px and 0xff000000.toInt() != 0) return px
        }
        return 0
    }

    fun startMark(@ToolMode toolMode: Int, @ColorMode colorMode: Int, color: Int, strokeWidth: Float, imageIndex: Int = 0): MarkData? {
        if (!isInitialized) return null // Canvas not initialized

        // Bakes all committed marks so onDraw only has to draw the new mark live on top of the
        // bitmap.
        updateCachedBitmapToPosition(currentMarkPosition)

        return MarkData(
            toolMode = toolMode,
            colorMode = colorMode,
            markColor = mutableStateOf(color),
            strokeWidth = strokeWidth,
            canvasScale = canvasScale,
            markPerspective = currentPerspectives.getOrNull(imageIndex) ?: Matrix(),
            index = imageIndex
        )
    }

    /**
     * Starts a [StampData]
     * @param context Context used to load resource from
     * @param drawableId ID of the drawable resource
     * @param initialPosition Initial position to place the stamp. Typically, where the user tapped
     * @param defaultSize Initial size to scale the stamp. Stamp will be scaled from its initial size such that its larger side
     *                    will be exactly [defaultSize]. Default of 0 to not scale stamp.
     * @param adjustScale Additional scale to apply to the stamp such that when the stamp is drawn to the final output,
     *                    its size will be [defaultSize]. Default of 1.0f
     * @param imageIndex Index of image this stamp will be drawn to. If not specified, defaults to 0
     */
    fun startStamp(
        context: Context,
        @DrawableRes drawableId: Int,
        initialPosition: PointF,
        @ColorInt initialColor: Int,
        defaultSize: Int = 0,
        adjustScale: Float = 1.0f,
        imageIndex: Int = 0
    ): StampData? {
        if (!isInitialized) return null // Canvas not initialized

        updateCachedBitmapToPosition(currentMarkPosition)

        val stamp = StampData(
            context = context,
            drawableId = drawableId,
            canvasScale = canvasScale,
            initialPosition = initialPosition,
            stampPerspective = currentPerspectives.getOrNull(imageIndex) ?: Matrix(),
            imageIndex = imageIndex
        )

        // If fillColor is transparent, don't allow user to set fillColor
        stamp.pathDataList.firstOrNull{ it.isFill }?.let {
            // A fill whose paint alpha is 0 is treated as absent, so its fill colour is hidden
            // from the user.
            if (it.paint.alpha == 0) stamp.setFillColorVisible(false)
        }

        // Scale the stamp so that its larger side matches defaultSize
        if (defaultSize > 0) {
            // Int divided by Float gives a Float. For defaultSize 200, bounds 400x100 and
            // adjustScale 2, scale = 200 / 400 / 2 = 0.25.
            val scale = defaultSize / max(stamp.bounds.width(), stamp.bounds.height()) / adjustScale
            stamp.applyOperationTransform(Matrix().apply { postScale(scale, scale) })
        }

        return stamp
    }

    /**
     * Create the [MarkDrawing] information necessary to draw the mark
     */
    fun createMarkDrawingInfo(mark: MarkData): MarkDrawing {
        // Update the paint_data for the path
        val drawBitmapXfermode = when (mark.colorMode) {
            // CLEAR makes the stroke erase pixels in the layer saved by onDraw, so whatever lies
            // beneath the layer shows through.
            ORIGINAL_IMAGE -> PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            else -> null
        }
        // For AUTO_BACKGROUND the shader supplies the colours. Opaque white only keeps the paint's
        // alpha at full.
        val color = if (mark.colorMode == AUTO_BACKGROUND) Color.WHITE else mark.strokeColor.value

        val paint = createPaint(mark.toolMode, mark.strokeWidth, color, drawBitmapXfermode)
        if (mark.colorMode == AUTO_BACKGROUND) {
            paint.shader = backgroundBitmapShader
        }
        // check to see if canvas size has changed
        val docScale = canvasScale
        if (forMarkup && docScale != mark.canvasScale) {
            // For example, a mark drawn at canvasScale 2 and redrawn at 1 gets half its stroke
            // width, keeping its look relative to the document.
            paint.strokeWidth = paint.strokeWidth * (docScale / mark.canvasScale)
        }

        // Update the path_data for the current path
        val path = Path()
        if (mark.points.isNotEmpty()) {
            // Scribbles replay every point through the smoother into the given path. Lines and
            // boxes need at least two points and use only the first and last.
            if (mark.toolMode == SCRIBBLE) {
                smoothPathCreator.touchStart(mark.points[0].x, mark.points[0].y, path, null)
                for (p in mark.points.subList(1, mark.points.size)) {
                    smoothPathCreator.touchMove(p.x, p.y)
                }
                smoothPathCreator.touchUp()
            } else if (mark.points.size >= 2) {
                path.updatePath(mark.toolMode, mark.points.first(), mark.points.last())
            }
        }

        var currentToMarkPerspective: Matrix? = null
        var markToCurrentPerspective: Matrix? = null

        val currentPerspective = currentPerspectives.getOrNull(mark.imageIndex) ?: Matrix()
        // Maps mark coordinates to the current view: the inverse of the mark's perspective,
        // followed by the current one.
        if (currentPerspective != mark.perspective) {
            currentToMarkPerspective = Matrix()
            mark.perspective.invert(currentToMarkPerspective)
            currentToMarkPerspective.postConcat(currentPerspective)
            // The eraser keeps the matrix for MarkDrawing, and AUTO_BACKGROUND also gets its
            // inverse. Markup instead bakes the mapping into the path and passes no matrix.
            if (!forMarkup) {
                if (mark.colorMode == AUTO_BACKGROUND) {
                    markToCurrentPerspective = Matrix()
                    currentToMarkPerspective.invert(markToCurrentPerspective)
                }
            } else {
                path.transform(currentToMarkPerspective)
                currentToMarkPerspective = null
            }
        }

        return MarkDrawing(path, paint, currentToMarkPerspective, markToCurrentPerspective)
    }

    fun createStampDrawingInfo(stamp: StampData): StampDrawing {
        val drawingMatrix = Matrix()
        val currentPerspective = currentPerspectives.getOrNull(stamp.imageIndex) ?: Matrix()
        if (currentPerspective != stamp.perspective) {
            // Left as identity when the perspectives match; otherwise it maps the stamp's
            // perspective into the current one.
            stamp.perspective.invert(drawingMatrix)
            drawingMatrix.postConcat(currentPerspective)
        }

        return StampDrawing(
            pathDataList = stamp.pathDataList,
            strokeColor = if (stamp.useOriginalStrokeColor) null else stamp.strokeColor.value,
            fillColor = if (stamp.useOriginalFillColor) null else stamp.fillColor.value,
            drawingMatrix = drawingMatrix,
            operationMatrix = stamp.operationMatrix
        )
    }

    /**
     * Finalizes the mark by saving it in the list of marks
     */
    fun commitMark(context: Context, markData: MarkData, minSize: Int) {
        if (markData.isValid()) {
            validateAnnotDrawing(markData)
            if (markData.colorMode == AUTO_BACKGROUND) {
                // A drawing built before setBackgroundBitmap has no shader, so the current one is
                // attached here.
                if (markData.annotDrawing?.colorPaint?.shader == null) {
                    markData.annotDrawing?.colorPaint?.shader = backgroundBitmapShader
                }
            }
            markData.setCornerPoints(minSize)

            // The mark is appended, and the cache then advances to bake it.
            annotOpManager.CreateOp(markData)
            updateCachedBitmapToPosition(currentMarkPosition)
        } else {
            ScanLog.e(LOG_TAG, "commitMark attempted to create invalid MarkData!")
        }
    }

    /**
     * Finalize the stamp by saving it into the list of marks
     */
    fun commitStamp(stampData: StampData) {
        if (stampData.isValid()) {
            annotOpManager.CreateOp(stampData)
            // Invalid stamps are logged and never enter the list or the cache.
            updateCachedBitmapToPosition(currentMarkPosition)
        } else {
            ScanLog.e(LOG_TAG, "commitStamp attempted to create invalid StampData!")
        }
    }

    private fun createBitmapAndCanvas(w: Int, h: Int): DrawableBitmap {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        return DrawableBitmap(bitmap, canvas)
    }

    /**
     * Sets up the size of the image on which to draw
     */
    fun setImageDimensions(width: Int, height: Int) {
        drawableWidth = width
        drawableHeight = height
        drawableRect.right = drawableWidth.toFloat()
        drawableRect.bottom = drawableHeight.toFloat()

        // A new blank cache of the image size is made, and position -1 marks it as holding no
        // marks.
        colorCheckpointBitmap = createBitmapAndCanvas(width, height)
        clear(colorCheckpointBitmap)
        currentCheckpointPosition = -1
        isInitialized = true
    }

    /**
     * Sets up the image on which to draw
     */
    fun setBackgroundBitmap(bm: Bitmap, removeTransparency: Boolean = true) {
        if (isInitialized) {
            // Make every pixel of the background fully opaque
            var backgroundBitmap = bm
            if (removeTransparency) {
                backgroundBitmap = if (bm.isMutable) {
                    bm
                } else {
                    // An immutable bitmap cannot be drawn into, so it is copied as mutable
                    // ARGB_8888. The caller's original is recycled and must not be used
                    // afterwards.
                    val rgbBitmap = bm.copy(Bitmap.Config.ARGB_8888, true)
                    bm.recycle()
                    rgbBitmap
                }
                val pixelOpaque = Canvas(backgroundBitmap)
                // ADD with opaque black adds zero to every colour channel and saturates alpha to
                // 255, making every pixel fully opaque.
                pixelOpaque.drawColor(0xff000000.toInt(), PorterDuff.Mode.ADD)
            }

            backgroundBitmapShader = BitmapShader(
                backgroundBitmap, // image used
                Shader.TileMode.REPEAT, // tile mode for x axis
                Shader.TileMode.REPEAT
            ) // tile mode for y axis
            // AUTO_BACKGROUND marks switch to the new shader. Because the cached pixels used the
            // old one, the cache is cleared and then fully rebaked.
            var needsUpdate = false
            for (pathHistory in annotOpManager.annotDataList) {
                if (pathHistory is MarkData && pathHistory.colorMode == AUTO_BACKGROUND) {
                    ((pathHistory.annotDrawing as? MarkDrawing)?.paint)?.shader = backgroundBitmapShader
                    needsUpdate = true
                }
            }
            if (needsUpdate) {
                updateCachedBitmapToPosition(-1)
                updateCachedBitmapToPosition(currentMarkPosition)
            }
        }
    }

    suspend fun generateBackgroundBitmap(bitmap: Bitmap): Bitmap? {
        // Runs on a companion dispatcher backed by one thread, shared by all instances, so
        // MagicCleanup background jobs run one at a time. A non-success result gives null.
        return withContext(MCBackgroundDispatcher) {
            try {
                val smartEraser = SmartEraserAndroidShim()
                val smartEraserInput = CameraCleanUtils.EraserInput(bitmap)
                smartEraserInput.mEnableBetaFeatures = enableBetaFeatures
                val smartEraserOutput = CameraCleanUtils.EraserOutput()
                if (smartEraser.Initialize(smartEraserInput, smartEraserOutput) == CameraCleanUtils.CameraResult.kCameraResultSuccess) {
                    smartEraserOutput.mBackgroundBmp
                } else {
                    null
                }
            } catch (e: Error) {
                handleMCErrors(e, LOG_TAG)
                null
            }
        }
    }

    /**
     * Create the paint_data object
     */
    fun createPaint(@ToolMode toolMode: Int, width: Float, color: Int, xfermode: PorterDuffXfermode?=null): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // BOX paints filled rectangles, and SCRIBBLE uses round caps; lines and boxes use butt
        // caps.
        paint.style = if (toolMode == BOX) Paint.Style.FILL else Paint.Style.STROKE
        paint.strokeCap = if (toolMode == SCRIBBLE) Paint.Cap.ROUND else Paint.Cap.BUTT
        paint.strokeWidth = width
        paint.color = color
        if (xfermode != null) {
            paint.xfermode = xfermode
        }
        return paint
    }

    /**
     * The position is clamped to -1..currentMarkPosition. Moving backwards, or passing -1, clears
     * the bitmap; marks from the checkpoint up to position - 1 are then drawn on. With checkpoint
     * 3 and position 5, indices 3 and 4 are drawn. Position 2 clears the bitmap, draws 0 and 1,
     * and sets checkpoint 2.
     */
    fun updateCachedBitmapToPosition(position: Int) {
        var position = position
        position = max(-1, min(position, currentMarkPosition))

        if (position < currentCheckpointPosition || -1 == position) {
            currentCheckpointPosition = -1
            clear(colorCheckpointBitmap)
        }

        for ((index, mark) in annotOpManager.annotDataList.withIndex()) {
            // After a clear the checkpoint is -1, so this condition holds from index 0.
            if (currentCheckpointPosition <= index && index < position) {
                validateAnnotDrawing(mark)
                mark.annotDrawing?.draw(colorCheckpointBitmap.canvas, null)
            }
        }
        currentCheckpointPosition = position
    }

    /**
     * Draws the path_data on the canvas using the associated paint_data property
     */
    fun onDraw(canvas: Canvas, currentMark: AnnotData?, overrideCurrentPaintBackground: Paint?=null, overrideCurrentMarkPaint: Paint?=null) {
        if (!isInitialized) {
            return
        }
        var i = 0
        // Drawing into a separate layer limits CLEAR strokes to erasing marks, not the canvas
        // content beneath.
        canvas.saveLayer(drawableRect, null)
        // At 0 or -1 the bitmap holds nothing to copy.
        if (currentCheckpointPosition > 0) {
            canvas.drawBitmap(colorCheckpointBitmap.bitmap, 0f, 0f, copyPaint)
        }
        while (i < currentMarkPosition && i < annotOpManager.annotDataList.size) {
            val pathHistory = annotOpManager.annotDataList[i]
            // Marks below the checkpoint are skipped because the bitmap already shows them.
            if (currentCheckpointPosition <= i) {
                // The current mark is skipped here and drawn last with its override paint, unless
                // it is a stamp. A stamp is drawn in the loop and again below.
                if (pathHistory !is StampData && pathHistory != currentMark) {
                    validateAnnotDrawing(pathHistory)
                    pathHistory.annotDrawing?.draw(canvas, null)
                } else if (pathHistory is StampData) {
                    validateAnnotDrawing(pathHistory)
                    pathHistory.annotDrawing?.draw(canvas, null)
                }
            }
            i++
        }

        if (currentMark != null) {
            validateAnnotDrawing(currentMark)
            // The optional background paint draws a first pass of the current mark underneath its
            // colour pass.
            if (overrideCurrentPaintBackground != null) {
                currentMark.annotDrawing?.draw(canvas, overrideCurrentPaintBackground)
            }
            // The colour pass uses overrideCurrentMarkPaint when given, otherwise the drawing's
            // colorPaint.
            currentMark.annotDrawing?.draw(canvas, overrideCurrentMarkPaint ?: currentMark.annotDrawing?.colorPaint )
        }
        canvas.restore()
    }

    private data class DrawableBitmap(val bitmap: Bitmap, val canvas: Canvas)

    companion object {
        /**
         * MOVE is the only negative tool mode. createPaint, updatePaint and updatePath treat it
         * like STRAIGHT_LINE or leave the path alone.
         */
        const val MOVE = -1
        const val SCRIBBLE = 0
        const val STRAIGHT_LINE = 1
        const val BOX = 2

        /**
         * MagicCleanUp backgroundBitmap creator dispatcher
         */
        val MCBackgroundDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        const val AUTO_BACKGROUND = 0
        const val COLOR_FILL = 1
        const val ORIGINAL_IMAGE = 2

    }


}

/**
 * Applies the same style and cap rules as createPaint to an existing paint, but leaves its colour
 * and xfermode unchanged.
 */
internal fun Paint.updatePaint(toolMode: Int, width: Float) {
    style = if (toolMode == ImageEraserOrMarkupCanvas.BOX) {
        Paint.Style.FILL
    } else {
        Paint.Style.STROKE
    }
    strokeCap = if (toolMode == ImageEraserOrMarkupCanvas.SCRIBBLE) {
        Paint.Cap.ROUND
    } else {
        Paint.Cap.BUTT
    }
    strokeWidth = width
}

internal fun Path.updatePath(
                             toolMode: Int,
                             startPoint: PointF,
                             endPoint: PointF
) {
    // Only STRAIGHT_LINE and BOX rebuild the path; any other mode leaves it untouched.
    when(toolMode) {
        // Straight line between the two points
        ImageEraserOrMarkupCanvas.STRAIGHT_LINE -> {
            reset()
            moveTo(startPoint.x, startPoint.y)
            lineTo(endPoint.x, endPoint.y)
        }
        // Rectangle spanned by the two points
        ImageEraserOrMarkupCanvas.BOX -> {
            reset()
            // Ordering the corners lets a drag in any direction give the same rectangle. For start
            // (10,50) and end (30,20), the box spans (10,20) to (30,50).
            val minX = min(startPoint.x, endPoint.x)
            val minY = min(startPoint.y, endPoint.y)
            val maxX = max(startPoint.x, endPoint.x)
            val maxY = max(startPoint.y, endPoint.y)
            moveTo(minX, minY)
            lineTo(maxX, minY)
            lineTo(maxX, maxY)
            lineTo(minX, maxY)
            close()
        }

    }
}

/**
 * True if any entry is a MarkData with AUTO_BACKGROUND; stamps and other types never count.
 */
internal fun ArrayList<AnnotData>.hasAutoBackground(): Boolean {
    return any { (it as? MarkData)?.colorMode == ImageEraserOrMarkupCanvas.AUTO_BACKGROUND }
}
