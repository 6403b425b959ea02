package com.adobe.mellaria.nativesigning.signing

import com.adobe.mellaria.nativesigning.network.NetworkResponse
import com.adobe.mellaria.nativesigning.network.service.DocumentService
import com.adobe.libs.esignservices.services.request.ESTransientDocumentsRequest
import com.adobe.libs.esignservices.services.response.ESTransientDocumentsResponse

/**
 * Uploads a file using the provided transient document request.
 *
 * @param transientDocumentRequest The request containing the transient document details.
 */
internal suspend fun uploadFile(transientDocumentRequest: ESTransientDocumentsRequest): NetworkResponse<ESTransientDocumentsResponse> {
    // Makes the same uploadAttachmentField call as uploadAttachment, so both return the same
    // transient document response for the same request.
    return DocumentService.uploadAttachmentField(transientDocumentRequest)
}
