/*
 * Groups the Compose state a color picker reads: X/Y offsets for a main view and a side view,
 * exposed read-only and starting at 0f, plus the recent colors.
 */
package com.adobe.dcmscan.ui.coloroption

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color

data class ColorPickerData(
    val mainViewOffsetX: State<Float> = mutableFloatStateOf(0f), val mainViewOffsetY: State<Float> = mutableFloatStateOf(0f),
    val sideViewOffsetX: State<Float> = mutableFloatStateOf(0f), val sideViewOffsetY: State<Float> = mutableFloatStateOf(0f),
    val recentColorList: SnapshotStateList<Color> = mutableStateListOf(Color.White)
)
