/*
 * Displays a coachmark as a full-window overlay added through WindowManager, pointing at a target
 * view or rectangle. The constructor prepares the window parameters and starts a main-thread timer
 * that, after timeOut milliseconds, asks the hosting context to dismiss this coachmark, if that
 * context implements ScanCoachmarkCallback. The anchored showCoachmark turns the target's
 * position, size, rotation and the free space around it into an anchor point and an arrow
 * direction. It then passes them to showCoachmarkWithFlags, which builds the container, fills in
 * title, body and video, and adds it to the window. removeMe detaches the overlay and cancels the
 * timer; a tap or a late-prepared video calls it and then notifies the listener.
 */
package com.adobe.dcmscan.util

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.compose.ui.geometry.Rect

import com.adobe.dcmscan.R
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.util.ScanCoachmarkFullScreenContainer.CoachmarkDirectionEnum

public class ScanCoachmark(currentContext: Context, coachmarkEnum: Helper.CoachmarkEnum, timeOut: Int) {

    private var context: Context? = null

    private val params = WindowManager.LayoutParams()
    private var windowManager: WindowManager? = null
    private var bFullScreenMode: Boolean = false

    private var coachView: View? = null

    private var scanCoachmarkCallback: ScanCoachmarkCallback? = null

    private var coachmarkDismissRunnable: Runnable? = null

    private var coachmarkDismissHandler: Handler? = null

    private var customView: View? = null

    /**
     *
     * @param currentContext of the activity
     * @param coachmarkEnum the name of the coachmark
     * @param timeOut time before automatic dismiss
     *
     * get current main activity's context and window manager
     * set up new callback for dismissing the coachmark after a duration
     */
    init {

        context = currentContext

        // Infix or binds tighter than ==, so this is true only when the activity window already
        // has FLAG_FULLSCREEN set; a non-Activity context gives false.
        bFullScreenMode = (context as? Activity)?.window?.attributes?.flags?.let { it or WindowManager.LayoutParams.FLAG_FULLSCREEN == it } ?: false


        windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

        params.x = 0
        params.y = 0
        params.format = PixelFormat.TRANSPARENT
        params.gravity = Gravity.TOP or Gravity.START
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION
        // The overlay does not take input focus, so key events keep going to the window beneath
        // it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        if (bFullScreenMode) {
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        }

        // Null when the context does not implement the callback; the timer still fires but then
        // does nothing.
        scanCoachmarkCallback = context as? ScanCoachmarkCallback

        coachmarkDismissRunnable = Runnable {
            scanCoachmarkCallback?.ScanCoachmarkDismissCallbackCall(coachmarkEnum)
        }

