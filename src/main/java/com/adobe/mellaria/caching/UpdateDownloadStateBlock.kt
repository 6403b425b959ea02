/*
 * Stores a new download state against the agreement's id in the cached document repository and
 * suspends until that call returns.
 */
package com.adobe.mellaria.caching

import com.adobe.mellaria.model.DocumentListItemInfo
import com.adobe.mellaria.nativesigning.cache.DownloadState

internal suspend fun updateDownloadStateBlock(agreement: DocumentListItemInfo,downloadState: DownloadState) {
    DocumentListItemDownloadManager.cachedDocumentRepository.updateDownloadStateForAgreementWithId(
        agreement.agreementId,
        downloadState
    )
}
