/*
 * Ignores the click position and always reports the one fixed handle index.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Offset

class CropPointIndexListProvider(private val index: Int) : (Offset) -> List<Int> {
    override fun invoke(click: Offset): List<Int> {
        return listOf(index)
    }

}
