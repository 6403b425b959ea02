/*
 * Wraps callback-style e-sign service calls as suspend functions that return a NetworkResponse.
 * Almost every method uses suspendCoroutine: it builds or forwards a request object and hands it
 * to an agreement, users or transient-documents controller, together with a response handler that
 * holds the continuation. The caller stays suspended until that handler resumes the continuation.
 * Agreement calls go through either a newly created ESAgreementController or the one held by the
 * ESManager singleton, depending on the method. The object keeps no state of its own, so its
 * methods can be called in any order, and the last method asks the signing adapter directly for
 * the latest agreement version.
 */
package com.adobe.mellaria.nativesigning.network.service

import com.adobe.mellaria.nativesigning.NativeSigning
import com.adobe.mellaria.nativesigning.network.ESCoroutineSimpleResponseHandler
import com.adobe.mellaria.nativesigning.network.NetworkResponse
import com.adobe.libs.esignservices.ESManager
import com.adobe.libs.esignservices.controller.ESAgreementController
import com.adobe.libs.esignservices.services.request.ESAcknowledgementInfoRequest
import com.adobe.libs.esignservices.services.request.ESAgreementRejectionInfoRequest
import com.adobe.libs.esignservices.services.request.ESDelegatedParticipantSetInfoRequest
import com.adobe.libs.esignservices.services.request.ESParticipantFormFieldValuesUpdateRequest
import com.adobe.libs.esignservices.services.request.ESParticipantSignatureInfoRequest
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequestV6
import com.adobe.libs.esignservices.services.request.ESPasswordAuthVerificationInfo
import com.adobe.libs.esignservices.services.request.ESSigningTokenRequest
import com.adobe.libs.esignservices.services.request.ESTransientDocumentsRequest
import com.adobe.libs.esignservices.services.request.ESUpdateParticipantRequest
import com.adobe.libs.esignservices.services.request.ESUserSignaturePostRequest
import com.adobe.libs.esignservices.services.response.ESDelegationResponse
import com.adobe.libs.esignservices.services.response.ESGetParticipantSetResponse
import com.adobe.libs.esignservices.services.response.ESParticipantFormFieldValuesResponse
import com.adobe.libs.esignservices.services.response.ESSigningInfoResponse
import com.adobe.libs.esignservices.services.response.ESSigningTokenInfoResponse
import com.adobe.libs.esignservices.services.response.ESSigningTokenResponse
import com.adobe.libs.esignservices.services.response.ESTransientDocumentsResponse
import com.adobe.libs.esignservices.services.response.ESUserSignatureInfoResponse
import com.adobe.libs.esignservices.services.response.ESUserSignaturePostResponse
import kotlin.coroutines.suspendCoroutine

/**
 * Private shorter name for the handler type; each wrapper below creates a new handler around its
 * own continuation, so no handler is shared between calls.
 */
private typealias CoroutineSimpleResponseHandler<T> = ESCoroutineSimpleResponseHandler<T>

/**
 * Because suspendCoroutine is not cancellable, cancelling a caller does not end its wait; the wait
 * lasts until the controller answers through the handler.
 */
object DocumentService {
    suspend fun delegateAgreement(
        memberInfos: List<ESDelegatedParticipantSetInfoRequest.ESMemberInfo>,
        agreementId: String,
        participantSetID: String
    ): NetworkResponse<ESDelegationResponse> {
        return suspendCoroutine {
            // The replacement-signer request is built from the member list alone; the agreement
            // and participant set ids are passed to replaceSigner as separate arguments.
            val reqObj = ESDelegatedParticipantSetInfoRequest.ESDelegatedParticipantSetInfoRequestBuilder(memberInfos).build()
            ESAgreementController().replaceSigner(
                agreementId,
                participantSetID,
                reqObj,
                CoroutineSimpleResponseHandler(it)
            )
        }
    }

    // Reads one participant set; eTag may be null and is forwarded to the controller as given.
    suspend fun getParticipantSets(
        eTag: String?,
        agreementID: String,
        participantsetID: String
    ): NetworkResponse<ESGetParticipantSetResponse> {
        return suspendCoroutine {
            ESAgreementController().getParticipantSet(
                eTag,
                agreementID,
                participantsetID,
                CoroutineSimpleResponseHandler(it)
            )
        }
    }

