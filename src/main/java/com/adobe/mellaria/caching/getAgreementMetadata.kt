/*
 * Requests metadata for one recipient of an agreement through the shared detail download manager,
 * using the agreement's latest version id.
 */
package com.adobe.mellaria.caching

import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails
import com.adobe.mellaria.rest.AgreementInfo

internal suspend fun getAgreementMetadata(
    cachedDocumentDetails: CachedDocumentDetails,
    agreementId: String,
    recipients: List<String>,
    index: Int,
    info: AgreementInfo
) {
    // recipients[index] throws IndexOutOfBoundsException when index is outside the list.
    DocumentListItemDownloadManager.agreementDetailDownloadManager.getAgreementMetadata(
        cachedDocumentDetails,
        agreementId,
        recipients[index].toString(), info.latestVersionId
    )
}
