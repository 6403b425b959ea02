/*
 * Holds the observable state for a page container: the current page data, visibility flags for the
 * coachmark, two-finger hint, color picker, eyedropper and cleanup size indicator, and plain data
 * for the last three.
 */
package com.adobe.dcmscan.ui.cleanup

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.adobe.dcmscan.ui.coloroption.ColorPickerData
import com.adobe.dcmscan.ui.coloroption.EyedropperData
import com.adobe.dcmscan.ui.coloroption.SizeIndicatorData

/**
 * Fields are read-only State, so Compose readers recompose when the value changes; by default
 * every flag is false, so all overlays start hidden.
 */
data class PageContainerData(

    // Main page container items
    val pageData: State<PageData> = mutableStateOf(PageData()),
    val coachmarkVisibility: State<Boolean> = mutableStateOf(false),
    val twoFingerHintVisibility: State<Boolean> = mutableStateOf(false),
    val colorPickerVisibility: State<Boolean> = mutableStateOf(false),
    val eyedropperVisibility: State<Boolean> = mutableStateOf(false),
    val cleanupSizeIndicatorVisibility: State<Boolean> = mutableStateOf(false),

    val colorPickerData: ColorPickerData = ColorPickerData(),
    val eyedropperData: EyedropperData = EyedropperData(),
    val cleanupSizeIndicatorData: SizeIndicatorData = SizeIndicatorData()

)
