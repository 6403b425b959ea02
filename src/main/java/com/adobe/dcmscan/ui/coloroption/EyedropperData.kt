/*
 * Groups the Compose state for an eyedropper: its offset, its color, the image bounds and an
 * initial-position flag.
 */
package com.adobe.dcmscan.ui.coloroption

import android.graphics.RectF
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * Defaults are zero offset, white, an empty RectF and initialPosition true. The fields are exposed
 * as read-only State.
 */
data class EyedropperData(
    val offsetX: State<Float> = mutableFloatStateOf(0f),
    val offsetY: State<Float> = mutableFloatStateOf(0f),
    val color: State<Color> = mutableStateOf(Color.White),
    val imageBounds: State<RectF> = mutableStateOf(RectF()),
    val initialPosition: State<Boolean> = mutableStateOf(true),
)
