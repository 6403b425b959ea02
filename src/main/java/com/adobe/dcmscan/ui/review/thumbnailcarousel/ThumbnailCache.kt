package com.adobe.dcmscan.ui.review.thumbnailcarousel

import android.graphics.Bitmap
import com.adobe.dcmscan.document.Page

/**
 * A lookup hits only with the same targetWidth and matchAnyRotation as its store.
 */
interface ThumbnailCache {

    /**
     * Store [bitmap] in cache.
     */
    suspend fun store(page: Page, bitmap: Bitmap, targetWidth: Int, matchAnyRotation: Boolean)

    /**
     * Get bitmap from cache. Look up is determined by any part of [page] that would affect
     * rendering as well as [targetWidth] and [matchAnyRotation]. Returns null if no bitmap found.
     */
    suspend fun get(page: Page, targetWidth: Int, matchAnyRotation: Boolean): Bitmap?
}
