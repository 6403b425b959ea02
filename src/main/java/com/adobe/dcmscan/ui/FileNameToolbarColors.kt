/*
 * Holds the four colors used to draw the file-name toolbar.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.graphics.Color

data class FileNameToolbarColors(
    val background: Color, val underline: Color,
    val text: Color, val icon: Color
)
