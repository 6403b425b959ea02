/*
 * Creates a new Compose MutableState that starts at false on every call.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DraggingStateFactory: () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
