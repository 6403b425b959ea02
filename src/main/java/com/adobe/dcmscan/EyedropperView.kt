/*
 * Draws a draggable eyedropper drawable over an image markup or eraser view, reads the image color
 * under the dropper's center on each draw, and shows that color in a stroked ring. Touch gestures
 * move the dropper, with its center clamped to the target's imageBoundsRect. On ACTION_UP a linked
 * done button is moved to a free spot beside the dropper and the accessibility node is refreshed.
 * setupEyedropperView has to link the target, button and overlay first, because placement,
 * sampling and button layout return early without them. circlesX and circlesY hold the dropper's
 * top-left corner and are shared by drawing, touch handling, button layout and the accessibility
 * helper.
 */
package com.adobe.dcmscan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper

import com.adobe.dcmscan.util.ColorHelper

class EyedropperView : View {

    /**
     * Assigned in initView, which every constructor calls, so it is ready before any draw or
     * touch.
     */
    private lateinit var drawable: Drawable
    private var accessHelper: AccessHelper? = null

    private val colorPickerCirclePaint = Paint()

    /**
     * Stays true until the first touch event. While it is true, becoming visible places the
     * dropper at a default spot near the image bottom; after that, the stored position is only
     * clamped.
     */
    private var initialPosition: Boolean = true
    /**
     * Half of the intrinsic height, used on both axes as the offset from the top-left corner to
     * the sampled point and the ring center.
     */
    private var drawableHalf: Float = 0f
    private var colorPickerCircleRadius = 0f
    /**
     * Top-left corner of the drawable in this view's coordinates; onDraw translates the canvas by
     * these values.
     */
    private var circlesX: Float = 0f
    private var circlesY: Float = 0f

    /**
     * Only ImageMarkupView and ImageEraserView supply bounds and colors. With any other type, the
     * dropper is neither positioned nor sampled.
     */
    private var eraserOrMarkupView: AppCompatImageView? = null
    private var eraserDoneButton: ImageView? = null
    private var overlay: View? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    private fun updateColorPickerPaint(color: Int) {
        colorPickerCirclePaint.apply {
            this.color = color
        }
        invalidate()
    }

    /**
     * Stores the views that visibility changes, touches, drawing and button layout depend on, then
     * redraws.
     */
    fun setupEyedropperView(
        eraserOrMarkupView: AppCompatImageView,
        doneButton: ImageView,
        overlay: View
    ) {
        this.eraserDoneButton = doneButton
        this.eraserOrMarkupView = eraserOrMarkupView
        this.overlay = overlay
        invalidate()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Example with intrinsicHeight 100 and image bottom 800: the default gives 700 + 15 = 715,
        // and the room-above case gives 800 - 85 = 715. If this view's bottom is at or above 800,
        // the result is 700 - 15 = 685.
        if (visibility == VISIBLE) {
            val eraserOrMarkupView = eraserOrMarkupView ?: return
            val imageBoundsRect = when (eraserOrMarkupView) {
                is ImageMarkupView -> eraserOrMarkupView.imageBoundsRect
                is ImageEraserView -> (eraserOrMarkupView).imageBoundsRect
                else -> null
            }

            if (imageBoundsRect != null) {
                // With width 1080 and drawableHalf 50, circlesX is 490, so the sampled point lands
                // at x = 540.
                if (initialPosition) { // start horizontally centered in this view
                    circlesX = width / 2f - drawableHalf

                    // Default position - at the image bottom, overlapping the image
                    circlesY =
                        (imageBoundsRect.bottom - drawable.intrinsicHeight) + drawable.intrinsicHeight * 0.15f

                    // If there is room above the image, keep 85% of the drawable above the image bottom
                    if (imageBoundsRect.top - drawable.intrinsicHeight > 0) {
                        circlesY = imageBoundsRect.bottom - drawable.intrinsicHeight * 0.85f
                    }

                    // If the image reaches the bottom of this view, move it fully above the image bottom
                    if (bottom <= imageBoundsRect.bottom) {
                        circlesY =
                            (imageBoundsRect.bottom - drawable.intrinsicHeight) - drawable.intrinsicHeight * 0.15f
                    }
                } else {
                    // Keeps the stored center inside the image. With left 100, right 900 and
                    // drawableHalf 50, circlesX is held between 50 and 850.
                    circlesX = circlesX.coerceIn(
                        imageBoundsRect.left - drawableHalf,
                        imageBoundsRect.right - drawableHalf
                    )
                    circlesY = circlesY.coerceIn(
                        imageBoundsRect.top - drawableHalf,
                        imageBoundsRect.bottom - drawableHalf
                    )
                }
            }
            // Redraws, then lays out the done button against the new position.
            invalidate()
            recalculateDoneButtonPosition()
        }
    }

