/*
 * Submits one participant's signing. It first checks that the server's agreement version matches
 * the local one. When field values are given, it uploads attachment files and merges the user's
 * values into the server's current form field values. It then sends the signing status payload.
 * Each network step runs through a private coroutine scope and turns a failed response into a
 * SigningException, which completeSigning maps to a SigningWorkFlowStatus; the form-field fetch
 * and the status put each retry once after a token refresh on a 401.
 */
package com.adobe.mellaria.nativesigning.signing

import com.adobe.mellaria.nativesigning.R
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.network.NetworkResponse
import com.adobe.mellaria.nativesigning.network.service.DocumentService
import com.adobe.mellaria.nativesigning.signformfields.SigningDataObject
import com.adobe.mellaria.nativesigning.signformfields.utils.ESFileUtils
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants.Companion.UNKNOWN_SIGNING_ERROR_MESSAGE
import com.adobe.libs.esignservices.services.request.ESParticipantFormFieldValuesUpdateRequest
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequestV6
import com.adobe.libs.esignservices.services.request.ESTransientDocumentsRequest
import com.adobe.libs.esignservices.services.response.ESParticipantFormFieldValuesResponse
import com.adobe.libs.esignservices.services.response.ESTransientDocumentsResponse
import com.adobe.libs.pdfviewer.PVApp
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext
import androidx.annotation.StringRes

/**
 * Keeps no signing data between calls: everything comes in through completeSigning's arguments and
 * the CachedParticipant, and only the two coroutine contexts below are shared by every call on an
 * instance.
 */
class ESSigningController : SigningController {
    /**
     * The fresh Job makes this scope, not the caller's coroutine, the parent of every async
     * request below. Cancelling the caller therefore stops its await but not a request that has
     * already started.
     */
    private val coroutineScope = CoroutineScope(GlobalScope.coroutineContext + Dispatchers.IO + Job())
    /**
     * Runs at most one block at a time. Only the version check uses it, so overlapping
     * completeSigning calls run their checks one after another while the later steps can still
     * overlap.
     */
    private val synchronizedCoroutineContext = Dispatchers.IO.limitedParallelism(1)

    /**
     * The order matters. The version check comes first, so nothing is uploaded for an outdated
     * agreement. Attachments are uploaded before the payload is built because the payload needs
     * their transient ids, and the status is sent last. Only SigningException is caught; any other
     * exception thrown on the way reaches the caller.
     */
    override suspend fun completeSigning(fieldValues: List<SigningDataObject.FieldValue>?, cachedParticipant: CachedParticipant, agreementStatus: String, agreementName: String, latestAgreementVersion: String): SigningController.Companion.SigningWorkFlowStatus {

        return try {
            withContext(synchronizedCoroutineContext) {
                checkAgreementVersion(cachedParticipant.documentKey, agreementStatus, agreementName, latestAgreementVersion)
            }

            // Form fields are only synced when values were supplied
            if (fieldValues != null) {
                // Maps each attachment field name to its transient document id, or is empty when
                // no field is an attachment.
                val attachmentIds = uploadFieldsAttachment(fieldValues, cachedParticipant, agreementStatus)
                // The payload is built by editing this server response, so server fields without a
                // matching supplied value keep their current values.
                val getFormFieldResp = getFormFieldValues(cachedParticipant, agreementStatus)

                val updateValuePayload = generateUpdateFormFieldValuePayload(getFormFieldResp, fieldValues, attachmentIds)

                putFormFields(updateValuePayload, cachedParticipant, agreementStatus)
            }
            // Runs even when fieldValues is null, so a participant with no form data still gets
            // the status sent.
            putStatus(cachedParticipant, agreementStatus)

            SigningController.Companion.SigningWorkFlowStatus.SUCCESS

        } catch (e: SigningController.Companion.SigningException) {

            if (e is SigningController.Companion.SigningException.NetworkException) {
                // Only the HTTP code is carried for network errors; no message is set here.
                SigningController.Companion.SigningWorkFlowStatus.NETWORK_ERROR.apply { httpResponseCode = e.httpResponseCode }
            } else {
                SigningController.Companion.SigningWorkFlowStatus.SIGNING_ERROR.apply {
                    // Uses the constant fallback text when the exception has no message.
                    errorMessage = e.message ?: UNKNOWN_SIGNING_ERROR_MESSAGE
                    httpResponseCode = e.httpResponseCode
                }
            }
        }
    }

