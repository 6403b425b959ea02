/*
 * Reports whether one page position is in the selected set, reading the state on each call.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.runtime.MutableState

private class ThumbnailSelectedCheck(
    private val selectedThumbnails: MutableState<Set<Int>>,
    private val thumbnail: Int
) : () -> Boolean {
    override fun invoke(): Boolean {
        return selectedThumbnails.value.contains(thumbnail)
    }
}
