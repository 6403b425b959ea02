/*
 * Writes one cached participant into the repository held by DocumentListItemDownloadManager.
 */
package com.adobe.mellaria.caching

import com.adobe.mellaria.nativesigning.cache.CachedParticipant

internal suspend fun insertParticipant(it: CachedParticipant) {
    DocumentListItemDownloadManager.cachedParticipantRepository.insertParticipant(it)
}