    /**
     * A null or empty server version counts as no conflict. For example, local "3" and server "4"
     * throw an error naming the agreement and its readable status, while local "3" and server null
     * passes.
     */
    private suspend fun checkAgreementVersion(agreementId: String, agreementStatus: String, agreementName: String, localAgreementVersion: String) {
        val latestVersion = DocumentService.getAgreementVersionV5(agreementId)
        if (!latestVersion.isNullOrEmpty() && latestVersion != localAgreementVersion) {
            val message = PVApp.getAppContext().resources.getString(R.string.IDS_ESIGN_VERSION_CONFLICT, agreementName, getReadableForm(ESParticipantSigningInfoRequest.STATUS.valueOf(agreementStatus)))
            throw SigningController.Companion.SigningException.SigningErrorException(message)
        }
    }

    /**
     * Makes no network call when no supplied field is an attachment, and returns an empty map.
     */
    private suspend fun uploadFieldsAttachment(formFields: List<SigningDataObject.FieldValue>, participant: CachedParticipant, status: String) : Map<String, String> {
        val attachmentIdToFilePathMap = generateAttachmentFieldNameToFilePathMapping(formFields, participant)

        if (attachmentIdToFilePathMap.isNotEmpty())
            return uploadAttachments(attachmentIdToFilePathMap, status)

        return mapOf()
    }

    /**
     * Builds field name to local file path for attachment fields only. The contentType match is
     * case-sensitive, and a repeated name keeps the last field's path.
     */
    private fun generateAttachmentFieldNameToFilePathMapping(formFields: List<SigningDataObject.FieldValue>, participant: CachedParticipant) : Map<String, String> {
        val tempMap = mutableMapOf<String, String>()

        for (field in formFields) {
            if (field.contentType != null && field.contentType.equals(SigningController.Companion.FieldType.ATTACHMENT.fieldName)) {

                val attachmentFieldDir = ESFileUtils.getAttachmentFieldDir(participant.documentKey, field.name)
                // For example, a directory "/d/att/f1" and a file named "a.pdf" give
                // "/d/att/f1/a.pdf". Only the file's name is used, so the upload reads the file
                // from the field's attachment directory.
                tempMap[field.name] = attachmentFieldDir.absolutePath + "/" + field.fileValue.name
            }
        }

        return tempMap
    }

    /**
     * Starts every upload concurrently, waits for all of them, then reads the results in map
     * order. It returns field name to transient id only when every upload produced an id.
     */
    private suspend fun uploadAttachments(attachmentIdToFilePathMap: Map<String, String>, status: String) : Map<String, String> {

        val deferred = mutableListOf<Deferred<NetworkResponse<ESTransientDocumentsResponse>>>()

        for (attachment in attachmentIdToFilePathMap) {
            val attachmentFileRequest = ESTransientDocumentsRequest(ESTransientDocumentsRequest.ESTransientDocumentsBuilder(File(attachment.value)))

            deferred.add(coroutineScope.async { (uploadAttachment(attachmentFileRequest)) })
        }
        // Waits for every upload to finish, so none is still running when a failure is reported
        // below.
        deferred.joinAll()

        val transientDocumentIds = ArrayList<String>(deferred.size)

        /**
         * Checking the success of individual requests and if all was successful, adding all the individual
         * document ids to a list of string. Else setting networkResponse to the unsuccessful request response.
         */
        var networkResponse: NetworkResponse<ESTransientDocumentsResponse>? = null
        // Success is judged by whether the body holds a transientDocumentId, not by the HTTP
        // status alone.
        var hasSuccessful = true
        for (requestResponse in deferred) {
            // Returns at once, since joinAll already waited for every result.
            networkResponse = requestResponse.await()

            val documentId = networkResponse.networkResponse.body()?.transientDocumentId
            if (documentId != null) {
                transientDocumentIds.add(documentId)
            } else {
                hasSuccessful = false
                // Stops at the first failure, leaving networkResponse on that failed response for
                // the error handling below.
                break
            }
        }

        return if (hasSuccessful) {
            // Pairs keys and ids by position. Both come from iterating the same map in the same
            // order, so keys [a, b] and ids [t1, t2] give {a=t1, b=t2}.
            attachmentIdToFilePathMap.keys.zip(transientDocumentIds).toMap()

        } else if (!networkResponse!!.networkResponse.isSuccessful) {

            // A failing response with no parsed error and code 999 becomes a NetworkException. Any
            // other failing code becomes a SigningErrorException built from the server's code and
            // message, or from the fallbacks.
            if (networkResponse.error == null && networkResponse.networkResponse.code() == 999) {
                throw SigningController.Companion.SigningException.NetworkException(networkResponse.networkResponse.code())

            } else {
                val fallbackMessage = PVApp.getAppContext().resources.getString(R.string.IDS_FALLBACK_ERROR_MESSAGE_FOR_UPLOADING_ERROR)

                val errorCode = networkResponse.error?.data?.get("code") as? String
                val message = networkResponse.error?.data?.get("message") as? String ?: fallbackMessage

                throw SigningController.Companion.SigningException.SigningErrorException(
                    String.format(PVApp.getAppContext().resources.getString(R.string.IDS_SIGNING_ERROR), getReadableForm(ESParticipantSigningInfoRequest.STATUS.valueOf(status)), errorCode
                            ?: "ERROR_UPLOADING_ATTACHMENTS", message), networkResponse.networkResponse.code())
            }
        } else {
            // Reached when the HTTP call succeeded but its body had no transientDocumentId.
            val errorMessageUploadingAttachments =
                PVApp.getAppContext().resources.getString(R.string.IDS_ERROR_UPLAODING_ATTACHMENTS, getReadableForm(ESParticipantSigningInfoRequest.STATUS.valueOf(status)))
            throw SigningController.Companion.SigningException.SigningErrorException(errorMessageUploadingAttachments, networkResponse.networkResponse.code())
        }
    }

