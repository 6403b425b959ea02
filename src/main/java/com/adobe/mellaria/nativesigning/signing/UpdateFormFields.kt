package com.adobe.mellaria.nativesigning.signing

import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.network.NetworkResponse
import com.adobe.mellaria.nativesigning.network.service.DocumentService
import com.adobe.libs.esignservices.services.request.ESParticipantFormFieldValuesUpdateRequest

/**
 * Update form fields data.
 *
 * @param response The form fields data to be updated.
 * @param cachedParticipant The cached participant object.
 */
internal suspend fun updateFormFields(
    response: ESParticipantFormFieldValuesUpdateRequest,
    cachedParticipant: CachedParticipant
): NetworkResponse<Any> {
    // Here the signing token is passed last, after the participant ids, unlike the fetch call. A
    // null token throws NullPointerException.
    return DocumentService.updateFormFieldValues(
        response,
        cachedParticipant.documentKey,
        cachedParticipant.participantSetId,
        cachedParticipant.participantId,
        cachedParticipant.signingToken!!
    )
}
