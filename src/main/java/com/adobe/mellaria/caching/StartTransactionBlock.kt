/*
 * Fetches an agreement's details on the IO dispatcher using the current user's access token.
 * Details that are not cached go to the download manager for processing. Cached ones only get
 * their agreement state updated. Missing details, invalid participants or any thrown exception all
 * mark the agreement's state as Error and end the transaction.
 */
package com.adobe.mellaria.caching

import com.adobe.mellaria.controller.DocumentManager
import com.adobe.mellaria.echosignutils.MellariaLog
import com.adobe.mellaria.model.ApplicationData
import com.adobe.mellaria.model.DocumentListItemInfo
import com.adobe.mellaria.nativesigning.cache.DownloadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun startTransactionBlock(agreement: DocumentListItemInfo) {
    try {
        // Runs the blocking details request off the caller's dispatcher and suspends until it
        // returns.
        val agreementDetails = withContext(Dispatchers.IO) {
            DocumentManager.getInstance().getAgreementDetails(
                ApplicationData.getInstance().currentUserAccessToken,
                agreement.agreementId
            )
        }
        if (agreementDetails == null) {
            MellariaLog.log("DocumentListItemDownloadManager Agreement details not found for agreement: ${agreement.agreementId}")
            DocumentListItemDownloadManager.updateAgreementState(agreement, DownloadState.Error)
            return
        }

        if (!DocumentListItemDownloadManager.validateParticipants(agreementDetails)) {
            MellariaLog.log("DocumentListItemDownloadManager Invalid participant data in agreement: ${agreement.agreementId}")
            DocumentListItemDownloadManager.updateAgreementState(agreement, DownloadState.Error)
            return
        }

        val isCached = DocumentListItemDownloadManager.isDocumentCached(agreementDetails, agreement)
        if (!isCached) {
            DocumentListItemDownloadManager.processAgreementDetails(agreementDetails)
        } else {
            DocumentListItemDownloadManager.updateAgreementState(agreement)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        MellariaLog.log("DocumentListItemDownloadManager Exception in startTransaction for agreement: ${agreement.agreementId} - ${e.message}")
        DocumentListItemDownloadManager.updateAgreementState(agreement, DownloadState.Error)
    }
}
