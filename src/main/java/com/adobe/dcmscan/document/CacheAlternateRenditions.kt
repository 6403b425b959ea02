package com.adobe.dcmscan.document

import kotlinx.coroutines.CoroutineScope

/**
 * Deletes the files of the given cached renditions.
 */
internal suspend fun CoroutineScope.cacheAlternateRenditions(cache: List<ImageRendition.RenditionData>) {
    // Deletes each rendition in list order; an empty list does nothing.
    cache.forEach {
        it.safeDelete()
    }
}
