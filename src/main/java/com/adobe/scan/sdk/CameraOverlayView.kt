package com.adobe.scan.sdk

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable

/**
 * A View that renders the camera overlay content of its attached [ScanSession].
 */
class CameraOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScanSessionView(context, attrs, defStyleAttr) {
    /**
     * Renders nothing while no session is attached.
     */
    @Composable
    override fun Content() {
        scanSession?.CameraOverlayContent()
    }
}
