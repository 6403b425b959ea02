/*
 * Shows a color gradient inside a rounded, padded rectangle and reports the color under the user's
 * finger. onMeasure sets colorPickerBounds and the clip path, onSizeChanged builds the gradient
 * bitmap through ColorHelper, and onDraw paints eraserColor, then the bitmap, then the border. In
 * the default mode a touch is clamped into the bounds and turned into fractions that
 * ColorHelper.getColor mixes with eraserColor. In manyGradients mode the touched row is read from
 * column 0 of the bitmap. manyGradients is read during measure and size change, so
 * setManyGradientsFlag has to be called before layout.
 */
package com.adobe.dcmscan

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.adobe.dcmscan.util.ColorHelper
import com.adobe.dcmscan.util.CoreHelper

import kotlin.math.max
import kotlin.math.min

class ColorPickerView: View
{
    private companion object
    {
        // Default size in dp: the height in both modes, and also the width in the single-gradient
        // mode.
        const val DEFAULT_SIZE = 192

        // Lower limit for each bitmap side and for the bounds, so a zero-sized view still gets a
        // bitmap of at least 8 by 8 pixels.
        const val MIN_SIZE = 8 // pixels

        const val MIN_SIZE_F = MIN_SIZE.toFloat() // pixels

        // Width in dp for manyGradients mode, which gives a narrow strip beside the 192 dp height.
        const val DEFAULT_MANY_GRADIENT_WIDTH = 32
    }

    // Null until the first onSizeChanged; onDraw skips drawing it while it is null.
    private var bitmap: Bitmap? = null

    private val colorPickerBounds: RectF = RectF()
    private val clipPath: Path = Path()

    private val colorPaint = Paint()

    // The last picked color, returned by getColor; it stays transparent until the first touch.
    private var currentColor = Color.TRANSPARENT

    // Base color passed to ColorHelper.getColor; onDraw also paints it under the bitmap.
    private var eraserColor = Color.RED

    private var manyGradients = false

    // One radius is used for both the clip path and the border.
    private var radius = resources.getDimension(R.dimen.recent_colors_swatch_radius)

    // Only created when the host is EraserActivity, and onTouchEvent checks the same condition
    // before using it.
    private lateinit var gestureDetector: GestureDetector
    private val borderPaint: Paint = Paint()
    private lateinit var colorPickerBubble: ColorPickerBubble

