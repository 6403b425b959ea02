package com.adobe.dcmscan.ui.cleanup

import com.adobe.dcmscan.ui.SeekBarCallbacks

/*
Actions associated with the Cleanuup Bottom Sheet
 */
data class CleanupBottomSheetAction(
    val originalImageSelected: () -> Unit = {},
    val autoBackgroundSelected: () -> Unit = {},
    val selectedColorSelected: () -> Unit = {},
    val onColorPickerClicked: () -> Unit = {},
    val onBackgroundClicked: () -> Unit = {},
    val onEyedropperClicked: () -> Unit = {},
    val sizeSeekBarCallbacks: SeekBarCallbacks = SeekBarCallbacks(),
    val onToolModeSelected: (toolMode: Int) -> Unit = {}
)
