package com.adobe.dcmscan.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.adobe.dcmscan.R

/**
 * This class is a custom view the coachmark uses to create the arrow, background, and shadow.
 * It can be used to create coachmarks pointing up, down, left, right, or without an arrow.
 *
 * @property bWithCaret Flag to disable drawing the arrow.
 * @property bUpward Variable to signify if the arrow should point up or down.
 * @property bHorizontal Variable to signify if the arrow should point sideways or vertically.
 * @property caretX X-position that the arrow tip should point to on screen.
 * @property caretY Y-position that the arrow tip should point to on screen.
 */
class ScanCoachmarkCustomView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    // - if bHorizontal is false  -> shape is top- or bottom- oriented
    //     bUpward = false -> tip is at bottom edge and tip is pointing at caretX axis
    //     bUpward = true  -> tip is at top edge and tip is pointing at caretX axis
    // - if bHorizontal is true   -> shape is left- or right- oriented
    //     bUpward = false -> tip is at the right edge and tip is pointing at caretY axis
    //     bUpward = true  -> tip is at the left edge and tip is pointing at caretY axis
    private var bWithCaret: Boolean = false
    private var bUpward: Boolean = false
    private var bHorizontal: Boolean = false
    private var caretX: Int = 0
    private var caretY: Int = 0

    // "padding" is the edge around the shadow, don't confuse this with "margin" around the text box
    private val padX: Int
    private val padY: Int

    // the half length of the base of the tip's triangle
    private val triBaseLengthHalf: Float

    // rectangle for corner rounds around the text box
    private val oval = RectF()

    // rectangle for the text box when there is no caret arrow
    private val rect = RectF()

    // path for the box and the caret arrow
    private val boxPath = Path()

    // paint for the box fill, shadow, and caret arrow
    private val solidPaint = Paint()

    // corner radius of the box
    private val cornerRadius: Float

    // shadow values
    private val shadowOffset: Int

    /** Retrieves the minimum distance in pixels from an edge that the coachmark arrow tip can be placed at. */
    fun getTriangleTipPadding(): Float {
        // Keeps the arrow's base clear of the rounded corner. The tip needs the padding, the
        // corner radius, half the triangle base and the extra minimum before it. Example: padX 30,
        // cornerRadius 8, triBaseLengthHalf 10 and a 4 px minimum give 52 px.
        return padX + cornerRadius + triBaseLengthHalf + resources.getDimension(R.dimen.scan_coachmark_triangle_min_padding)
    }

    /**
     * Draws the rounded text box inside the padding, and, if enabled, the caret arrow
     * on the edge selected by bHorizontal and bUpward.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val onScreenWidth: Int = width
        val onScreenHeight: Int = height

        // Without a caret, a plain rounded rectangle inside the padding is drawn, and
        // caretX/caretY are ignored.
        if (!bWithCaret) {
            rect.left = padX.toFloat()
            rect.right = onScreenWidth.toFloat() - padX
            rect.top = padY.toFloat()
            rect.bottom = onScreenHeight.toFloat() - padY
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, solidPaint)  // only the rect, corner rounding, no caret


        } else {
            // we have a caret to deal with so we will be doing the arrow plus the box of the coachmark.
            boxPath.reset()

            val localXStartingPoint = (caretX - left).toFloat()
            val localYStartingPoint = (caretY - top).toFloat()
            // Right and bottom edges of the box itself, with the padding (where the shadow and the
            // tip live) excluded.
            val tipPosXShadowless: Float = onScreenWidth.toFloat() - padX
            val tipPosYshadowless: Float = onScreenHeight.toFloat() - padY
            // When horizontal, bUpward selects the left edge (true) or the right edge (false)
            // rather than top or bottom.
            if (!bHorizontal) {
                // Shape is top- or bottom- oriented
                if (!bUpward) {
                    // tip at the bottom edge
                    oval.set(
                        padX.toFloat(),
                        tipPosYshadowless - 2 * cornerRadius,
                        padX + 2 * cornerRadius,
                        tipPosYshadowless
                    )
                    // The corners are added clockwise. Each arcTo joins the previous point with a
                    // straight line, so the box edges come from these joins.
                    boxPath.arcTo(oval, 90f, 90f)

                    oval.set(padX.toFloat(), padY.toFloat(), padX + 2 * cornerRadius, padY + 2 * cornerRadius)
                    boxPath.arcTo(oval, 180f, 90f)

                    oval.set(
                        tipPosXShadowless - 2 * cornerRadius,
                        padY.toFloat(),
                        tipPosXShadowless,
                        padY + 2 * cornerRadius
                    )
                    boxPath.arcTo(oval, 270f, 90f)

                    oval.set(
                        tipPosXShadowless - 2 * cornerRadius,
                        tipPosYshadowless - 2 * cornerRadius,
                        tipPosXShadowless,
                        tipPosYshadowless
                    )
                    boxPath.arcTo(oval, 0f, 90f)

                    // tip stuff
                    // out to the arrow's bottom point and back to the bottom edge
                    boxPath.lineTo(localXStartingPoint + triBaseLengthHalf, tipPosYshadowless)
                    // The tip reaches halfway into the bottom padding, pulled back by
                    // shadowOffset. The shadow is drawn shifted by shadowOffset, so this keeps it
                    // inside the view. Example: height 200, padY 20 and shadowOffset 4 give a tip
                    // at y 186.
                    boxPath.lineTo(localXStartingPoint, (onScreenHeight - padY / 2).toFloat() - shadowOffset)
                    boxPath.lineTo(localXStartingPoint - triBaseLengthHalf, tipPosYshadowless)
                    boxPath.lineTo(padX.toFloat(), tipPosYshadowless)
                    boxPath.close()
                } else {
                    // tip at the top edge
                    oval.set(tipPosXShadowless - 2 * cornerRadius, padY.toFloat(), tipPosXShadowless, padY + 2 * cornerRadius)
                    boxPath.arcTo(oval, 270f, 90f)

                    oval.set(
                        tipPosXShadowless - 2 * cornerRadius,
                        tipPosYshadowless - 2 * cornerRadius,
                        tipPosXShadowless,
                        tipPosYshadowless
                    )
                    boxPath.arcTo(oval, 0f, 90f)

                    oval.set(
                        padX.toFloat(),
                        tipPosYshadowless - 2 * cornerRadius,
                        padX + 2 * cornerRadius,
                        tipPosYshadowless
                    )
                    boxPath.arcTo(oval, 90f, 90f)

                    oval.set(padX.toFloat(), padY.toFloat(), padX + 2 * cornerRadius, padY + 2 * cornerRadius)
                    boxPath.arcTo(oval, 180f, 90f)

                    // move up to arrow point, middle only
                    boxPath.lineTo(localXStartingPoint - triBaseLengthHalf, padY.toFloat())
                    // Mirror of the bottom case: the tip sits halfway into the top padding,
                    // shifted down by shadowOffset.
                    boxPath.lineTo(localXStartingPoint, (padY / 2).toFloat() + shadowOffset)
                    boxPath.lineTo(localXStartingPoint + triBaseLengthHalf, padY.toFloat())
                    boxPath.lineTo(tipPosXShadowless - cornerRadius, padY.toFloat())
                    boxPath.close()
                }
            } else {
                // Shape is left- or right- oriented
                if (!bUpward) {
                    // tip at the right edge
                    oval.set(
                        tipPosXShadowless - 2 * cornerRadius,
                        tipPosYshadowless - 2 * cornerRadius,
                        tipPosXShadowless,
                        tipPosYshadowless
                    )
                    boxPath.arcTo(oval, 0f, 90f)

                    oval.set(
                        padX.toFloat(),
                        tipPosYshadowless - 2 * cornerRadius,
                        padX + 2 * cornerRadius,
                        tipPosYshadowless
                    )
                    boxPath.arcTo(oval, 90f, 90f)

                    oval.set(padX.toFloat(), padY.toFloat(), padX + 2 * cornerRadius, padY + 2 * cornerRadius)
                    boxPath.arcTo(oval, 180f, 90f)

                    oval.set(tipPosXShadowless - 2 * cornerRadius, padY.toFloat(), tipPosXShadowless, padY + 2 * cornerRadius)
                    boxPath.arcTo(oval, 270f, 90f)

                    // tip, right, lateral pt, Middle
                    boxPath.lineTo(tipPosXShadowless, localYStartingPoint - triBaseLengthHalf)

                    // Go out to the point of the arrow
                    boxPath.lineTo((onScreenWidth - padX / 2).toFloat() - shadowOffset, localYStartingPoint)

                    // In again
                    boxPath.lineTo(tipPosXShadowless, localYStartingPoint + triBaseLengthHalf)
                    // After the tip, the outline returns to the bottom-right corner before close()
                    // joins it to the first arc.
                    boxPath.lineTo(tipPosXShadowless, tipPosYshadowless)
                    boxPath.close()

                } else {
                    // tip at the left edge
                    oval.set(padX.toFloat(), padY.toFloat(), padX + 2 * cornerRadius, padY + 2 * cornerRadius)
                    boxPath.arcTo(oval, 180f, 90f)

                    oval.set(
                        tipPosXShadowless - 2 * cornerRadius,
                        padY.toFloat(),
                        tipPosXShadowless,
                        padY + 2 * cornerRadius
                    )
                    boxPath.arcTo(oval, 270f, 90f)

                    oval.set(
                        tipPosXShadowless - 2 * cornerRadius,
                        tipPosYshadowless - 2 * cornerRadius,
                        tipPosXShadowless,
                        tipPosYshadowless
                    )
                    boxPath.arcTo(oval, 0f, 90f)

                    oval.set(
                        padX.toFloat(),
                        tipPosYshadowless - 2 * cornerRadius,
                        padX + 2 * cornerRadius,
                        tipPosYshadowless
                    )
                    boxPath.arcTo(oval, 90f, 90f)

                    // tip, left, lateral pt, middle
                    boxPath.lineTo(padX.toFloat(), localYStartingPoint + triBaseLengthHalf)
                    // The tip reaches about halfway into the left padding, shifted by
                    // shadowOffset.
                    boxPath.lineTo((padX / 2).toFloat() + shadowOffset, localYStartingPoint)
                    boxPath.lineTo(padX.toFloat(), localYStartingPoint - triBaseLengthHalf)
                    boxPath.lineTo(padX.toFloat(), tipPosYshadowless)
                    boxPath.close()
                }
            }
            // solidPaint carries the shadow layer, so the fill and its shadow are drawn by this
            // single call.
            canvas.drawPath(boxPath, solidPaint)
        }
    }

    /**
     * Allows or disables the arrow to be drawn.
     *
     * @param flag Set to false to draw just the box background. Set to true to draw the arrow as well.
     */
    fun setWithCaret(flag: Boolean) {
        // No invalidate here; the new value is only used on the next onDraw.
        bWithCaret = flag
    }

    /**
     * Specifies whether the arrow should be pointing up or down.
     *
     * @param bUp True to point up, false to point down.
     */
    fun setTipDirection(bUp: Boolean) {
        bUpward = bUp
    }

    /**
     * Specifies whether the arrow should be pointing left or right.
     *
     * @param isHorizontal True to point left or right, false to point up or down.
     */
    fun setOrientation(isHorizontal: Boolean) {
        bHorizontal = isHorizontal
    }

    /**
     * Specifies which X-position on screen the arrow should point to.
     * This position should be relative to the top-left corner of the parent of this view.
     *
     * @param tipX X-position in pixels to point to.
     */
    fun setTipXPosition(tipX: Int) {
        caretX = tipX
    }

    /**
     * Specifies which Y-position on screen the arrow should point to.
     * This position should be relative to the top-left corner of the parent of this view.
     *
     * @param tipY Y-position in pixels to point to.
     */
    fun setTipYPosition(tipY: Int) {
        caretY = tipY
    }

    init {
        // The padding is read once at construction, so later padding changes do not move the box.
        padX = paddingLeft
        padY = paddingTop
        // The half base is one third of padY, and the tip length is padY / 2. Example: padY 30
        // gives a 20 px wide base and a 15 px long tip.
        triBaseLengthHalf = padY / 2f * 2f / 3

        // Load attributes
        val a = attrs?.let { context.theme.obtainStyledAttributes(it, R.styleable.scan_coachmark_coachmarkCustomView, 0, 0) }
        val defaultCornerRadius = context.resources.getDimensionPixelSize(R.dimen.scan_coachmark_default_corner_radius)
        cornerRadius = a?.getDimensionPixelSize(R.styleable.scan_coachmark_coachmarkCustomView_scan_coachmark_cornerRadius, defaultCornerRadius)
            ?.toFloat() ?: defaultCornerRadius.toFloat()
        a?.recycle()
        val backgroundColor = ContextCompat.getColor(context, R.color.scan_coachmark_background_color)
        val shadowColor = ContextCompat.getColor(context, R.color.scan_coachmark_shadow_color)
        val shadowRadius = context.resources.getDimensionPixelSize(R.dimen.scan_coachmark_shadow_radius)
        shadowOffset = context.resources.getDimensionPixelSize(R.dimen.scan_coachmark_shadow_offset)

        solidPaint.style = Paint.Style.FILL
        solidPaint.color = backgroundColor
        solidPaint.isAntiAlias = true
        solidPaint.setShadowLayer(shadowRadius.toFloat(), shadowOffset.toFloat(), shadowOffset.toFloat(), shadowColor)

        // Shadow layers on non-text drawing are only rendered on hardware-accelerated canvases
        // from API 28 onward. A software layer makes the shadow show on all levels.
        setLayerType(LAYER_TYPE_SOFTWARE, solidPaint)
    }
}
