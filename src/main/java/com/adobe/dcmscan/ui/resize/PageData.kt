package com.adobe.dcmscan.ui.resize

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageLayout
import com.adobe.dcmscan.document.PageSize

/**
 * This class holds the state needed to display a page, including the image loading flag, the
 * current zoom scale, page layout dimensions, bitmaps and background color.
 */
data class PageData(
    val isImageLoading: State<Boolean> = mutableStateOf(false),
    val enableScaling: State<Boolean> = mutableStateOf(false),
    val pageLayoutData: State<PageLayout> = mutableStateOf(PageLayout()),
    val pageSizeType: State<PageSize.Type?> = mutableStateOf(PageSize.Type.FIT_TO_PAPER),
    val pageScale: State<Float> = mutableFloatStateOf(1f),
    val bitmapInfoList: State<List<Page.BitmapInfo>> = mutableStateOf(listOf()),
    val frameAspectRatio: State<Float> = mutableFloatStateOf(1f),
    val pageBackgroundColor: State<Color> = mutableStateOf(Color.White),
)