    /**
     * retryCount limits the token-refresh retry to one extra attempt.
     */
    private suspend fun getFormFieldValues(participant: CachedParticipant, status: String, retryCount: Int = 0): ESParticipantFormFieldValuesResponse {

        // Runs the request in the class scope and suspends the caller until it completes.
        val formFieldsRequestResponse = coroutineScope.async { fetchFormFieldValues(participant) }.await()

        if (formFieldsRequestResponse.networkResponse.isSuccessful) {
            // Assumes a successful response always has a body.
            return formFieldsRequestResponse.networkResponse.body()!!

        } else if (formFieldsRequestResponse.error == null && formFieldsRequestResponse.networkResponse.code() == 999) {
            throw SigningController.Companion.SigningException.NetworkException(formFieldsRequestResponse.networkResponse.code())

        }

        // For example, a first call returns 401 for a participant without a password, so
        // retryCount is 0. The token is refreshed, and if that succeeds the fetch repeats with
        // retryCount 1. A second 401 falls through to the error below.
        if (!participant.requiresPasswordToSign && retryCount < 1 && formFieldsRequestResponse.networkResponse.code() == 401) {
            val canRetry = withContext(Dispatchers.IO) { refreshSigningTokenForFormFields(participant) }
            if (canRetry) {
                return getFormFieldValues(participant, status, retryCount + 1)
            }
        }

        // Covers every failure except code 999 with no parsed error, including a 401 after the
        // retry or a refused refresh.
        val errorMessageFetchingFormFields = PVApp.getAppContext().resources.getString(R.string.IDS_ERROR_GETTING_FORM_FIELD_VALUES)
        val errorCode = formFieldsRequestResponse.error?.data?.get("code") as? String
        val message = formFieldsRequestResponse.error?.data?.get("message") as? String ?: errorMessageFetchingFormFields

        throw SigningController.Companion.SigningException.SigningErrorException(
            String.format(PVApp.getAppContext().resources.getString(R.string.IDS_SIGNING_ERROR), getReadableForm(ESParticipantSigningInfoRequest.STATUS.valueOf(status)), errorCode
            ?: "ERROR_GETTING_FORM_FIELDS", message), formFieldsRequestResponse.networkResponse.code())
    }

