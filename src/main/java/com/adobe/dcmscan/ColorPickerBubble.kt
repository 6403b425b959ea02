/*
 * Draws a round swatch: a filled white outer circle with a black shadow layer, and a smaller
 * filled inner circle in the chosen color, both centered at (circlesX, circlesY). onSizeChanged
 * centers the circles horizontally, and changeColor swaps the inner circle's color and redraws.
 * circlesY is public and stays 0 unless a caller sets it.
 */
package com.adobe.dcmscan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ColorPickerBubble : View {

    private var innerCircleRadius = 0F
    private var outerCircleRadius = 0F
    private val innerCirclePaint = Paint()
    private val outerCirclePaint = Paint()

    var circlesX = 0F
    var circlesY = 0F
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    /**
     * Both radii are read in pixels from dimension resources. The outer circle is drawn first, so
     * the inner circle covers its middle and leaves a white ring as wide as the difference between
     * the radii.
     */
    fun initView() {
        innerCirclePaint.style = Paint.Style.FILL
        innerCirclePaint.color = Color.RED

        outerCirclePaint.style = Paint.Style.FILL
        outerCirclePaint.color = Color.WHITE
        outerCirclePaint.setShadowLayer(outerCircleRadius + 1, 0F, 0F, Color.BLACK)

        innerCircleRadius = resources.getDimensionPixelSize(R.dimen.color_picker_bubble_inner_radius).toFloat()
        outerCircleRadius = resources.getDimensionPixelSize(R.dimen.color_picker_bubble_outer_radius).toFloat()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the horizontal center follows the view width; the vertical position is left to
        // callers.
        circlesX = w / 2F
        invalidate()
    }

    /**
     * Only the inner circle's fill changes; the outer ring and its shadow stay as they are.
     */
    fun changeColor(color: Int, manyGradients: Boolean) {
        innerCirclePaint.color = color
        invalidate()
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)

        c.drawCircle(circlesX, circlesY, outerCircleRadius, outerCirclePaint)
        c.drawCircle(circlesX, circlesY, innerCircleRadius, innerCirclePaint)
    }
}