    inner class GestureTap : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

    }

    // Changes only the base color; currentColor keeps the old pick until the next touch.
    fun setColor(eraserColor: Int) {
        this.eraserColor = eraserColor
        invalidate()

    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    fun initView() {
        eraserColor = Color.RED
        currentColor = Color.TRANSPARENT

        if(context is EraserActivity) {
            gestureDetector = GestureDetector(context, GestureTap())
        }
        borderPaint.color = resources.getColor(R.color.eraser_color_picker_border_color, null)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = resources.getDimension(R.dimen.eraser_color_picker_border_width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Example: w = 0 and h = 300 give width 8, height 300 and size 300, so the single-gradient
        // mode builds a 300 by 300 bitmap that onDraw scales into the bounds.
        val width = max(MIN_SIZE, w)
        val height = max(MIN_SIZE, h)
        val size = max(width, height)

        this.bitmap =
                if (manyGradients) ColorHelper.blendHvsBitmap(width, height)
                else ColorHelper.blendArgbBitmap(size, size)

        invalidate()
    }

    // AT_MOST caps the desired size at the parent's limit (desired 400, limit 300 gives 300),
    // EXACTLY takes the parent's size and UNSPECIFIED takes the desired size.
    private fun setViewSize(mode: Int, size: Int, drawableSize: Int): Int {
        when (mode) {
            MeasureSpec.AT_MOST -> return min(drawableSize, size)
            MeasureSpec.EXACTLY -> return size
            MeasureSpec.UNSPECIFIED -> return drawableSize
            else -> return size
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var desiredWidth = if(manyGradients) CoreHelper.convertDpToPixel(DEFAULT_MANY_GRADIENT_WIDTH) else CoreHelper.convertDpToPixel(DEFAULT_SIZE)
        desiredWidth += paddingStart + paddingEnd

        var desiredHeight = CoreHelper.convertDpToPixel(DEFAULT_SIZE)
        desiredHeight += paddingTop + paddingBottom

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        val w = setViewSize(widthMode, widthSize, desiredWidth)

        val h = setViewSize(heightMode, heightSize, desiredHeight)

        setMeasuredDimension(w, h)

        // Padding is removed from the bounds, but each side stays at least MIN_SIZE_F, so the
        // width and height stay positive even when the padding is larger than the view.
        colorPickerBounds.set(
                paddingLeft.toFloat(),
                paddingTop.toFloat(),
                max(w - paddingRight.toFloat(), paddingLeft + MIN_SIZE_F),
                max(h - paddingBottom.toFloat(), paddingTop + MIN_SIZE_F)
        )

        // Rebuilt on every measure so that the clip follows the new bounds.
        clipPath.reset()
        clipPath.addRoundRect(colorPickerBounds, radius, radius, Path.Direction.CW)
    }

    @SuppressLint("ClickableViewAccessibility", "WrongCall")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        var x: Float
        var y: Float
        x = event.x
        y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                    x = event.x
                    y = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                    x = event.x
                    y = event.y
            }
            MotionEvent.ACTION_UP -> {
                    x = event.x
                    y = event.y
            }
        }

        // Clamping to right - 1 and bottom - 1 means a drag past the edge still picks the edge
        // color of the gradient.
        if(!manyGradients) {
            x = x
                .coerceIn(
                    colorPickerBounds.left,
                    colorPickerBounds.right - 1
                )
            y = y
                .coerceIn(
                    colorPickerBounds.top,
                    colorPickerBounds.bottom - 1
                )
            if(context is EraserActivity) {
                gestureDetector.onTouchEvent(event)
            }
            currentColor = colorOnPoint(x, y)
        }

        // The row is clamped into the bounds before it indexes the bitmap.
        val y_value = y.coerceIn(
            colorPickerBounds.top,
            colorPickerBounds.bottom - 1
        ).toInt()
        if (isTouchWithinBorders(0, y_value) && manyGradients) {
            currentColor = bitmap?.getPixel(0, y_value) ?: 0
            // A zero pixel, which is also what a missing bitmap gives, is replaced by white.
            if(currentColor == 0)
                currentColor = Color.WHITE
        }
        // Announcing only when the finger lifts means a drag does not repeat the message.
        if(event.action == MotionEvent.ACTION_UP){
            super.announceForAccessibility(context.getString(R.string.color_chosen_accessibility_label))
        }
        invalidate()
        // Returning true keeps the view receiving the rest of the gesture.
        return true
    }

    private fun isTouchWithinBorders(x: Int, y: Int): Boolean {
        return x >= 0 && x < measuredWidth && y >= 0 && y < measuredHeight
    }

    public fun getValidX(x: Int): Int {
        // Unlike onTouchEvent, these clamps include the right and bottom edges.
        return x.coerceIn(colorPickerBounds.left.toInt(), colorPickerBounds.right.toInt() )
    }

    public fun getValidY(y: Int): Int {
        return y.coerceIn(colorPickerBounds.top.toInt(), colorPickerBounds.bottom.toInt())
    }

    public fun getWidthAtPercent(xPercent: Float): Int {
        // Example: 0.5 with bounds left 16 and width 200 gives 116.
        return (xPercent * colorPickerBounds.width() + colorPickerBounds.left).toInt()
    }

    public fun getHeightAtPercent(yPercent: Float): Int {
        return (yPercent * colorPickerBounds.height() + colorPickerBounds.top).toInt()
    }


    // Example: with bounds left 10 and width 100, x = 60 gives the fraction 0.5, and points
    // outside the bounds give 0 or 1. Empty bounds return white instead of dividing by zero.
    public fun colorOnPoint(x: Float, y: Float): Int {
        val xOffset = x.coerceIn(colorPickerBounds.left, colorPickerBounds.right) -
                colorPickerBounds.left
        val yOffset = y.coerceIn(colorPickerBounds.top, colorPickerBounds.bottom) -
                colorPickerBounds.top
        if (colorPickerBounds.width() > 0f && colorPickerBounds.height() > 0f) {
            return ColorHelper.getColor(
                xOffset / colorPickerBounds.width(),
                yOffset / colorPickerBounds.height(),
                eraserColor
            )
        } else {
            return Color.WHITE
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        colorPaint.color = eraserColor

        // The clip rounds the corners of both the base fill and the bitmap, and the base color
        // shows through transparent parts of the bitmap.
        canvas.clipPath(clipPath)
        canvas.drawRect(colorPickerBounds, colorPaint)

        bitmap?.let {
            canvas.drawBitmap(it, null, colorPickerBounds, null)
        }

        canvas.drawRoundRect(colorPickerBounds, radius, radius, borderPaint)
    }

    fun getColor(): Int {
        return currentColor
    }

    // The new mode takes effect at the next measure and size change.
    fun setManyGradientsFlag(manyGradients: Boolean, colorPickerBubble: ColorPickerBubble) {
        this.manyGradients = manyGradients
        this.colorPickerBubble = colorPickerBubble
    }
}