    /**
     * Unlike the fetch and the status put, a 401 here is not retried.
     */
    private suspend fun putFormFields(formFieldsPayload: ESParticipantFormFieldValuesUpdateRequest, participant: CachedParticipant, status: String) {
        val putFormFieldsRequestResponse = coroutineScope.async { updateFormFields(formFieldsPayload, participant) }.await()

        if (!putFormFieldsRequestResponse.networkResponse.isSuccessful) {

            if (putFormFieldsRequestResponse.error == null && putFormFieldsRequestResponse.networkResponse.code() == 999) {
                throw SigningController.Companion.SigningException.NetworkException(putFormFieldsRequestResponse.networkResponse.code())

            } else {
                val fallbackErrorMessage = PVApp.getAppContext().resources.getString(R.string.IDS_ERROR_UPATING_FORM_FIELD_VALUES)

                val errorCode = putFormFieldsRequestResponse.error?.data?.get("code") as? String
                val message = putFormFieldsRequestResponse.error?.data?.get("message") as? String ?: fallbackErrorMessage

                throw SigningController.Companion.SigningException.SigningErrorException(
                    String.format(PVApp.getAppContext().resources.getString(R.string.IDS_SIGNING_ERROR), getReadableForm(ESParticipantSigningInfoRequest.STATUS.valueOf(status)), errorCode
                    ?: "ERROR_UPDATING_FORM_FIELDS", message), putFormFieldsRequestResponse.networkResponse.code())
            }
        }
    }

    /**
     * ArrayList(it) copies the lists but not their elements, so setting values below also changes
     * the field objects inside participantFormFieldValue.
     */
    private fun generateUpdateFormFieldValuePayload(participantFormFieldValue: ESParticipantFormFieldValuesResponse, formFieldValues: List<SigningDataObject.FieldValue>, attachmentTransientId: Map<String, String>): ESParticipantFormFieldValuesUpdateRequest {
        val identiyFields = participantFormFieldValue.identityFields?.let { ArrayList(it) }
        val dataFields = participantFormFieldValue.dataFields?.let { ArrayList(it) }

        val formFieldValuesMap = mutableMapOf<String, SigningDataObject.FieldValue>()
        // A repeated field name keeps the last supplied value.
        for (field in formFieldValues) {
            formFieldValuesMap[field.name] = field
        }

        // An identity field can carry several names. Each matching name overwrites the value in
        // turn, a null simpleValue keeps the existing value, and names must not be null.
        identiyFields?.forEach { identityField ->

            identityField.names!!.forEach { name ->

                if (formFieldValuesMap.keys.contains(name)) {
                    val fieldValue = formFieldValuesMap[name]
                    identityField.value = fieldValue?.simpleValue ?: identityField.value
                }
            }
        }

        // Each matched data field gets a new ESValue. An attachment field whose transient id is
        // missing still gets an ESValue, but one with neither file info nor text.
        dataFields?.forEach { dataField ->

            if (formFieldValuesMap.keys.contains(dataField.name)) {
                val fieldValue = formFieldValuesMap[dataField.name]

                if (fieldValue != null) {
                    val esValue = ESParticipantFormFieldValuesUpdateRequest.ESValue()

                    // The constant is compared against contentType, so a null contentType takes
                    // the text branch.
                    if (SigningController.Companion.FieldType.ATTACHMENT.fieldName == fieldValue.contentType) {
                        val tId = attachmentTransientId[fieldValue.name]

                        if (tId != null) {
                            esValue.setFileInfo(ESParticipantFormFieldValuesUpdateRequest.ESFileInfo().also { it.setTransientDocumentId(tId) })
                        }

                    } else {
                        esValue.setText(fieldValue.simpleValue)
                    }

                    dataField.value = esValue
                }
            }
        }

        // Either list may be null when the server response lacked it.
        val builder = ESParticipantFormFieldValuesUpdateRequest.ESParticipantFormFieldValuesUpdateBuilder(identiyFields)
        builder.setDataFields(dataFields)
        return builder.build()
    }