    /**
     * The ring starts white until the first sample. The drawable's bounds are set to its intrinsic
     * size because a Drawable paints within its bounds.
     */
    private fun initView() {
        colorPickerCirclePaint.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth =
                resources.getDimensionPixelSize(R.dimen.eyedropper_tool_color_picker_stroke_width)
                    .toFloat()
        }

        colorPickerCircleRadius =
            resources.getDimensionPixelSize(R.dimen.eyedropper_tool_color_picker_circle_radius)
                .toFloat()

        drawable = resources.getDrawable(R.drawable.eyedropper_with_crosshair, null)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawableHalf = drawable.intrinsicHeight / 2f

        AccessHelper().let {
            accessHelper = it
            ViewCompat.setAccessibilityDelegate(this, it)
        }
    }

    /**
     * Returns the color last sampled in onDraw, or white if no sample has been taken yet.
     */
    fun getColorPickerCircleColor(): Int {
        return colorPickerCirclePaint.color
    }

    /**
     * Every event clears initialPosition, and a move hides the done button. The touch point
     * becomes the new dropper center. Returns true to keep the gesture, or false if no target view
     * is linked.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var x = event.x
        var y = event.y
        initialPosition = false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                x = event.x
                y = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                x = event.x
                y = event.y
                eraserDoneButton?.visibility = INVISIBLE
            }
        }

        // Returning false here means the gesture is not consumed and further events for it are not
        // delivered.
        val eraserOrMarkupView = eraserOrMarkupView ?: return false
        val imageBoundsRect = when (eraserOrMarkupView) {
            is ImageMarkupView -> eraserOrMarkupView.imageBoundsRect
            is ImageEraserView -> eraserOrMarkupView.imageBoundsRect
            else -> null
        }

        if (imageBoundsRect != null) {
            // A touch at x = 20 with image left 100 becomes 100, so the center sits on the image
            // edge.
            eyedropperMoved(
                x.coerceIn(imageBoundsRect.left, imageBoundsRect.right),
                y.coerceIn(imageBoundsRect.top, imageBoundsRect.bottom)
            )
        }
        invalidate()
        // Only on release is the button laid out, shown again, and virtual view 0 refreshed, so
        // its spoken color matches the final spot.
        if (event.action == MotionEvent.ACTION_UP) {
            recalculateDoneButtonPosition()
            accessHelper?.invalidateVirtualView(0)
            eraserDoneButton?.visibility = VISIBLE
        }

        return true
    }

    // Calculate the doneRect related to this position
    inner class PositionRect(val position: FloatArray) {
        /**
         * Computed once at construction from the done button's current size.
         */
        val doneRect: RectF = position.toDoneButtonRect()
    }

    /**
     * Treats index 0 as x and index 1 as y. The size comes from the done button and is zero if no
     * button is linked.
     */
    fun FloatArray.toDoneButtonRect() =

        RectF(
            this[0],
            this[1],
            (eraserDoneButton?.width ?: 0) + this[0],
            (eraserDoneButton?.height ?: 0) + this[1],
        )

    /**
     * Tries four spots: above-right, above-left, below-left and below-right of the drawable. The
     * first spot fully inside the overlay's frame wins; otherwise the spot with the largest
     * overlap wins. If none overlaps, the first spot is kept.
     */
    private fun recalculateDoneButtonPosition() {
        val eraserDoneButton = eraserDoneButton ?: return
        val circlesX = circlesX
        val overlay = overlay ?: return

        // Example with circlesX 490, circlesY 685, a 100x100 drawable and an 80x80 button: the
        // first spot is (550, 605).
        val rectsAndPositions = arrayOf(
            PositionRect(
                floatArrayOf(
                    circlesX + drawable.intrinsicWidth - eraserDoneButton.width / 2f,
                    circlesY - eraserDoneButton.height,
                )
            ),
            PositionRect(
                floatArrayOf(
                    circlesX - eraserDoneButton.width / 2f,
                    circlesY - eraserDoneButton.height,
                )
            ),
            PositionRect(
                floatArrayOf(
                    circlesX - eraserDoneButton.width * 0.75f,
                    circlesY + drawable.intrinsicHeight - eraserDoneButton.height / 4f,
                )
            ),
            PositionRect(
                floatArrayOf(
                    circlesX + drawable.intrinsicWidth - eraserDoneButton.width / 4f,
                    circlesY + drawable.intrinsicHeight - eraserDoneButton.height / 4f,
                )
            ),
        )

        val overlayRect = RectF(
            overlay.left.toFloat(),
            overlay.top.toFloat(),
            overlay.right.toFloat(),
            overlay.bottom.toFloat()
        )
        var selectedRect = rectsAndPositions[0]
        var intersectingArea = 0f
        for (rect in rectsAndPositions) {
            // Full containment ends the search at once, so earlier spots take priority.
            if (overlayRect.contains(rect.doneRect)) {
                selectedRect = rect
                break
            }
            // Copied because RectF.intersect overwrites the rect it is called on.
            val intersectRect = RectF(rect.doneRect)
            if (intersectRect.intersect(overlayRect)) {
                val area = intersectRect.width() * intersectRect.height()
                // The strict comparison keeps the earlier spot on a tie.
                if (area > intersectingArea) {
                    intersectingArea = area
                    selectedRect = rect
                }
            }
        }
        eraserDoneButton.apply {
            x = selectedRect.position[0]
            y = selectedRect.position[1]
        }
    }

    /**
     * Converts a center point into the top-left corner that drawing and hit-testing use.
     */
    private fun eyedropperMoved(newX: Float, newY: Float) {
        circlesX = newX - drawableHalf
        circlesY = newY - drawableHalf
        invalidate()
    }

    /**
     * After translating, the ring is drawn at (drawableHalf, drawableHalf), which is the same
     * point that was sampled. Without a target, only the drawable is drawn and no ring appears.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.translate(circlesX, circlesY)
        drawable.draw(canvas)

        val eraserOrMarkupView = eraserOrMarkupView ?: return
        val color: Int? = when (eraserOrMarkupView) {
            is ImageMarkupView -> {
                eraserOrMarkupView.getColorOnPoint(
                    circlesX + drawableHalf,
                    circlesY + drawableHalf
                )
            }
            is ImageEraserView -> {
                eraserOrMarkupView.getColorOnPoint(
                    circlesX + drawableHalf,
                    circlesY + drawableHalf
                )
            }
            else -> null
        }
        // A null color keeps the previous ring color.
        color?.let {
            updateColorPickerPaint(it)
        }
        canvas.drawCircle(
            drawableHalf,
            drawableHalf,
            colorPickerCircleRadius,
            colorPickerCirclePaint
        )
    }

    /**
     * Exposes the dropper as a single virtual view with id 0 that covers the drawable. Its label
     * includes the current color as hex.
     */
    private inner class AccessHelper : ExploreByTouchHelper(this@EyedropperView) {
        override fun getVirtualViewAt(x: Float, y: Float): Int {
            // Hit test uses half-open ranges, so a point on the right or bottom edge misses.
            return if (x >= circlesX && x < circlesX + drawable.intrinsicWidth &&
                y >= circlesY && y < circlesY + drawable.intrinsicHeight
            ) {
                0
            } else NO_ID
        }

        override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>?) {
            virtualViewIds?.add(0)
        }

        override fun onPopulateNodeForVirtualView(
            virtualViewId: Int,
            node: AccessibilityNodeInfoCompat
        ) {
            // Float positions are truncated to whole pixels.
            val bounds = Rect().apply {
                left = this@EyedropperView.circlesX.toInt()
                right = (this@EyedropperView.circlesX + drawable.intrinsicWidth).toInt()
                top = this@EyedropperView.circlesY.toInt()
                bottom = (this@EyedropperView.circlesY + drawable.intrinsicHeight).toInt()
            }

            node.apply {
                className = EyedropperView::class.simpleName
                contentDescription =
                    ScanContext.get().getString(
                        R.string.eyedropper_tool_focused_accessibility_label,
                        ColorHelper.colorToHexStringWithoutAlphaAccessibility(
                            colorPickerCirclePaint.color
                        )
                    )
                setBoundsInParent(bounds)
            }
        }

        override fun onPerformActionForVirtualView(
            virtualViewId: Int,
            action: Int,
            arguments: Bundle?
        ): Boolean {
            // No accessibility actions are handled for the virtual view.
            return false
        }
    }

    /**
     * Hover goes to the helper first so explore-by-touch can focus the virtual view. Anything it
     * does not take falls back to the default handling.
     */
    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        return accessHelper?.let {
            if (it.dispatchHoverEvent(event)) {
                true
            } else {
                super.dispatchHoverEvent(event)
            }
        } ?: super.dispatchHoverEvent(event)
    }
}
