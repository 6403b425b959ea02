/*
 * Persists one cached document details record through the shared document details repository.
 */
package com.adobe.mellaria.caching

import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails

internal suspend fun insertDocumentDetails(it: CachedDocumentDetails) {
    DocumentListItemDownloadManager.cachedDocumentDetailsRepository.insertDocumentDetails(it)
}
