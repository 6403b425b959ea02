package com.adobe.mellaria.nativesigning.signing

import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.network.NetworkResponse
import com.adobe.mellaria.nativesigning.network.service.DocumentService
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequestV6

/**
 * Sends the signing info to sign the specified agreement for the participant.
 *
 * @param signingInfoRequest The signing info request.
 * @param cachedParticipant The cached participant object.
 * @param agreementID The ID of the agreement.
 */
internal suspend fun requestSignatureStatus(
    signingInfoRequest: ESParticipantSigningInfoRequestV6,
    cachedParticipant: CachedParticipant,
    agreementID: String
): NetworkResponse<Any> {
    // Uses the agreementID argument rather than cachedParticipant.documentKey. signingToken!!
    // throws NullPointerException when no token is cached, so the token must be present first.
    return DocumentService.signAgreement(
        signingInfoRequest,
        cachedParticipant.signingToken!!,
        agreementID,
        cachedParticipant.participantSetId,
        cachedParticipant.participantId
    )
}
