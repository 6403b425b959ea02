package com.adobe.dcmscan.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.adobe.dcmscan.R

/**
 * This class is a layout the coachmark uses to hold the text and arrow/background and place them on the screen.
 * It can be used to create coachmarks pointing up, down, left, right, or without an arrow.
 *
 * @property drawableView View that draws the colored background and shadow.
 * @property msgContainer View where the content of the coachmark including text will be placed.
 * @property screenW The width of the screen in pixels.
 * @property screenH The height of the screen in pixels.
 * @property caretX X-position that the arrow tip should point to on screen.
 * @property caretY Y-position that the arrow tip should point to on screen.
 * @property rotation Rotation of the message content in degrees.
 * @property direction Specifies which direction the arrow should point to on screen.
 * @property paddingX Width of the padding on the left and right sides in pixels.
 * @property paddingY Height of the padding on the top and bottom sides in pixels.
 * @property tipTrianglePaddingX Minimum distance in pixels from a screen edge that the arrow tip is clipped to.
 */
class ScanCoachmarkFullScreenContainer : RelativeLayout {
    /**
     * Set at each layout pass from the requested size, or the measured size when none was given.
     */
    private var screenW: Int = measuredWidth
    private var screenH: Int = 0
    private var requestedScreenW: Int = 0
    private var requestedScreenH: Int = 0

    private var direction: CoachmarkDirectionEnum? = null
    private var caretX = 0
    private var caretY = 0
    private var rotation = 0

    private var drawableView: ScanCoachmarkCustomView? = null
    private var msgContainer: View? = null
    private var paddingX = 0
    private var paddingY = 0
    private var tipTrianglePaddingX: Float = 0f

    enum class CoachmarkDirectionEnum {
        UP, DOWN, CENTER
    }

    /**
     * Simple constructor to use when creating a View from code.
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    constructor(context: Context?) : super(context) {
        screenH = measuredHeight
    }

    /**
     * Constructor for use when creating the coachmark from code.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param caretX The x position in the parent view where the tip of the coachmark caret should point
     * @param caretY The y position in the parent view where the tip of the coachmark caret should point
     * @param direction The direction of where the caret tip should appear on the coachmark (for the caret)
     * @param backgroundRes Color resource used for the main coachmark background
     * @param rotation Rotation of the message content in degrees
     * @param screenWidth The width of the main coachmark overlay, or 0 to use the measured width
     * @param screenHeight The height of the main coachmark overlay, or 0 to use the measured height
     */
    constructor(context: Context, caretX: Int, caretY: Int, direction: CoachmarkDirectionEnum, backgroundRes: Int, rotation: Int, screenWidth: Int = 0, screenHeight: Int = 0) : super(context) {
        screenH = measuredHeight

        this.direction = direction
        this.caretX = caretX
        this.caretY = caretY
        this.rotation = rotation
        // A width or height of 0 or less uses the measured size at layout.
        requestedScreenW = screenWidth
        requestedScreenH = screenHeight

        setBackgroundColor(ContextCompat.getColor(context, backgroundRes))
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.scan_coachmark_view,
            this,
            true
        )
        drawableView = findViewById(R.id.scan_coachmark_view)
        msgContainer = findViewById(R.id.scan_coachmark_msg_container)

        // CENTER gets no caret, only the centered box.
        drawableView?.setWithCaret(direction == CoachmarkDirectionEnum.UP || direction == CoachmarkDirectionEnum.DOWN)

