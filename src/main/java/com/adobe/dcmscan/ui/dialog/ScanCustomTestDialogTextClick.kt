/*
 * A click action that changes both values of the preview text's state.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.adobe.dcmscan.ktx.nextColor
import kotlin.random.Random

/**
 * Gives the text a random color and appends an exclamation mark to it.
 */
internal class ScanCustomTestDialogTextClick(
    private val customTextColorState: MutableState<Color>,
    private val nothingTextState: MutableState<String>
) : () -> Unit {
    /**
     * It first sets a random color, then rewrites the text as its current value followed by "!".
     */
    override fun invoke() {
        ScanCustomTestDialogPreviewContent.setCustomTextColor(
            customTextColorState,
            Random.Default.nextColor()
        )
        val state = nothingTextState
        // Each click adds one mark, so "Nothing" becomes "Nothing!" and then "Nothing!!", until
        // darkTheme changes and the state is remembered anew.
        ScanCustomTestDialogPreviewContent.setNothingText(
            state,
            "${
                ScanCustomTestDialogPreviewContent.nothingText(
                    state
                )
            }!"
        )
    }
}
