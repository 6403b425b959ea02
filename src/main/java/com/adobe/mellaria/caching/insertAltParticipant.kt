/*
 * Stores one cached participant through the shared participant repository; same body as
 * insertParticipant.
 */
package com.adobe.mellaria.caching

import com.adobe.mellaria.nativesigning.cache.CachedParticipant

internal suspend fun insertAltParticipant(it: CachedParticipant) {
    DocumentListItemDownloadManager.cachedParticipantRepository.insertParticipant(it)
}