    // Writes a participant set back, using a previously fetched ESGetParticipantSetResponse as the
    // source of its members, order, role and status; eTag is forwarded as given.
    suspend fun putParticipantSets(
        participantSetInfo: ESGetParticipantSetResponse,
        eTag: String?,
        agreementID: String,
        participantsetID: String
    ): NetworkResponse<Void> {
        // The builder needs the fetched order converted with toInt(). If order is null, !! throws
        // a NullPointerException inside the block before updateParticipantSet is called, so the
        // caller gets that exception instead of a NetworkResponse.
        return suspendCoroutine { cont ->
            ESUpdateParticipantRequest.ESUpdateParticipantRequestBuilder(
                participantSetInfo.memberInfos as List<ESUpdateParticipantRequest.ESMemberInfo>,
                participantSetInfo.order!!.toInt(),
                participantSetInfo.role,
                participantSetInfo.status
            ).build().let { reqObj ->
                ESAgreementController().updateParticipantSet(
                    reqObj,
                    eTag,
                    agreementID,
                    participantsetID,
                    CoroutineSimpleResponseHandler(cont)
                )
            }
        }
    }

    // Rejects signing for one participant and passes rejectInfo as the request body.
    suspend fun declineAgreement(
        rejectInfo: ESAgreementRejectionInfoRequest,
        agreementID: String,
        participantsetID: String,
        participantID: String
    ): NetworkResponse<Void> {
        // The second controller argument is passed as null, and this call uses the shared
        // controller from ESManager rather than creating a new one as delegateAgreement does.
        return suspendCoroutine { cont ->
            ESManager.getInstance().agreementController.rejectSigning(
                agreementID,
                null,
                participantsetID, participantID, rejectInfo, CoroutineSimpleResponseHandler(cont)
            )
        }
    }

    // Fetches signing information for one participant, identified by agreement, participant set
    // and participant ids in that order; eTag may be null.
    suspend fun getSigningInfo(
        eTag: String?,
        agreementID: String,
        participantsetID: String,
        participantID: String
    ): NetworkResponse<ESSigningInfoResponse> {
        return suspendCoroutine { cont ->
            ESManager.getInstance().agreementController.getSigningInfo(
                eTag,
                agreementID,
                participantsetID,
                participantID,
                CoroutineSimpleResponseHandler(cont)
            )
        }
    }

    // Requests signing tokens for a participant; getSigningURL, updateFormFieldValues,
    // signAgreement and acknowledgeModification each take a signing token id parameter.
    suspend fun postSigningTokens(
        request: ESSigningTokenRequest,
        agreementID: String,
        participantsetID: String,
        participantID: String
    ): NetworkResponse<ESSigningTokenResponse> {
        return suspendCoroutine { cont ->
            ESManager.getInstance().agreementController.postSigningTokens(
                request,
                agreementID,
                participantsetID,
                participantID,
                CoroutineSimpleResponseHandler(cont)
            )
        }
    }

    // Looks up token information through getSigningTokenInfo for the given signingTokenID and
    // returns an ESSigningTokenInfoResponse.
    suspend fun getSigningURL(
        agreementID: String,
        participantsetID: String,
        participantID: String,
        signingTokenID: String
    ): NetworkResponse<ESSigningTokenInfoResponse> {
        return suspendCoroutine { cont ->
            ESManager.getInstance().agreementController.getSigningTokenInfo(
                agreementID,
                participantsetID,
                participantID,
                signingTokenID,
                CoroutineSimpleResponseHandler(cont)
            )
        }
    }

    // Reads the participant's form field values; the token comes first in the controller call,
    // before the agreement ids.
    suspend fun getFormFieldValues(
        signingToken: String,
        agreementID: String,
        participantSetID: String,
        participantID: String
    ): NetworkResponse<ESParticipantFormFieldValuesResponse> {
        return suspendCoroutine { cont ->
            ESManager.getInstance().agreementController.getFormFieldValues(
                signingToken,
                agreementID,
                participantSetID,
                participantID,
                CoroutineSimpleResponseHandler(cont)
            )
        }
    }

    suspend fun updateFormFieldValues(
        request: ESParticipantFormFieldValuesUpdateRequest,
        agreementID: String,
        participantSetID: String,
        participantID: String,
        signingTokenID: String
    ): NetworkResponse<Any> {
        // The second controller argument is always null here, and the response type is Any, so
        // callers must interpret the body themselves.
        return suspendCoroutine { cont ->
            ESManager.getInstance().agreementController.updateFormFieldValues(
                request,
                null,
                agreementID,
                participantSetID,
                participantID,
                signingTokenID,
                CoroutineSimpleResponseHandler(cont)
            )
        }
    }

