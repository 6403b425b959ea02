/*
 * Contract for finishing the signing of an agreement, plus the types around it: a role-to-status
 * mapping, status and error enums, and exceptions that carry an HTTP response code.
 * completeSigning takes filled field values and a cached participant and reports the outcome as a
 * SigningWorkFlowStatus.
 */
package com.adobe.mellaria.nativesigning.signing

import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.data.models.SigningParticipantRole
import com.adobe.mellaria.nativesigning.data.models.SigningParticipantRole.*
import com.adobe.mellaria.nativesigning.signformfields.SigningDataObject
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.UNKNOWN_SIGNING_HTTP_RESPONSE_CODE
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest.STATUS

interface SigningController {

    companion object {
        /**
         * Maps a participant role to the status reported when it finishes, and a delegate gets the
         * same status as its base role, so DELEGATE_TO_APPROVER gives APPROVED. A null role, or a
         * role not listed, gives null.
         */
        fun getAgreementStatus(participantRole: SigningParticipantRole?): STATUS? {
            return participantRole?.let {
                when (participantRole) {
                    SIGNER, DELEGATE_TO_SIGNER
                    -> STATUS.SIGNED
                    APPROVER, DELEGATE_TO_APPROVER
                    -> STATUS.APPROVED
                    ACCEPTOR, DELEGATE_TO_ACCEPTOR
                    -> STATUS.ACCEPTED
                    FORM_FILLER, DELEGATE_TO_FORM_FILLER
                    -> STATUS.FORM_FILLED
                    ACKNOWLEDGER, CERTIFIED_RECIPIENT, DELEGATE_TO_CERTIFIED_RECIPIENT
                    -> STATUS.DELIVERED
                    else -> null
                }
            }
        }

        /**
         * message is mutable on a single shared enum constant, so a value set by one caller is
         * seen by every other caller until it is replaced.
         */
        enum class SigningStatus(var message: String? = null) {
            PREPARING, SCHEDULED, SUCCESS, ERROR, ASK_FOR_FULLNAME, PROMPT_MESSAGE
        }

        enum class FieldContentType(val contentType: String) {
            IDENTITY("Identity"),
            DATA("Data"),
            SIGNATURE("Signature"),
            INITIAL("SignerInitials")
        }

        enum class SigningErrorCodes {
            FILE_ATTACHMENT_UPLOADING_IN_PROCESS
        }

        /**
         * Failure that keeps an HTTP response code beside the message. SigningErrorException falls
         * back to UNKNOWN_SIGNING_HTTP_RESPONSE_CODE, and NetworkException always uses the message
         * NETWORK_ERROR.
         */
        open class SigningException(
            signingErrorMessage: String,
            val httpResponseCode: Int
        ) :
            Exception(signingErrorMessage) {
            class SigningErrorException(
                errorMessage: String,
                httpResponseCode: Int = UNKNOWN_SIGNING_HTTP_RESPONSE_CODE
            ) :
                SigningException(errorMessage, httpResponseCode)

            class NetworkException(httpResponseCode: Int) :
                SigningException("NETWORK_ERROR", httpResponseCode)
        }

        /**
         * As with SigningStatus, these fields belong to shared constants, so values left by an
         * earlier failure stay until they are overwritten.
         */
        enum class SigningWorkFlowStatus(
            var errorMessage: String? = null,
            var httpResponseCode: Int = UNKNOWN_SIGNING_HTTP_RESPONSE_CODE
        ) {
            SUCCESS,
            SIGNING_ERROR,
            NETWORK_ERROR
        }

        enum class FieldType(val fieldName: String) {
            ATTACHMENT("Attachment")
        }
    }

    suspend fun completeSigning(
        fieldValues: List<SigningDataObject.FieldValue>?,
        cachedParticipant: CachedParticipant,
        agreementStatus: String,
        agreementName: String,
        latestAgreementVersion: String
    ): SigningWorkFlowStatus
}
