/*
 * Uploads an attachment as a transient document through DocumentService.
 */
package com.adobe.mellaria.nativesigning.signing

import com.adobe.mellaria.nativesigning.network.NetworkResponse
import com.adobe.mellaria.nativesigning.network.service.DocumentService
import com.adobe.libs.esignservices.services.request.ESTransientDocumentsRequest
import com.adobe.libs.esignservices.services.response.ESTransientDocumentsResponse

/**
 * Upload the attachment document.
 *
 * @param transientDocumentRequest The transient document request.
 */
internal suspend fun uploadAttachment(
    transientDocumentRequest: ESTransientDocumentsRequest
): NetworkResponse<ESTransientDocumentsResponse> {
    // The request goes straight through, and the caller gets the service's NetworkResponse with no
    // handling or retry here.
    return DocumentService.uploadAttachmentField(transientDocumentRequest)
}
