/*
 * Shows a modal progress dialog with one message line, using a vertical or horizontal layout
 * chosen at construction and sized in onCreate to 90% of the display width, capped by a dimension
 * resource. The message view is looked up lazily, so it can only be used once onCreate has set the
 * content view; setMessage then changes the text while the dialog is showing.
 */
package com.adobe.dcmscan.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ScanContext
import kotlin.math.roundToInt

class ScanCustomProgressDialog(val activity: Activity,
                               val vertical: Boolean = false, private val progressText: String, private val cancelOnTouchOutside: Boolean): Dialog(activity) {
    /**
     * Resolved on first access; reading it before onCreate has called setContentView finds no
     * view, and the !! throws.
     */
    val message: TextView by lazy {
        findViewById<TextView>(R.id.message)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(if (vertical) R.layout.progress_dialog_vertical else R.layout.progress_dialog_horizontal)
        // Only the vertical layout gets a transparent window background, so its own drawable shows
        // through.
        if (vertical) this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.message.text = progressText
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(cancelOnTouchOutside)

        // set view width to 90% of the width of the device display, capped at the dialog max width
        val displayMetrics = DisplayMetrics()
        activity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // For example, a 1080 px wide display gives 972 px, which is kept only if it does not
        // exceed the max width.
        val screenWidth = (displayMetrics.widthPixels * 0.9f).roundToInt()

        val layoutParams = window?.attributes
        if (layoutParams != null) {
            val maxWidth = ScanContext.get().resources.getDimensionPixelSize(R.dimen.scan_dialog_max_width)
            // The smaller of the two widths wins, so wide tablets stop at the max width and phones
            // use 90% of the screen.
            if (screenWidth <= maxWidth) {
                layoutParams.width = screenWidth
            } else {
                layoutParams.width = maxWidth
            }
            window?.attributes = layoutParams
        }

        window?.setDimAmount(Helper.getDialogScrimOpacity())
    }

    fun setMessage(string: String) {
        this.message.text = string
    }
}