    /**
     * Requires participant.statusPayload. A missing payload throws before any network call.
     */
    private suspend fun putStatus(participant: CachedParticipant, status: String, retryCount: Int = 0) {
        val finalStatusPayload = participant.statusPayload

        if (finalStatusPayload == null) {
            val errorMessageSigningStatusPayload = PVApp.getAppContext().resources.getString(R.string.IDS_SIGNVIEW_SIGNING_STATUS_PAYLOAD_NULL)
            throw SigningController.Companion.SigningException.SigningErrorException(String.format(errorMessageSigningStatusPayload, getReadableForm(ESParticipantSigningInfoRequest.STATUS.valueOf(status))))
        }

        // The first pass replaces each image's imageUrl with a transient id and clears it, so a
        // token-refresh retry must not upload the images again.
        if (retryCount == 0) uploadSignatureImageIfNeeded(finalStatusPayload, status)

        var signaturePutCall: Deferred<NetworkResponse<Any>>
        var isRetryNeeded: Boolean
        // Repeats the status request, with a 5-second pause, while the server answers
        // FILE_ATTACHMENT_UPLOADING_IN_PROCESS. There is no attempt counter, so it runs until
        // another answer arrives.
        do {
            signaturePutCall = makeSignatureStatusCall(finalStatusPayload, participant.documentKey, participant)
            isRetryNeeded = shouldRetrySigningStatusCall(signaturePutCall)
        } while (isRetryNeeded)

        // Returns the already completed response that ended the loop.
        val signaturePutCallResp = signaturePutCall.await()

        if (signaturePutCallResp.networkResponse.isSuccessful) {
            return
        } else if (signaturePutCallResp.error == null && signaturePutCallResp.networkResponse.code() == 999) {
            throw SigningController.Companion.SigningException.NetworkException(signaturePutCallResp.networkResponse.code())
        }

        // The same one-time 401 retry as the form-field fetch. The recursive call re-runs the
        // whole step with the same payload but skips the image upload.
        if (!participant.requiresPasswordToSign && retryCount < 1 && signaturePutCallResp.networkResponse.code() == 401) {
            val canRetry = withContext(Dispatchers.IO) { refreshSigningTokenForPutStatus(participant) }
            if (canRetry) {
                putStatus(participant, status, retryCount + 1)
                // The recursive call's outcome, success or a thrown exception, is final, so
                // nothing below runs after it.
                return
            }
        }

        val fallbackSigningError = PVApp.getAppContext().resources.getString(R.string.IDS_GENERIC_SIGNING_ERROR)
        val errorCode = signaturePutCallResp.error?.data?.get("code") as? String
        val message = signaturePutCallResp.error?.data?.get("message") as? String ?: fallbackSigningError

        throw SigningController.Companion.SigningException.SigningErrorException(
            String.format(PVApp.getAppContext().resources.getString(R.string.IDS_SIGNING_ERROR), getReadableForm(ESParticipantSigningInfoRequest.STATUS.valueOf(status)), errorCode
            ?: "ERROR_IN_SIGN_API_CALL", message), signaturePutCallResp.networkResponse.code())
    }

    /**
     * A success or any other error code returns false, which leaves putStatus to classify the
     * failure.
     */
    private suspend fun shouldRetrySigningStatusCall(signatureCallDeferred: Deferred<NetworkResponse<Any>>): Boolean {
        val signaturePutCallResp = signatureCallDeferred.await()

        if (signaturePutCallResp.networkResponse.isSuccessful) {
            return false
        }

        val shouldDelayAndRetry = signaturePutCallResp.error?.data?.get("code")

        if (shouldDelayAndRetry == "FILE_ATTACHMENT_UPLOADING_IN_PROCESS") {
            // The pause happens here, so the next attempt in putStatus starts 5 seconds after this
            // failed response.
            delay(5_000)
            return true
        }

        return false
    }

    /**
     * Returns the request without awaiting it; the caller awaits through
     * shouldRetrySigningStatusCall.
     */
    private suspend fun makeSignatureStatusCall(signingInfoRequest: ESParticipantSigningInfoRequestV6, agreementId: String, participant: CachedParticipant): Deferred<NetworkResponse<Any>> {
        return coroutineScope.async(Dispatchers.IO) { requestSignatureStatus(signingInfoRequest, participant, agreementId) }
    }

    /**
     * Changes the payload in place. For the signature and then the initials, when the content type
     * is "IMAGE" it uploads the local file at imageUrl, stores the returned transient id and
     * clears imageUrl. A failed signature upload throws before the initials are handled.
     */
    private suspend fun uploadSignatureImageIfNeeded(signingInfoRequestV6: ESParticipantSigningInfoRequestV6, status: String) {
        val signingFieldFields = signingInfoRequestV6.signatureFields
        val signatureSigningField = signingFieldFields?.signature
        val initialsSigningField = signingFieldFields?.initial

        if (signatureSigningField != null && signatureSigningField.value.signatureInfo.content.type == "IMAGE") {
            val localFilePath = signatureSigningField.value.signatureInfo.content.imageData.imageUrl
            val tempId = uploadFile(localFilePath, status)

            signatureSigningField.value.signatureInfo.content.imageData.setTransientDocumentId(tempId)
            signatureSigningField.value.signatureInfo.content.imageData.imageUrl = ""
        }

        if (initialsSigningField != null && initialsSigningField.value.signatureInfo.content.type == "IMAGE") {
            val localFilePath = initialsSigningField.value.signatureInfo.content.imageData.imageUrl
            val tempId = uploadFile(localFilePath, status)

            initialsSigningField.value.signatureInfo.content.imageData.setTransientDocumentId(tempId)
            initialsSigningField.value.signatureInfo.content.imageData.imageUrl = ""
        }
    }

