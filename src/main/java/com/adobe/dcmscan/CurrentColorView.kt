/*
 * Draws a rounded swatch of currentColor, inset by the edge size and outlined. Colors that are not
 * fully opaque are drawn over a checkerboard, so their opacity can be seen.
 */
package com.adobe.dcmscan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CurrentColorView : View {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val edgeSize = resources.getDimension(R.dimen.color_picker_chip_edge)

    private var isTransparent: Boolean = false
    private var checkerBoard: Paint? = null


    var radius = edgeSize
        set(size) {
            field = size
            invalidate()
        }

    var currentColor = Color.WHITE
        set(value) {
            field = value
            paint.color = value
            // Any alpha below 255 counts as transparent. The checker paint is created once, the
            // first time it is needed, and then kept.
            isTransparent = Color.alpha(value) < 255
            if (isTransparent && checkerBoard == null) checkerBoard = ColorOpacityView.createCheckerPaint(resources)
            invalidate()
        }

    private val bounds: Rect = Rect()
    private val boundsF: RectF = RectF()

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initView()
    }

    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(context, attr, defStyle) {
        initView()
    }

    private fun initView(){
        outlinePaint.color = resources.getColor(R.color.icon_on_preview_page, null)
        outlinePaint.strokeWidth = edgeSize
        outlinePaint.style = Paint.Style.STROKE
        paint.style = Paint.Style.FILL
        paint.color = currentColor
    }

    override fun onDraw(canvas: Canvas) {
        // The size comes from the canvas clip bounds. Insetting by edgeSize keeps the outline
        // stroke, which is edgeSize wide, inside those bounds.
        canvas.getClipBounds(bounds)
        boundsF.set(bounds)
        boundsF.inset(edgeSize, edgeSize)
        if (isTransparent) checkerBoard?.let { canvas.drawRoundRect(boundsF, radius, radius, it) }
        canvas.drawRoundRect(boundsF, radius, radius, paint)
        canvas.drawRoundRect(boundsF, radius, radius, outlinePaint)
    }
}
