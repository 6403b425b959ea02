/*
 * Queues each listed agreement that the download manager says still needs downloading, and starts
 * a transaction for it. Cached document details are fetched once up front and compared with each
 * agreement.
 */
package com.adobe.mellaria.caching

import com.adobe.mellaria.model.ApplicationData
import com.adobe.mellaria.model.DocumentListItemInfo

internal suspend fun startDownloadsBlock(list: List<DocumentListItemInfo>) {
    val cachedDocuments = DocumentListItemDownloadManager.cachedDocumentDetailsRepository.fetchAllCachedDocumentDetails()
    // Cached details indexed by document key, matched against agreement ids below
    val cachedDocsByKey = cachedDocuments.associateBy { it.documentKey }
    for (documentListItemInfo in list) {
        // Null when no cached details share this agreement id as their key, and that null goes to
        // the queue check.
        val document = cachedDocsByKey[documentListItemInfo.agreementId]
        if (DocumentListItemDownloadManager.shouldAddDocumentListItemInfoToDownloadQueue(documentListItemInfo, document)) {
            ApplicationData.getInstance().addToDownloadQueue(documentListItemInfo)
            DocumentListItemDownloadManager.startTransaction(documentListItemInfo)
        }
    }
}
