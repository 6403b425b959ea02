/*
 * Holds Compose mutable states for page thumbnails, so composables that read any of them recompose
 * when it is set; each starts empty, zero or false.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf

import com.adobe.dcmscan.document.PageImageData

/**
 * copy() shares these state holders, and imageCount is kept apart from the size of images rather
 * than derived from it.
 */
data class ThumbnailState(
    val images: MutableState<List<PageImageData>> = mutableStateOf(emptyList()),
    val imageCount: MutableIntState = mutableIntStateOf(0),
    val showDeleteThumbnails: MutableState<Boolean> = mutableStateOf(false),
    val animations: MutableState<List<ThumbnailAnimation>> = mutableStateOf(emptyList()),
    val thumbnailHintTime: MutableState<Long> = mutableLongStateOf(0L)
)
