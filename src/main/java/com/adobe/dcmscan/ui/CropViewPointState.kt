/*
 * Bundles a crop, its rotation and the matching scaled point offsets and size into one value.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

data class CropViewPointState(
    val rotation: Float,
    val crop: ComposeCrop,
    val scaledOffsets: List<Offset>,
    val scaledSize: Size
)
