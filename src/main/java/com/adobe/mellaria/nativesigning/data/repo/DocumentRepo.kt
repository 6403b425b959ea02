package com.adobe.mellaria.nativesigning.data.repo

import com.adobe.mellaria.nativesigning.data.protocols.ESignServices
import com.adobe.mellaria.nativesigning.network.NetworkResponse
import com.adobe.mellaria.nativesigning.network.service.DocumentService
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
import kotlinx.coroutines.flow.flow

/**
 * Pass-through to DocumentService with no caching, retry or error mapping. Whatever
 * NetworkResponse DocumentService returns, or exception it throws, reaches the caller unchanged.
 */
class DocumentRepo : ESignServices {

    override suspend fun delegateAgreement(
        memberInfos: List<ESDelegatedParticipantSetInfoRequest.ESMemberInfo>,
        agreementId: String,
        participantSetID: String
    ): Flow<NetworkResponse<ESDelegationResponse>> = flow {

        emit(
            DocumentService.delegateAgreement(
                memberInfos,
                agreementId,
                participantSetID
            )
        )
    }


    override suspend fun getParticipantSets(
        eTag: String?,
        agreementID: String,
        participantsetID: String
    ): Flow<NetworkResponse<ESGetParticipantSetResponse>> = flow {
        // Exactly one value is emitted, then the flow completes; collectors get no further
        // updates.
        emit(DocumentService.getParticipantSets(eTag, agreementID, participantsetID))

    }


    override suspend fun putParticipantSets(
        participantSetInfo: ESGetParticipantSetResponse,
        eTag: String?,
        agreementID: String,
        participantsetID: String
    ): Flow<NetworkResponse<Void>> = flow {
        emit(DocumentService.putParticipantSets(participantSetInfo, eTag, agreementID, participantsetID))
    }


    override suspend fun declineAgreement(
        rejectInfo: ESAgreementRejectionInfoRequest,
        agreementID: String,
        participantsetID: String,
        participantID: String
    ): Flow<NetworkResponse<Void>> = flow {
        emit(DocumentService.declineAgreement(rejectInfo, agreementID, participantsetID, participantID))

    }


    /**
     * The calls that do not return a Flow run at once in the caller's coroutine and return the
     * single response.
     */
    override suspend fun getSigningInfo(eTag: String?, agreementID: String, participantsetID: String, participantID: String): NetworkResponse<ESSigningInfoResponse> {

        return DocumentService.getSigningInfo(eTag, agreementID, participantsetID, participantID)

    }


    override suspend fun postSigningTokens(
        request: ESSigningTokenRequest,
        agreementID: String,
        participantsetID: String,
        participantID: String
    ): NetworkResponse<ESSigningTokenResponse> {
        return DocumentService.postSigningTokens(request, agreementID, participantsetID, participantID)
    }


    override suspend fun getSigningURL(
        agreementID: String,
        participantsetID: String,
        participantID: String,
        signingTokenID: String
    ): NetworkResponse<ESSigningTokenInfoResponse> {
        return DocumentService.getSigningURL(agreementID, participantsetID, participantID, signingTokenID)
    }


    override suspend fun acknowledgeModification(
        request: ESAcknowledgementInfoRequest,
        eTag: String?,
        signingTokenID: String,
        agreementID: String,
        participantsetID: String,
        participantID: String
    ): NetworkResponse<Void> {
        // Arguments follow the interface order, with eTag and signingTokenID ahead of the IDs.
        return DocumentService.acknowledgeModification(request, eTag, signingTokenID, agreementID, participantsetID, participantID)
    }


    override suspend fun postSigningSecurityTokenForPassword(
        agreementID: String,
        participantSetID: String,
        participantID: String,
        passwordAuthToken: String,
        passwordInfo: ESPasswordAuthVerificationInfo
    ): NetworkResponse<Void> {
        return DocumentService.postSigningSecurityTokenForPassword(agreementID, participantSetID, participantID, passwordAuthToken, passwordInfo)
    }


}
