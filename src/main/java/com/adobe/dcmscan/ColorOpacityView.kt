/*
 * A color-opacity picker view (tall and narrow by default) that paints a picker rectangle, inset
 * by padding, with a bitmap in which each pixel is the current main color carrying an alpha value
 * from a per-pixel opacity table. The bitmap is drawn over a tiled checkerboard, clipped to a
 * rounded rectangle and outlined with a border. onMeasure sets the picker bounds and clip path,
 * onSizeChanged builds the opacity table, color array and bitmap, and setCurrentMainColor rebuilds
 * them for a new color. The arrays are lateinit, so setCurrentMainColor, getOpacityOnPoint and
 * onTouchEvent depend on onSizeChanged having run first.
 */
package com.adobe.dcmscan

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.graphics.ColorUtils

import com.adobe.dcmscan.util.ColorHelper
import com.adobe.dcmscan.util.CoreHelper

import kotlin.math.max

class ColorOpacityView : View {
    /**
     * One corner radius serves both the clip path and the border outline, so the border follows
     * the clipped edge.
     */
    private var radius = resources.getDimension(R.dimen.recent_colors_swatch_radius)
    /**
     * Built once from resources; it repeats behind the bitmap so translucent pixels show a
     * checkerboard.
     */
    private val backgroundPaint = createCheckerPaint(resources)

    /**
     * Set in onMeasure to the view rectangle inset by padding, never narrower or shorter than
     * MIN_SIZE_F pixels.
     */
    private val colorOpacityPickerBounds = RectF()
    private val clipPath = Path()
    private val colorPaint = Paint()
    private val borderPaint = Paint()
    private var bitmap: Bitmap? = null
    private var currentMainColor : Int = 0

