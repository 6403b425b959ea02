/*
 * Custom content view for ScanCustomSnackbar. It inflates its own toast layout into itself and
 * keeps references to the root, icon, message, action, divider and close button, which make styles
 * and rewires. Its ContentViewCallback animation methods do nothing.
 */
package com.adobe.dcmscan.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.adobe.dcmscan.R
import com.google.android.material.snackbar.ContentViewCallback

@SuppressLint("ViewConstructor")
class ScanCustomSnackbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {

    var layRoot: ConstraintLayout
    var icon: ImageView
    var message: TextView
    var action: TextView
    var divider: View
    var closeButton: ImageView

    /**
     * Inflating into this view attaches the layout as a child; each cast fails at construction if
     * the layout lacks a view with that id or the view has another type.
     */
    init {
        inflate(context, R.layout.scan_custom_toast_view, this)
        // Turning off padding clipping lets children draw into the padding area.
        clipToPadding = false
        layRoot = findViewById<View>(R.id.scan_toast_root) as ConstraintLayout
        icon = findViewById<View>(R.id.scan_toast_icon) as ImageView
        message = findViewById<View>(R.id.scan_toast_message) as TextView
        action = findViewById<View>(R.id.scan_toast_action) as TextView
        divider = findViewById<View>(R.id.scan_toast_divider) as View
        closeButton = findViewById<View>(R.id.scan_toast_close_button) as ImageView
    }


    /**
     * Left empty, so the content does not run its own enter or exit animation.
     */
    override fun animateContentIn(delay: Int, duration: Int) {

    }

    override fun animateContentOut(delay: Int, duration: Int) {

    }
}
