/*
 * Fetches a participant's form field values from DocumentService, using the signing token,
 * document key, participant set id and participant id held in the cached participant.
 */
package com.adobe.mellaria.nativesigning.signing

import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.network.NetworkResponse
import com.adobe.mellaria.nativesigning.network.service.DocumentService
import com.adobe.libs.esignservices.services.response.ESParticipantFormFieldValuesResponse

/**
 * Fetches the form field values.
 *
 * @param cachedParticipant The cached participant object.
 */
internal suspend fun fetchFormFieldValues(cachedParticipant: CachedParticipant): NetworkResponse<ESParticipantFormFieldValuesResponse> {
    // The !! throws NullPointerException when signingToken is null, so the token must be set
    // before this call.
    return DocumentService.getFormFieldValues(
        cachedParticipant.signingToken!!,
        cachedParticipant.documentKey,
        cachedParticipant.participantSetId,
        cachedParticipant.participantId
    )
}
