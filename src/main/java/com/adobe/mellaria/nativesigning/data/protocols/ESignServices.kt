package com.adobe.mellaria.nativesigning.data.protocols

import com.adobe.mellaria.nativesigning.network.NetworkResponse
import com.adobe.libs.esignservices.services.request.ESAcknowledgementInfoRequest
import com.adobe.libs.esignservices.services.request.ESAgreementRejectionInfoRequest
import com.adobe.libs.esignservices.services.request.ESDelegatedParticipantSetInfoRequest
import com.adobe.libs.esignservices.services.request.ESPasswordAuthVerificationInfo
import com.adobe.libs.esignservices.services.request.ESSigningTokenRequest
import com.adobe.libs.esignservices.services.response.ESDelegationResponse
import com.adobe.libs.esignservices.services.response.ESGetParticipantSetResponse
import com.adobe.libs.esignservices.services.response.ESSigningInfoResponse
import com.adobe.libs.esignservices.services.response.ESSigningTokenInfoResponse
import com.adobe.libs.esignservices.services.response.ESSigningTokenResponse

import kotlinx.coroutines.flow.Flow

/**
 * Operations on one agreement's participant sets and signing. The first four return a Flow that
 * the caller must collect to get the result. The rest suspend and return a single NetworkResponse
 * directly.
 */
interface ESignServices {

    suspend fun delegateAgreement(
        memberInfos: List<ESDelegatedParticipantSetInfoRequest.ESMemberInfo>,
        agreementId: String,
        participantSetID: String
    ): Flow<NetworkResponse<ESDelegationResponse>>

    suspend fun getParticipantSets(eTag: String?, agreementID: String, participantsetID: String): Flow<NetworkResponse<ESGetParticipantSetResponse>>
    /**
     * The body has the same type that getParticipantSets returns, so a fetched set can be edited
     * and sent back together with an eTag.
     */
    suspend fun putParticipantSets(participantSetInfo: ESGetParticipantSetResponse, eTag: String?, agreementID: String, participantsetID: String): Flow<NetworkResponse<Void>>
    suspend fun declineAgreement(
        rejectInfo: ESAgreementRejectionInfoRequest,
        agreementID: String,
        participantsetID: String,
        participantID: String
    ): Flow<NetworkResponse<Void>>

    suspend fun getSigningInfo(eTag: String?, agreementID: String, participantsetID: String, participantID: String): NetworkResponse<ESSigningInfoResponse>

    suspend fun postSigningTokens(
        request: ESSigningTokenRequest,
        agreementID: String,
        participantsetID: String,
        participantID: String
    ): NetworkResponse<ESSigningTokenResponse>

    suspend fun getSigningURL(
        agreementID: String,
        participantsetID: String,
        participantID: String,
        signingTokenID: String
    ): NetworkResponse<ESSigningTokenInfoResponse>

    /**
     * Unlike the other calls, eTag and signingTokenID come before the agreement, set and
     * participant IDs. All of them are Strings, so swapped arguments still compile.
     */
    suspend fun acknowledgeModification(
        request: ESAcknowledgementInfoRequest,
        eTag: String?,
        signingTokenID: String,
        agreementID: String,
        participantsetID: String,
        participantID: String
    ): NetworkResponse<Void>


    /**
     * The response carries no body (Void), so success is read from the NetworkResponse alone.
     */
    suspend fun postSigningSecurityTokenForPassword(
        agreementID: String,
        participantSetID: String,
        participantID: String,
        passwordAuthToken: String,
        passwordInfo: ESPasswordAuthVerificationInfo
    ): NetworkResponse<Void>

}
