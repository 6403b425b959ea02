package com.adobe.dcmscan.ui.cleanup

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.graphics.Color
import com.adobe.dcmscan.util.ImageEraserOrMarkupCanvas

/*
Stateful data that the Cleanup Bottom Sheet relies on
 */
data class CleanupBottomSheetData(
    val showExtraTools: Boolean = false, // Whether to show the additional tools (None, Background,
                                            // Eyedropper )
    val toolMode: State<@MagicEraserView.Companion.ToolMode Int> =
        mutableStateOf(ImageEraserOrMarkupCanvas.SCRIBBLE),
    val cleanupColorMode: State<@CleanupToRemoveColorMode Int> =
        mutableStateOf(ImageEraserOrMarkupCanvas.AUTO_BACKGROUND), // Color mode to use with the View
    val currentColor: State<Color> = mutableStateOf(Color.White),
    val cleanupSize: State<Float> = mutableFloatStateOf(33F)
)