    // Uploads a transient document through the transient-documents controller; no agreement or
    // participant ids are involved.
    suspend fun uploadAttachmentField(
        request: ESTransientDocumentsRequest
    ): NetworkResponse<ESTransientDocumentsResponse> {
        return suspendCoroutine { cont ->
            ESManager.getInstance().transientDocumentsController.postTransientDocuments(
                request,
                CoroutineSimpleResponseHandler(cont)
            )
        }
    }

    // Submits the V6 signing request. The argument order differs from this method's own signature:
    // null comes second, and the token id comes before the agreement ids.
    suspend fun signAgreement(
        request: ESParticipantSigningInfoRequestV6,
        signingTokenId: String,
        agreementID: String,
        participantsetID: String,
        participantID: String
    ): NetworkResponse<Any> {
        return suspendCoroutine { cont ->
            ESManager.getInstance().agreementController.signAgreementV6Api(
                request,
                null,
                signingTokenId,
                agreementID,
                participantsetID,
                participantID,
                CoroutineSimpleResponseHandler(cont)
            )
        }
    }

    // Acknowledges a modification; the nullable eTag sits between the request and the token id in
    // the controller call.
    suspend fun acknowledgeModification(
        request: ESAcknowledgementInfoRequest,
        eTag: String?,
        signingTokenID: String,
        agreementID: String,
        participantsetID: String,
        participantID: String
    ): NetworkResponse<Void> {
        return suspendCoroutine { cont ->
            ESManager.getInstance().agreementController.updateAcknowledgement(
                request,
                eTag,
                signingTokenID,
                agreementID,
                participantsetID,
                participantID,
                CoroutineSimpleResponseHandler(cont)
            )
        }
    }

    // Posts the user's signature with the user argument fixed to "me".
    suspend fun syncUserSignature(request: ESUserSignaturePostRequest): NetworkResponse<ESUserSignaturePostResponse> {
        return suspendCoroutine { cont ->
            ESManager.getInstance().usersController.postUserSignature(
                request,
                "me",
                CoroutineSimpleResponseHandler(cont)
            )
        }
    }

    suspend fun getUsersDefaultSignature(
        signatureType: ESParticipantSignatureInfoRequest.SignatureType,
        eTag: String?
    ): NetworkResponse<ESUserSignatureInfoResponse> {
        // SIGNATURE maps to "defaultSignature" and every other signature type maps to
        // "defaultInitial"; the content type sent is always ALL.
        return suspendCoroutine { cont ->
            val imageType = if (signatureType == ESParticipantSignatureInfoRequest.SignatureType.SIGNATURE)
                "defaultSignature" else "defaultInitial"

            ESManager.getInstance().usersController.getUserSignature(
                eTag,
                "me",
                imageType, ESUserSignaturePostRequest.ESContentType.ALL,
                CoroutineSimpleResponseHandler(cont)
            )
        }
    }

    // Uses the same type-to-name mapping as getUsersDefaultSignature, then fetches the image at
    // signatureImagePath; the result is typed only as Any.
    suspend fun downloadSignatureImage(
        signatureType: ESParticipantSignatureInfoRequest.SignatureType,
        signatureImagePath: String
    ): NetworkResponse<Any> {
        return suspendCoroutine { cont ->
            val imageType = if (signatureType == ESParticipantSignatureInfoRequest.SignatureType.SIGNATURE)
                "defaultSignature" else "defaultInitial"

            ESManager.getInstance().usersController.getUserSignatureImage(
                "me",
                imageType, signatureImagePath, CoroutineSimpleResponseHandler(cont)
            )
        }
    }

    // Posts password verification for a participant; passwordAuthToken and passwordInfo follow the
    // three ids in that order.
    suspend fun postSigningSecurityTokenForPassword(
        agreementID: String,
        participantSetID: String,
        participantID: String,
        passwordAuthToken: String,
        passwordInfo: ESPasswordAuthVerificationInfo
    ): NetworkResponse<Void> {
        return suspendCoroutine { cont ->
            ESManager.getInstance().agreementController.postSigningSecurityTokenForPassword(
                agreementID,
                participantSetID,
                participantID,
                passwordAuthToken,
                passwordInfo,
                CoroutineSimpleResponseHandler(cont)
            )
        }
    }

    /**
     * Get the agreements latest version.
     */
    suspend fun getAgreementVersionV5(agreementID: String): String? {
        // Unlike the other methods, no handler or continuation is used here; the adapter's
        // nullable String result is returned as is.
        return NativeSigning.signingAPIsAdapter.getAgreementsLatestVersion(agreementID)
    }
}
