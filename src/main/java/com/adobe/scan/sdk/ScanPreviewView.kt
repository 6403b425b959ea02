package com.adobe.scan.sdk

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable

class ScanPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ScanSessionView(context, attrs, defStyleAttr) {

    init {
        // Keeps the children views from being drawn outside the parent view bounds.
        clipToPadding = true
        clipChildren = true
    }

    /**
     * scanSession is Compose state, so this recomposes and shows the preview once a session is
     * assigned or replaced.
     */
    @Composable
    override fun Content() {
        // Don't do anything if scanSession is null, but don't crash the host app
        val preview = scanSession?.preview ?: return

        preview.Content()
    }
}
