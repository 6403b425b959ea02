/*
 * A click action that writes a new random color into the title icon's shared color state.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.adobe.dcmscan.ktx.nextColor
import kotlin.random.Random

/**
 * Gives the title icon a random color.
 */
private class ScanCustomTestDialogIconColor(
    private val titleIconColorState: MutableState<Color>
) : () -> Unit {
    override fun invoke() {
        // Draws the color from Random.Default through the nextColor extension, so each click gives
        // an unpredictable color.
        titleIconColorState.value = Random.Default.nextColor()
    }
}
