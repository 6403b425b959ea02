/*
 * Thumbnail loading states: nothing known, size known before the bitmap, or bitmap ready to show.
 */
package com.adobe.dcmscan.screens.reorder

import android.graphics.Bitmap

sealed class ReorderThumbnailState {
    object NotReady : ReorderThumbnailState()
    data class NotReadyHasSize(val width: Int, val height: Int) : ReorderThumbnailState()
    data class Ready(val bitmap: Bitmap) : ReorderThumbnailState()
}