    /**
     * Reading either array before onSizeChanged assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var opacityArray : DoubleArray
    private lateinit var colorsArray : IntArray

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        //Initialize border paint
        borderPaint.color = resources.getColor(R.color.eraser_color_picker_border_color, null)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = resources.getDimension(R.dimen.eraser_color_picker_border_width)
    }

    /**
     * Rebuilds the opacity table at the measured size, writes each entry as the alpha of the main
     * color into colorsArray and wraps that in a new bitmap; colorsArray must already hold at
     * least as many entries as the table.
     */
    fun setCurrentMainColor(color: Int) {
        currentMainColor = color
        opacityArray = ColorHelper.blendArgbBitmapWithOpacity(measuredWidth, measuredHeight)
        for (i in opacityArray.indices) {
            // setAlphaComponent keeps the RGB of the main color and replaces only the alpha, which
            // must be in 0..255 or ColorUtils throws.
            colorsArray[i] = ColorUtils.setAlphaComponent(currentMainColor, opacityArray[i].toInt())
        }
        bitmap = Bitmap.createBitmap(colorsArray, measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        invalidate()
    }

    private fun isTouchWithinBorders(x: Int, y: Int): Boolean {
        return x >= 0 && x < measuredWidth && y >= 0 && y < measuredHeight
    }

    /**
     * Clamps the point into the picker bounds, turns it into offsets from their top-left corner
     * and reads the table row-major with measuredWidth as the row length; for example, left 4, top
     * 4, measuredWidth 40 and point (10, 6) give x 6, y 2 and index 2*40+6 = 86.
     */
    fun getOpacityOnPoint(pointX: Float, pointY: Float): Int {
        // Subtracting 1 from the right and bottom edges keeps the offsets inside the last column
        // and row.
        val x = pointX.coerceIn(
            colorOpacityPickerBounds.left, colorOpacityPickerBounds.right - 1
        ) - colorOpacityPickerBounds.left
        val y = pointY.coerceIn(
            colorOpacityPickerBounds.top, colorOpacityPickerBounds.bottom - 1
        ) - colorOpacityPickerBounds.top

        // Only look up the opacity once the picker bounds have a size
        return if (colorOpacityPickerBounds.width() > 0 && colorOpacityPickerBounds.height() > 0) {
            val index = (y * measuredWidth + x).toInt()
            opacityArray[index].toInt()
        } else 255
    }

    /**
     * Clamps the touch y into the picker bounds and, when that row lies inside the view, reads the
     * table entry at the row's horizontal center; it always redraws and returns true so the view
     * receives the rest of the gesture.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        var touchY = ev.y
        val touchAction = ev.action
        when (touchAction) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> touchY = ev.y
        }

        touchY = touchY.coerceIn(colorOpacityPickerBounds.top, colorOpacityPickerBounds.bottom - 1)
        // Only y is checked here; x is passed as 0.
        if (isTouchWithinBorders(0, touchY.toInt())) {
            val xPosition = measuredWidth / 2
            val newIndex = (touchY * measuredWidth + xPosition).toInt()
            val opacity = opacityArray[newIndex]
            val color = colorsArray[newIndex]
        }
        invalidate()
        return true
    }

    /**
     * Resolves one dimension from a MeasureSpec: UNSPECIFIED takes the wanted size, AT_MOST caps
     * it at the spec size, and EXACTLY uses the spec size.
     */
    private fun setViewSize(
        mode: Int,
        measuredSize: Int,
        drawableSize: Int
    ): Int {
        var size = 0
        when (mode) {
            MeasureSpec.UNSPECIFIED -> size = drawableSize
            MeasureSpec.AT_MOST -> size = Math.min(drawableSize, measuredSize)
            else -> size = measuredSize
        }

        return size
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wantedWidth: Int = CoreHelper.convertDpToPixel(DEFAULT_OPACITY_VIEW_SIZE)
        // Vertical padding is added to the wanted height, while the wanted width has no padding
        // added.
        val desiredHeight: Int = CoreHelper.convertDpToPixel(DEFAULT_SIZE) + paddingTop + paddingBottom

        val measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)

        val measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        var width = setViewSize(widthMode, measuredWidth, wantedWidth)
        var height = setViewSize(heightMode, measuredHeight, desiredHeight)
        setMeasuredDimension(width, height)

        val left = paddingLeft.toFloat()
        // The max with left + MIN_SIZE_F keeps the bounds at least 8 px wide; width 20 with 10 px
        // padding on each side gives right = max(10, 18) = 18.
        val right = max(width - paddingRight.toFloat(), left + MIN_SIZE_F)
        val top = paddingTop.toFloat()
        val bottom = max(height - paddingBottom.toFloat(), top + MIN_SIZE_F)

        colorOpacityPickerBounds.set(left, top, right, bottom)
        // The clip path is rebuilt on every measure pass so it follows the current bounds.
        clipPath.reset()
        clipPath.addRoundRect(colorOpacityPickerBounds, radius, radius, Path.Direction.CW)
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        // Array sizes have a floor of MIN_SIZE, so a 0×0 size still yields 8×8 = 64 entries.
        val arrayWidth = max(MIN_SIZE, width)
        val arrayHeight = max(MIN_SIZE, height)

        opacityArray = ColorHelper.blendArgbBitmapWithOpacity(arrayWidth, arrayHeight)
        colorsArray = IntArray(arrayWidth * arrayHeight)

        for (i in opacityArray.indices) {
            colorsArray[i] = ColorUtils.setAlphaComponent(currentMainColor, opacityArray[i].toInt())
        }

        bitmap = Bitmap.createBitmap(colorsArray, measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        invalidate()
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        colorPaint.color = Color.TRANSPARENT
        // Clipping first keeps the checkerboard and bitmap inside the rounded rectangle; the
        // border is drawn last with the same radius.
        c.clipPath(clipPath)
        c.drawPaint(backgroundPaint)
        c.drawRect(colorOpacityPickerBounds, colorPaint) // to set a base transparent background
        bitmap?.let { bmp ->
            c.drawBitmap(bmp, null, colorOpacityPickerBounds, null)
        }

        c.drawRoundRect(colorOpacityPickerBounds, radius, radius, borderPaint)
    }

    companion object {
        const val DEFAULT_SIZE = 192
        const val DEFAULT_OPACITY_VIEW_SIZE = 32
        const val MIN_SIZE = 8
        const val MIN_SIZE_F = 8.0f

        /**
         * Draws a 2×2 tile of squares, each opacity_square_size pixels on a side, with diagonal
         * squares sharing a shade, then returns a paint whose REPEAT shader tiles it across any
         * area it fills.
         */
        fun createCheckerPaint(resources: Resources): Paint {
            val size = resources.getDimensionPixelSize(R.dimen.opacity_square_size)
            val bitmap = Bitmap.createBitmap(size * 2, size * 2, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap)
            val rectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            rectPaint.style = Paint.Style.FILL

            rectPaint.color = Color.argb(255, 225, 225, 225)
            val rect = Rect(0, 0, size, size)
            canvas.drawRect(rect, rectPaint)
            // offsetTo moves the rectangle's top-left corner, so one Rect draws all four squares.
            rect.offsetTo(size, size)
            canvas.drawRect(rect, rectPaint)

            rectPaint.color = Color.argb(255, 245, 245, 245)
            rect.offsetTo(0, size)
            canvas.drawRect(rect, rectPaint)
            rect.offsetTo(size, 0)
            canvas.drawRect(rect, rectPaint)

            val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            bgPaint.setShader(
                BitmapShader(
                    bitmap,
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT
                )
            )

            return bgPaint
        }
    }
}
