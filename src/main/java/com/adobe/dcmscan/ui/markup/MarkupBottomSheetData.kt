package com.adobe.dcmscan.ui.markup

import androidx.compose.runtime.IntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.adobe.dcmscan.MarkupActivity
import com.adobe.dcmscan.util.AnnotData

/**
 * Holds the data required for displaying the bottom sheet in the markup screen.
 * This class centralizes all the state information needed to manage the UI of the markup screen.
 *
 * @param selectedMode Current markup mode being used. Default is `MarkupMode.DRAWING`.
 * @param selectedAnnot The currently selected `AnnotData` object, if any.
 * @param currentStrokeColor The color used for drawing strokes. Default is red.
 * @param strokeWidth The current width of the drawing stroke.
 */
data class MarkupBottomSheetData(
    val selectedMode: State<MarkupActivity.MarkupMode> = mutableStateOf(MarkupActivity.MarkupMode.DRAWING),
    val selectedAnnot: State<AnnotData?> = mutableStateOf(null),
    val currentStrokeColor: State<Color> = mutableStateOf(Color.Red),
    val strokeWidth: IntState = mutableIntStateOf(MarkupActivity.INITIAL_STROKE_SIZE)
)
