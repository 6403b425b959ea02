/*
 * Renders a clickable, bold, centered text for previewing custom dialog content, keeping its color
 * and wording in remembered state. Each click runs ScanCustomTestDialogTextClick, which reads and
 * writes that state through the companion's accessors.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.ui.LocalScanThemeColors

/**
 * darkTheme serves only as a key for resetting the text state.
 */
internal class ScanCustomTestDialogPreviewContent(
    private val darkTheme: Boolean
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        val green500 = LocalScanThemeColors.current.GREEN_500
        // Keyed on the theme's GREEN_500, so the color resets to green whenever that theme color
        // changes.
        val customTextColorState =
            remember(green500) {
                mutableStateOf(
                    green500
                )
            }
        // Keyed on darkTheme, so switching theme restores the text to "Nothing" and discards any
        // appended marks.
        val nothingTextState = remember(darkTheme) { mutableStateOf("Nothing") }
        Text(
            text = nothingText(nothingTextState),
            color = customTextColor(customTextColorState),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = remember(customTextColorState, nothingTextState) {
                        // The handler is remembered with both states as keys, so the same instance
                        // is reused across recompositions until a state object is replaced.
                        ScanCustomTestDialogTextClick(customTextColorState, nothingTextState)
                    }
                )
        )
    }

    /**
     * The helpers read and write MutableState values, letting the click class change state it does
     * not own.
     */
    companion object {
        fun nothingText(state: MutableState<String>): String = state.value

        private fun customTextColor(state: MutableState<Color>): Color = state.value

        fun setNothingText(state: MutableState<String>, value: String) {
            state.value = value
        }

        fun setCustomTextColor(state: MutableState<Color>, value: Color) {
            state.value = value
        }
    }
}