    /**
     * Maps errors differently from the other steps. Any failure whose error data has no message
     * becomes a NetworkException with its HTTP code, whatever that code is. A failure with a
     * message becomes a base SigningException with the localized text, which completeSigning
     * reports as SIGNING_ERROR.
     */
    private suspend fun uploadFile(localFilePath: String, status: String): String {
        val transientDocumentRequestBuilder = ESTransientDocumentsRequest.ESTransientDocumentsBuilder(File(localFilePath))
        val request = ESTransientDocumentsRequest(transientDocumentRequestBuilder)

        // The qualified name calls the package-level uploadFile rather than this member.
        val fileUploadRequestResponse = coroutineScope.async { com.adobe.mellaria.nativesigning.signing.uploadFile(request) }.await()

        if (fileUploadRequestResponse.networkResponse.isSuccessful) {
            // Assumes a successful upload always returns a body.
            return fileUploadRequestResponse.networkResponse.body()!!.transientDocumentId

        } else if ((fileUploadRequestResponse.error?.data?.get("message") as? String).isNullOrEmpty()) {
            throw SigningController.Companion.SigningException.NetworkException(fileUploadRequestResponse.networkResponse.code())
        }

        val errorCreatingTransientDocument =
            PVApp.getAppContext().resources.getString(R.string.IDS_SIGNVIEW_ERROR_CREATING_SIGNATURE_TRANSIENT_DOCUMENT_ID)
        throw SigningController.Companion.SigningException(errorCreatingTransientDocument, fileUploadRequestResponse.networkResponse.code())
    }
}

// Pairs each element of the set with the list entry at the same position.
private fun Set<String>.plus(mapTo: List<String>) = (mutableMapOf<String, String>()).apply {
                // Follows the set's iteration order. A list shorter than the set throws
                // IndexOutOfBoundsException, and extra list entries are ignored.
                this@plus.forEachIndexed { index, elem ->
                    this.put(elem, mapTo[index])
                }
            }
/**
 * Keys each field by name; a repeated name keeps the last field, as in the map built inside
 * generateUpdateFormFieldValuePayload.
 */
private fun List<SigningDataObject.FieldValue>.convertToFieldsMap(): MutableMap<String, SigningDataObject.FieldValue> {
    return mutableMapOf<String, SigningDataObject.FieldValue>().apply {
        this@convertToFieldsMap.forEach {
            put(it.name, it)
        }
    }
}

/**
 * Produces the same text as the inline error branches. For example, with no error data and
 * fallbacks "ERROR_X" and "Upload failed", the template gets the readable status, "ERROR_X" and
 * "Upload failed".
 */
private fun NetworkResponse<out Any>.getErrorMessage(agreementStatus: String, fallbackErrorCode: String, fallbackErrorMessage: String): String {
    var errorCode = error?.data?.get("code") as? String
    var errorMessage = error?.data?.get("message") as? String
    val headerTitle = getReadableForm(ESParticipantSigningInfoRequest.STATUS.valueOf(agreementStatus))
    val template = PVApp.getAppContext().getResources().getString(R.string.IDS_SIGNING_ERROR)
    return String.format(template, headerTitle, errorCode?:fallbackErrorCode, errorMessage?:fallbackErrorMessage)
}

/**
 * The same condition the inline branches use before throwing NetworkException.
 */
private fun NetworkResponse<out Any>.isNetworkError() = !networkResponse.isSuccessful && error ==null && networkResponse.code() == 999

/**
 * Fills the given resource string with the readable agreement status as its only argument.
 */
private fun formattedErrorMessageWithAgreementStatus(@StringRes format: Int, agreementStatus: String): String {
    return PVApp.getAppContext().getResources().getString(format, getReadableForm(ESParticipantSigningInfoRequest.STATUS.valueOf(agreementStatus)))
}