        coachmarkDismissHandler = Handler(Looper.getMainLooper())
        coachmarkDismissRunnable?.let {
            // The timeout counts from construction, not from when the coachmark is shown.
            coachmarkDismissHandler?.postDelayed(it, timeOut.toLong())
        }

    }

    /**
     * Pixels to subtract from window coordinates; 0 in full-screen mode or when the platform
     * dimension is not found (getIdentifier returns 0).
     */
    private val statusBarHeight: Int
        get() = if (bFullScreenMode) {
            0
        } else {
            context?.let {
                val resourceId = it.resources.getIdentifier("status_bar_height", "dimen", "android")
                when {
                    resourceId > 0 -> it.resources.getDimensionPixelSize(resourceId)
                    else -> 0
                }
            } ?: 0
        }

    /**
     *
     * @param videoRes video resource id or 0 for none
     * @param title coachmark title text
     * @param body coachmark body text
     * @param messageIconId icon at front of body text or 0 for nothing
     * @param attachToView (optional) view to point a flag to - can be null
     * @param bAtCentre center the position
     * @param positionAtFront align with front/start of attached view rather than center (i.e. left if Ltr)
     */
    fun showCoachmark(videoRes: Int, title: String?, body: String, messageIconId: Int = 0, formattedBody: SpannableString?, attachToView: View?, viewRect: Rect?, bAtCentre: Boolean, positionAtFront: Boolean? = false, gap: Int,
                      backgroundRes: Int, rotation: Int, hasStatusBar: Boolean, isDialog: Boolean, listener: IOnDismissCoachmarkListener, viewRotated: Boolean = false, rootViewW: Int, rootViewH: Int) {

        @Suppress("NAME_SHADOWING")
        val hasStatusBar = if (hasStatusBar) statusBarHeight else 0

        @Suppress("NAME_SHADOWING")
        var rootViewW = rootViewW
        @Suppress("NAME_SHADOWING")
        var rootViewH = rootViewH

        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context?.display?.getRealMetrics(metrics)
        } else {
            windowManager?.defaultDisplay?.getMetrics(metrics)
        }
        // A non-positive root size falls back to the display size, with the status bar taken off
        // the height.
        if (rootViewH <= 0) rootViewH = metrics.heightPixels - hasStatusBar
        if (rootViewW <= 0) rootViewW = metrics.widthPixels


        val location = IntArray(2)
        // An explicit viewRect takes precedence over attachToView; dialogs are measured in screen
        // coordinates, other views in window coordinates.
        if (null != viewRect) {
            location[0] = viewRect.left.toInt()
            location[1] = viewRect.top.toInt()
        } else {
            if (!isDialog)
                attachToView?.getLocationInWindow(location)
            else
                attachToView?.getLocationOnScreen(location)
        }

        // A view mirrored with rotationY 180 is treated as right-to-left.
        val rtl = attachToView?.rotationY == 180.0f

        // Size comes from the rect, else from the view, else 0, so with no target the anchor sits
        // on the location itself.
        val height = viewRect?.height?.toInt() ?: attachToView?.height ?: 0
        val width = viewRect?.width?.toInt() ?: attachToView?.width ?: 0

        var x = location[0]  // left edge
        var y = location[1] - hasStatusBar // top edge

        // For a rotated view the reported location is a different corner; these shifts move it to
        // the top-left. For example, at 180 with width 100 and height 40, (300,500) becomes
        // (200,460).
        if (viewRotated) {
            when (rotation) {
                90 -> {
                    x -= width  // new top, new right
                }
                180 -> {
                    y -= height  //new right, new bottom
                    x -= width
                }
                270 -> {
                    y -= height //new bottom, new left
                }
            }
        }

        val direction: CoachmarkDirectionEnum
        // With rotation 90 or 270 the anchor is centred vertically on the target, and the
        // horizontal side is chosen. In portrait, x becomes the target's centre, or a point 22dp
        // from its start when positionAtFront, or the left edge minus half the width when rtl.
        if (rotation == 90 || rotation == 270) {

            // landscape (rotation based orientation and view height,width swap)
            y += height / 2
            if (!bAtCentre) {
                // Room to the right of the target. Example: rootViewW 1000, x 700, width 100 gives
                // 200, and since 700 >= 200 the anchor goes gap pixels left of the target with
                // DOWN.
                val newDisplayLeftSpace = rootViewW - x - width
                if (x >= newDisplayLeftSpace) {
                    x -= gap
                    direction = CoachmarkDirectionEnum.DOWN
                } else {
                    x += width + gap
                    direction = CoachmarkDirectionEnum.UP
                }
            } else {
                // Width and height are swapped in this orientation, so half the height is used to
                // centre horizontally; the direction depends on which half of the root width the
                // point falls in.
                x += height / 2
                direction = if (x < rootViewW / 2) CoachmarkDirectionEnum.UP else CoachmarkDirectionEnum.DOWN
            }
        }
        else {
            // portrait (rotation based orientation and view height,width are the same - no swap)

            x = if (rtl) x - width / 2 else (positionAtFront == true).ifTrue { x + CoreHelper.convertDpToPixel(22) } ?: (x + width / 2)  // (positionAtFront == true) ? x + CoreHelper.convertDpToPixel(22) : x + width / 2

            if (!bAtCentre) {
                val newDisplayTopSpace = y
                val newDisplayBottomSpace = rootViewH - y - height
                // Ties go below the target. Example: rootViewH 2000, y 300, height 100 gives top
                // 300 and bottom 1600, so y becomes 400 + gap with UP.
                if (newDisplayTopSpace <= newDisplayBottomSpace) {
                    y += height + gap
                    direction = CoachmarkDirectionEnum.UP
                } else {
                    y -= gap
                    direction = CoachmarkDirectionEnum.DOWN
                }
            } else {
                y += height / 2
                // Centred on the target vertically, pointing up in the top half and down
                // otherwise.
                direction = if (y < rootViewH / 2) CoachmarkDirectionEnum.UP else CoachmarkDirectionEnum.DOWN
            }
        }

        showCoachmarkWithFlags(videoRes, title, body, messageIconId, formattedBody, x, y, direction, listener, backgroundRes, rotation, rootViewW, rootViewH)
    }

    fun showCoachmark(videoRes: Int, title: String?, body: String, messageIconId: Int = 0, backgroundRes: Int, listener: IOnDismissCoachmarkListener) {
        // An unanchored coachmark: position -1,-1 with CENTER, rotation 0, and root size left at
        // its default of 0.
        showCoachmarkWithFlags(videoRes, title, body, messageIconId, null, -1, -1, CoachmarkDirectionEnum.CENTER, listener, backgroundRes, 0)
    }

    private fun showCoachmarkWithFlags(videoRes: Int, title: String?, body: String, messageIconId: Int, formattedBody: SpannableString?, x: Int, y: Int, directionEnum: CoachmarkDirectionEnum, listener: IOnDismissCoachmarkListener?,
                                       backgroundRes: Int, rotation: Int, rootViewW: Int = 0, rootViewH: Int = 0) {

        // No container is built without a context. The lookups below rely on its layout: child 1
        // holds the video at 0, the title at 1 and the body at 2.
        coachView = context?.let { ScanCoachmarkFullScreenContainer(it, x, y, directionEnum, backgroundRes, rotation, rootViewW, rootViewH) }
        val messageContainer = coachView?.findViewById<LinearLayout>(R.id.scan_coachmark_msg_container)
        val tvTitle = ((coachView as? ViewGroup)?.getChildAt(1) as? ViewGroup)?.getChildAt(1) as? TextView
        val tvBody = ((coachView as? ViewGroup)?.getChildAt(1) as? ViewGroup)?.getChildAt(2) as? TextView   // set to setText()  here if no icon
        val videoView = ((coachView as? ViewGroup)?.getChildAt(1) as? ViewGroup)?.getChildAt(0) as? VideoView

        if (null != title) {
            tvTitle?.text = title
        } else {
            tvTitle?.visibility = View.GONE
        }

        // Plain text is used when there is no icon, no body view or an empty body, and
        // formattedBody wins over body when given.
        if (0 == messageIconId || null == tvBody || 0 >= body.length) { // show text - no icon
            tvBody?.text = (null == formattedBody).ifTrue { body } ?: formattedBody
        } else {
            Helper.setTextWithGraphics(tvBody, body, R.color.GRAY_700)
        }


        customView?.let {
            messageContainer?.addView(it)
        }

        val startTime = SystemClock.elapsedRealtime()

        if (0 != videoRes) {
            videoView?.setOnPreparedListener {
                // If the video is prepared within COACHMARK_MAX_DELAY (3000 ms) of showing, it
                // loops; otherwise the whole coachmark is removed and the listener is told.
                if (COACHMARK_MAX_DELAY > SystemClock.elapsedRealtime() - startTime) {
                    it.isLooping = true
                } else {
                    removeMe()
                    listener?.onDismissCoachmark()
                }
            }

            // Builds an android.resource URI for the raw resource id in the app's package.
            videoView?.setVideoURI((Uri.parse("android.resource://" + ScanContext.get().packageName + "/" + videoRes)))
            videoView?.setZOrderOnTop(true)
            videoView?.start()
        } else { // no video - hide the video player view
            videoView?.visibility = View.GONE
        }

        // Uses the params prepared in init; the body text is then given to accessibility focus so
        // it is announced.
        windowManager?.addView(coachView, params)
        Helper.setAccessibilityFocus(coachView, true, body)

        // A tap anywhere on the full-window container dismisses it. Because removeMe cancels the
        // timer, the dismiss callback to the context is not also fired.
        coachView?.setOnClickListener {
            removeMe()
            listener?.onDismissCoachmark()
        }
    }

    /**
     * remove the coach view and cancel the pending dismiss callback
     */
    fun removeMe() {
        // The parent check keeps repeated calls from removing a view that is already detached.
        if (null != coachView && coachView?.parent != null)
            windowManager?.removeView(coachView)

        // The first call clears the handler, runnable and context callback, so later calls skip
        // this block and the timer can no longer fire.
        if (null != coachmarkDismissHandler && null != coachmarkDismissRunnable) {

            coachmarkDismissRunnable?.let {
                coachmarkDismissHandler?.removeCallbacks(it)
            }

            coachmarkDismissHandler = null
            coachmarkDismissRunnable = null
            scanCoachmarkCallback = null
        }
    }

    fun rotate(degrees: Float) {
        // Rotation is relative and animated over 500 ms, so successive calls add up.
        coachView?.animate()?.rotationBy(degrees)?.setDuration(500)
    }

    interface IOnDismissCoachmarkListener {
        fun onDismissCoachmark()
    }

    companion object {
        const val COACHMARK_DISMISS_TIMEOUT = 7000
        const val COACHMARK_MAX_DELAY = 3000
    }
}
