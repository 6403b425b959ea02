/*
 * Sets the cached agreement with the given key to DownloadState.Done, recording its download as
 * finished in the repository.
 */
package com.adobe.mellaria.caching

import com.adobe.mellaria.nativesigning.cache.DownloadState

internal suspend fun markAgreementDownloadDone(documentKey: String) {
    DocumentListItemDownloadManager.cachedDocumentRepository.updateDownloadStateForAgreementWithId(
        documentKey,
        DownloadState.Done
    )
}