        drawableView?.let {
            paddingX = it.paddingLeft
            paddingY = it.paddingTop
            // The clamp distance comes from the inflated drawable view, so it matches the padding
            // and corner radius that view draws with.
            tipTrianglePaddingX = it.getTriangleTipPadding()
        }
    }

    /**
     * This function lays out the custom view the coachmark uses to create the arrow, background, and shadow.
     * It tries to make adjustments on the caret position to avoid the case of drawing the arrow off screen.
     * Note that there is a compensation of padding when determining the "dimensions".
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        screenW = if (requestedScreenW <= 0) measuredWidth else requestedScreenW
        screenH = if (requestedScreenH <= 0) measuredHeight else requestedScreenH
        // Measured sizes of the message; without a container they are 0 and the box is only its
        // padding.
        val txtW = if (msgContainer != null) msgContainer!!.measuredWidth else 0
        val txtH = if (msgContainer != null) msgContainer!!.measuredHeight else 0
        val txtL: Int
        val txtT: Int
        val txtR: Int
        val txtB: Int
        val viewL: Int
        val viewT: Int
        val viewR: Int
        val viewB: Int

        if (direction != CoachmarkDirectionEnum.UP && direction != CoachmarkDirectionEnum.DOWN) {
            // no caret: center the coachmark on the screen
            viewL = screenW / 2 - txtW / 2 - paddingX
            viewR = screenW / 2 + txtW / 2 + paddingX
            viewT = screenH / 2 - txtH / 2 - paddingY
            viewB = screenH / 2 + txtH / 2 + paddingY
            txtL = viewL + paddingX
            txtT = viewT + paddingY
            txtR = viewR - paddingX
            txtB = viewB - paddingY
        } else {
            // At 90 or 270 degrees the text is turned sideways, so txtH sets the horizontal extent
            // and txtW the vertical one.
            if (rotation == 90 || rotation == 270) { // convert the vertical orientation stuff to be horizontal condition for the math with a flag to the drawableView
                // The tip slides along a vertical edge here, so caretY is clamped into [tipPad,
                // screenH - tipPad] using the same padding that is used for X.
                if (caretY.toFloat() < tipTrianglePaddingX) {
                    caretY = tipTrianglePaddingX.toInt()
                }
                if (caretY > screenH - tipTrianglePaddingX) {
                    caretY = screenH - tipTrianglePaddingX.toInt()
                }

                // for horizontal coachmark
                drawableView?.setOrientation(true)

                if (direction == CoachmarkDirectionEnum.UP) {
                    // arrow point is pointing to the left
                    if (screenW - caretX < txtH + 2 * paddingY) {
                        caretX = screenW - (txtH + 2 * paddingY)
                    }
                    viewL = caretX
                    viewR = caretX + txtH + 2 * paddingY

                    // true = tip at the left edge
                    drawableView?.setTipDirection(true)
                } else {
                    // arrow pointing to the right
                    if (caretX < txtH + 2 * paddingY) {
                        caretX = txtH + 2 * paddingY
                    }
                    viewR = caretX
                    viewL = caretX - txtH - 2 * paddingY

                    // false = tip at the right edge
                    drawableView?.setTipDirection(false)
                }
                // Near the top the box is pinned to the top, near the bottom it is pinned to the
                // bottom, and otherwise it is centered on caretY.
                if (caretY < txtW / 2 + paddingX) {
                    // txtW old width is new height due to the orientation change in the layout
                    viewT = 0
                    viewB = txtW + 2 * paddingX
                } else {
                    if (screenH - txtW / 2 - paddingX < caretY) {
                        viewB = screenH
                        viewT = screenH - txtW - 2 * paddingX
                    } else {
                        viewB = caretY + txtW / 2 + paddingX
                        viewT = viewB - txtW - 2 * paddingX
                    }
                }

                // center the text region in the view
                txtL = (viewL + viewR) / 2 - txtW / 2
                // The unrotated text rect is centered in the view. Rotating it about its center
                // later makes its height span the view's width.
                txtR = txtL + txtW
                txtT = (viewT + viewB) / 2 - txtH / 2
                txtB = txtT + txtH
            } else {

                // Same clamp as above, applied to X because the tip is on a horizontal edge.
                if (caretX.toFloat() < tipTrianglePaddingX) {
                    caretX = tipTrianglePaddingX.toInt()
                }
                if (caretX > screenW - tipTrianglePaddingX) {
                    caretX = screenW - tipTrianglePaddingX.toInt()
                }

                // up or down, x-axis directly related
                if (CoachmarkDirectionEnum.UP == direction) {
                    // arrow is pointing up
                    if (screenH - caretY < txtH + 2 * paddingY) {
                        // Example: screenH 1920, txtH 200 and paddingY 30 allow caretY up to 1660.
                        caretY = screenH - (txtH + 2 * paddingY)
                    }

                    // flag up
                    drawableView?.setTipDirection(true)
                    viewB = caretY + txtH + 2 * paddingY
                    viewT = caretY
                } else {
                    // arrow pointing down
                    if (caretY < txtH + 2 * paddingY) {
                        caretY = txtH + 2 * paddingY
                    }

                    // flag down
                    drawableView?.setTipDirection(false)
                    viewB = caretY
                    viewT = caretY - txtH - 2 * paddingY
                }
                // Example: txtW 600 and paddingX 30 pin the box to the left edge while caretX <
                // 330.
                if (caretX < txtW / 2 + paddingX) {
                    viewL = 0
                    viewR = txtW + 2 * paddingX
                } else {
                    if (screenW - txtW / 2 - paddingX < caretX) {
                        viewL = screenW - txtW - 2 * paddingX
                        viewR = screenW
                    } else {
                        viewL = caretX - txtW / 2 - paddingX
                        viewR = viewL + txtW + 2 * paddingX
                    }
                }
                txtL = viewL + paddingX
                txtT = viewT + paddingY
                txtR = viewR - paddingX
                txtB = viewB - paddingY
            }
            // These are the clamped positions in this container's coordinates. The drawable
            // subtracts its own left/top from them.
            drawableView?.setTipXPosition(caretX)
            drawableView?.setTipYPosition(caretY)
        }
        drawableView?.layout(viewL, viewT, viewR, viewB)
        msgContainer?.layout(txtL, txtT, txtR, txtB)
        // Rotation uses the default pivot at the view's center, which is why the text rect was
        // centered in the view.
        msgContainer?.rotation = rotation.toFloat()
    }
}
