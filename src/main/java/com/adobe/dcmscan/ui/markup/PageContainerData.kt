package com.adobe.dcmscan.ui.markup

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.adobe.dcmscan.ui.coloroption.ColorPickerData
import com.adobe.dcmscan.ui.coloroption.EyedropperData
import com.adobe.dcmscan.ui.coloroption.SizeIndicatorData

/**
 * Page state together with the visibility flags and data of the markup overlays shown on a page.
 */
data class PageContainerData(
    val pageData: State<PageData> = mutableStateOf(PageData()),
    val coachmarkVisibility: State<Boolean> = mutableStateOf(false),
    val twoFingerHintVisibility: State<Boolean> = mutableStateOf(false),
    val colorPickerVisibility: State<Boolean> = mutableStateOf(false),
    val eyedropperVisibility: State<Boolean> = mutableStateOf(false),
    val markupSizeIndicatorVisibility: State<Boolean> = mutableStateOf(false),
    val colorPickerData: ColorPickerData = ColorPickerData(),
    val eyedropperData: EyedropperData = EyedropperData(),
    val sizeIndicatorData: SizeIndicatorData = SizeIndicatorData(),
)
