/*
 * Base Compose-backed view that holds the session its subclasses draw. Because scanSession is
 * Compose state and starts null, assigning it recomposes subclass Content such as ScanPreviewView.
 */
package com.adobe.scan.sdk

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView

sealed class ScanSessionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    var scanSession: ScanSession? by mutableStateOf(null)
}
