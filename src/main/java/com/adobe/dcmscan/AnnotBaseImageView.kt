package com.adobe.dcmscan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.util.AnnotData
import com.adobe.dcmscan.util.AnnotOp
import com.adobe.dcmscan.util.AnnotOpManager
import com.adobe.dcmscan.util.ImageEraserOrMarkupCanvas
import com.adobe.dcmscan.util.MarkData
import com.adobe.dcmscan.util.SmoothPathCreator
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

/**
 * The image view that markup and cleanup draw on: shows the page bitmap fitted into the view,
 * zooms with two fingers, turns one-finger touches into image coordinates for [onActionDown],
 * [onActionMove] and [onActionUp], and draws the marks of [imageCanvas] over the bitmap. It also
 * keeps the selected mark, the page perspectives and the counts the screens report to analytics.
 */
abstract class AnnotBaseImageView : AppCompatImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /** A page of the image: where it sits (its anchor) and how its marks are placed on it. */
    data class ImagePerspective(val anchorPoint: PointF, val perspective: Matrix)

    /** The latest mark and how many marks there are, as reported at a stroke checkpoint. */
    class CurrentMark(val currentMarkData: AnnotData?, val currentMarkCount: Int)

    /** The screens' callbacks, see [setEraserMarkupListener]. */
    class MarkupListener(
        val onMarkCreated: () -> Unit,
        val onSelectedMarkCleared: () -> Unit,
        val onSelectedMarkVisibilitySet: () -> Unit,
        val onSelectedMarkColorSet: () -> Unit,
        val onMarkSelected: (AnnotData?) -> Unit,
        val onShowTwoFingerHintIfNeeded: (Boolean, Boolean) -> Boolean,
        val onShowMarkupHint: (Float) -> Unit,
    )

    protected val LOG_TAG: String = javaClass.simpleName

    abstract val imageCanvas: ImageEraserOrMarkupCanvas
    abstract val marks: List<AnnotData>
    abstract val allMarks: List<AnnotData>
    open var paintStrokeWidth: Float = 12f

    // ---- drawing state ----
    var toolMode: Int = ImageEraserOrMarkupCanvas.SCRIBBLE
        private set
    var colorMode: Int = ImageEraserOrMarkupCanvas.AUTO_BACKGROUND
        private set
    var userPaintColor: Int = Color.BLACK
        protected set
    var imageRotation: Int = 0
        private set
    var currentMark: MarkData? = null
    protected val smoothPathCreator = SmoothPathCreator()
    var markupListener: MarkupListener? = null
        protected set
    var showNewFeatures: Boolean = true
    val shouldShowNewFeatures: Boolean get() = showNewFeatures
    var shouldLockScaleToAspectRatio: Boolean = false
        protected set
    var canvasScale: Float
        get() = imageCanvas.canvasScale
        set(value) {
            imageCanvas.canvasScale = value
        }
    var backgroundBitmap: Bitmap? = null
        set(value) {
            field = value
            value?.let { imageCanvas.setBackgroundBitmap(it) }
        }
    val annotOpManager: AnnotOpManager get() = imageCanvas.annotOpManager

    // ---- pages and selection ----
    var imagePerspectives: List<ImagePerspective> = emptyList()
        protected set
    var selectedMarkPosition: Int = -1
    val selectedMark: AnnotData? get() = if (selectedMarkPosition > -1) marks.getOrNull(selectedMarkPosition) else null
    /** The perspective of the page the selected mark is on. */
    val currentPerspective: Matrix
        get() = imagePerspectives.getOrNull(selectedMark?.imageIndex ?: 0)?.perspective ?: Matrix()
    protected val minSelectionBoxSize: Float get() = MIN_SELECTION_BOX_DP * resources.displayMetrics.density

    // ---- zoom ----
    protected lateinit var scaleDetector: ScaleGestureDetector
    var normalizedScale: Float = 1f
    protected val minScale = 1f
    protected val maxScale = 5f
    protected var scaleToFitView: Float = 1f
    protected var viewWidth = 0
    protected var viewHeight = 0
    protected val drawableWidth: Float get() = (drawable?.intrinsicWidth ?: 0).toFloat()
    protected val drawableHeight: Float get() = (drawable?.intrinsicHeight ?: 0).toFloat()
    protected val drawableRect: RectF get() = RectF(0f, 0f, drawableWidth, drawableHeight)
    private val fitMatrix = Matrix()
    private val zoomMatrix = Matrix()
    private val drawingMatrix = Matrix()
    protected val inverseDrawingMatrix = Matrix()
    protected val curPoint = point(0f, 0f)
    private val lastFocus = point(0f, 0f)
    private var gestureWasMultiTouch = false
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    /** The image's scale on screen. */
    val imageScale: Float get() = scaleToFitView * normalizedScale
    /** Stroke widths are divided by the image's scale on screen so strokes look the same size at any zoom. */
    val strokeMultiplier: Float get() = if (imageScale > 0f) 1f / (imageScale) else 1f
    /** Where the image is on screen, in view coordinates. */
    val imageBoundsRect: RectF get() = RectF(drawableRect).also { drawingMatrix.mapRect(it) }

    // ---- analytics counts ----
    var strokeOnSessionCount = 0
        private set
    val strokeSizeChanges = ArrayList<Float>()
    var fillWithColorCount = 0
        private set
    var fillWithSurroundingColorCount = 0
        private set
    var immediateUndoZoomCount = 0
        private set
    val currentMarksSizeWithoutShapes: Int get() = imageCanvas.currentMarksSizeWithoutShapes
    private var lastActionWasUndo = false

    /** Sets up the zoom gesture; the subclasses call it from their constructors. */
    protected fun init(context: Context) {
        scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val newScale = (normalizedScale * detector.scaleFactor).coerceIn(minScale, maxScale)
                val factor = newScale / normalizedScale
                normalizedScale = newScale
                zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
                if (lastActionWasUndo) {
                    immediateUndoZoomCount++
                    lastActionWasUndo = false
                }
                updateDrawingMatrix()
                markupListener?.onShowMarkupHint?.invoke(strokeMultiplier)
                return true
            }
        })
        isClickable = true
    }

    // ---- settings from the screens ----
    fun setStrokeWidth(width: Float) {
        if (width != paintStrokeWidth) {
            strokeSizeChanges.add(width)
            paintStrokeWidth = width
        }
    }

    fun setStrokeWidth(width: Int) = setStrokeWidth(width.toFloat())

    fun setColor(color: Int) {
        userPaintColor = color
    }

    fun setToolMode(mode: Int) {
        toolMode = mode
    }

    fun setColorMode(mode: Int) {
        colorMode = mode
    }

    fun setImageRotation(rotation: Int) {
        imageRotation = rotation
    }

    fun setLockScaleToAspectRatio(lock: Boolean) {
        shouldLockScaleToAspectRatio = lock
    }

    fun setImageCanvasAnnotOpManager(manager: AnnotOpManager) {
        imageCanvas.annotOpManager = manager
    }

    fun setCurrentPerspectives(perspectives: List<ImagePerspective>) {
        imagePerspectives = perspectives
        imageCanvas.currentPerspectives = perspectives.map { it.perspective }.ifEmpty { listOf(Matrix()) }
        invalidate()
    }

    fun setMarks(marks: List<AnnotData>, position: Int) {
        imageCanvas.setMarks(marks, position)
        invalidate()
    }

    fun setEraserMarkupListener(
        onMarkCreated: () -> Unit,
        onSelectedMarkCleared: () -> Unit,
        onSelectedMarkVisibilitySet: () -> Unit,
        onSelectedMarkColorSet: () -> Unit,
        onMarkSelected: (AnnotData?) -> Unit,
        onShowTwoFingerHintIfNeeded: (Boolean, Boolean) -> Boolean,
        onShowMarkupHint: (Float) -> Unit,
    ) {
        markupListener = MarkupListener(
            onMarkCreated, onSelectedMarkCleared, onSelectedMarkVisibilitySet, onSelectedMarkColorSet,
            onMarkSelected, onShowTwoFingerHintIfNeeded, onShowMarkupHint
        )
    }

    // ---- edits ----
    fun undo() {
        clearSelectedMark()
        imageCanvas.undo()
        lastActionWasUndo = true
        invalidate()
    }

    fun redo() {
        clearSelectedMark()
        imageCanvas.redo()
        lastActionWasUndo = false
        invalidate()
    }

    fun clearSelectedMark() {
        if (selectedMarkPosition > -1) {
            selectedMarkPosition = -1
            markupListener?.onSelectedMarkCleared?.invoke()
            invalidate()
        }
    }

    fun deleteSelectedMark() {
        selectedMark?.let { imageCanvas.deleteMark(it) }
        clearSelectedMark()
    }

    fun setSelectedMarkConcatTransform(transform: Matrix, temp: Boolean) {
        selectedMark?.let { imageCanvas.setMarkConcatTransform(it, transform, temp) }
    }

    fun setSelectedMarkColor(color: Int, colorType: AnnotOp.ColorType) {
        selectedMark?.let {
            imageCanvas.setMarkColor(it, color, selectedMarkPosition, colorType, true)
            markupListener?.onSelectedMarkColorSet?.invoke()
            invalidate()
        }
    }

    fun setSelectedMarkColorVisibility(visible: Boolean, colorType: AnnotOp.ColorType) {
        selectedMark?.let {
            imageCanvas.setMarkVisibility(it, visible, selectedMarkPosition, colorType)
            markupListener?.onSelectedMarkVisibilitySet?.invoke()
            invalidate()
        }
    }

    /** The colour of the image under a point of this view. */
    fun getColorOnPoint(x: Float, y: Float): Int {
        val p = floatArrayOf(x, y)
        inverseDrawingMatrix.mapPoints(p)
        return imageCanvas.getColorOnPoint(p[0].toInt(), p[1].toInt())
    }

    /**
     * Reports the latest stroke to analytics as a checkpoint: when the screen changed ([screenChanged])
     * or the session ends ([done]).
     */
    fun checkForStrokeCheckpoints(screenChanged: Boolean, done: Boolean) {
        val all = marks
        if (all.isEmpty() || (!screenChanged && !done)) return
        val reason = if (done) "Done" else "Screen Change"
        DCMScanAnalytics.getInstance().saveStrokeCheckpointAnalytics(
            CurrentMark(all.last(), all.size), strokeMultiplier, reason, imageCanvas.forMarkup
        )
    }

    // ---- image and view geometry ----
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        fitImageToView()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        fitImageToView()
    }

    /** Fits the whole image into the view, centred, and undoes any zoom. */
    protected fun fitImageToView() {
        viewWidth = width
        viewHeight = height
        zoomMatrix.reset()
        normalizedScale = minScale
        fitMatrix.reset()
        if (drawableWidth > 0f && drawableHeight > 0f && viewWidth > 0 && viewHeight > 0) {
            scaleToFitView = minOf(viewWidth / drawableWidth, viewHeight / drawableHeight)
            fitMatrix.postScale(scaleToFitView, scaleToFitView)
            fitMatrix.postTranslate(
                (viewWidth - drawableWidth * scaleToFitView) / 2f,
                (viewHeight - drawableHeight * scaleToFitView) / 2f
            )
        }
        updateDrawingMatrix()
    }

    private fun updateDrawingMatrix() {
        drawingMatrix.set(fitMatrix)
        drawingMatrix.postConcat(zoomMatrix)
        drawingMatrix.invert(inverseDrawingMatrix)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = (drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap ?: return
        canvas.save()
        canvas.concat(drawingMatrix)
        canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
        imageCanvas.onDraw(canvas, currentMark)
        canvas.restore()
    }

    // ---- touch ----
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        val multiTouch = event.pointerCount > 1
        if (multiTouch) {
            gestureWasMultiTouch = true
        }
        val imagePoint = floatArrayOf(event.x, event.y)
        inverseDrawingMatrix.mapPoints(imagePoint)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                gestureWasMultiTouch = false
                onActionDown(event, false, imagePoint[0], imagePoint[1])
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger turns the gesture into zoom and pan; a stroke begun is dropped.
                currentMark = null
                focusPoint(event, lastFocus)
                markupListener?.onShowTwoFingerHintIfNeeded?.invoke(false, false)
            }
            MotionEvent.ACTION_MOVE -> {
                if (multiTouch) {
                    focusPoint(event, curPoint)
                    zoomMatrix.postTranslate(getX(curPoint) - getX(lastFocus), getY(curPoint) - getY(lastFocus))
                    setPoint(lastFocus, getX(curPoint), getY(curPoint))
                    updateDrawingMatrix()
                } else if (!gestureWasMultiTouch) {
                    onActionMove(event, false, imagePoint[0], imagePoint[1])
                }
            }
            MotionEvent.ACTION_UP -> onActionUp(event, gestureWasMultiTouch, imagePoint[0], imagePoint[1])
            MotionEvent.ACTION_CANCEL -> currentMark = null
        }
        invalidate()
        return true
    }

    /** A finger went down at the image point ([x], [y]). */
    open fun onActionDown(event: MotionEvent, multiTouch: Boolean, x: Float, y: Float) {}

    /** The finger moved to the image point ([x], [y]): the mark being drawn follows it. */
    open fun onActionMove(event: MotionEvent, multiTouch: Boolean, x: Float, y: Float) {
        if (multiTouch) return
        currentMark?.apply {
            if (toolMode == ImageEraserOrMarkupCanvas.SCRIBBLE) {
                smoothPathCreator.touchMove(x, y)
            } else if (points.size < 2) {
                points.add(PointF(x, y))
            } else {
                points[points.lastIndex] = PointF(x, y)
            }
        }
    }

    /** The finger went up at the image point ([x], [y]). */
    abstract fun onActionUp(event: MotionEvent, multiTouch: Boolean, x: Float, y: Float)

    /**
     * Ends the mark being drawn: a one-finger mark is kept (and counted), one drawn while zooming
     * is dropped. Unless [ignoreMarkTapGesture], a tap that selected a mark is reported.
     */
    fun onActionUp(event: MotionEvent, multiTouch: Boolean, strokeMultiplier: Float?, ignoreMarkTapGesture: Boolean) {
        currentMark?.let { mark ->
            if (!multiTouch) {
                if (mark.toolMode == ImageEraserOrMarkupCanvas.SCRIBBLE) {
                    smoothPathCreator.touchUp()
                }
                imageCanvas.commitMark(context, mark, MIN_MARK_SIZE)
                strokeOnSessionCount++
                when (mark.colorMode) {
                    ImageEraserOrMarkupCanvas.COLOR_FILL -> fillWithColorCount++
                    ImageEraserOrMarkupCanvas.AUTO_BACKGROUND -> fillWithSurroundingColorCount++
                }
                lastActionWasUndo = false
                markupListener?.onMarkCreated?.invoke()
            }
            currentMark = null
        }
        if (!ignoreMarkTapGesture && selectedMarkPosition > -1) {
            markupListener?.onMarkSelected?.invoke(selectedMark)
        }
        invalidate()
    }

    // ---- point helpers (a point is a float pair) ----
    protected fun point(x: Float, y: Float) = floatArrayOf(x, y)

    protected fun setPoint(point: FloatArray, x: Float, y: Float) {
        point[0] = x
        point[1] = y
    }

    protected fun getX(point: FloatArray) = point[0]

    protected fun getY(point: FloatArray) = point[1]

    /** Sets [point] to the middle of the fingers on the screen. */
    protected fun focusPoint(event: MotionEvent, point: FloatArray) {
        var x = 0f
        var y = 0f
        val count = event.pointerCount
        for (i in 0 until count) {
            x += event.getX(i)
            y += event.getY(i)
        }
        setPoint(point, x / count, y / count)
    }

    protected fun distanceSquared(point: PointF, x: Float, y: Float): Float =
        (point.x - x) * (point.x - x) + (point.y - y) * (point.y - y)

    companion object {
        private const val MIN_SELECTION_BOX_DP = 48f
        private const val MIN_MARK_SIZE = 1

        /** Stamps are prepared one at a time, off the main thread. */
        internal val stampDataDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
}
