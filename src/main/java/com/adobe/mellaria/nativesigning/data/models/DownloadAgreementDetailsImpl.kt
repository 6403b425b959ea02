/*
 * Runs the steps that prepare one participant's agreement for signing: fetch signing info, request
 * a signing token, fetch the signing URL, then download the combined PDF. Each step is a private
 * suspend function that calls a DocumentRepo method and passes the result to a handler, which
 * either calls the next step or ends the chain by writing a final value into the shared agreement
 * state flow. The cached participant and document details are changed along the way and passed
 * into every emitted state, so consumers read flags set by earlier steps. Failures from the token
 * step onward still end in AgreementDataDownloaded, marked through the cached flags, while a
 * failed signing-info call or a need for unsupported features ends in ResultError.
 */
package com.adobe.mellaria.nativesigning.data.models

import com.adobe.mellaria.nativesigning.analytics.ESIPVAnalytics
import com.adobe.mellaria.nativesigning.analytics.NativeSigningContextDataBuilder
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.data.repo.DocumentRepo
import com.adobe.mellaria.nativesigning.network.NetworkResponse
import com.adobe.mellaria.nativesigning.network.state.AgreementState
import com.adobe.mellaria.nativesigning.signing.getSupportedFeatures
import com.adobe.libs.esignservices.services.request.ESSigningTokenRequest
import com.adobe.libs.esignservices.services.response.ESSigningInfoResponse
import com.adobe.libs.esignservices.services.response.ESSigningTokenInfoResponse
import com.adobe.libs.esignservices.services.response.ESSigningTokenResponse
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * The state flow is supplied by the caller and only written here; cachedParticipant is a public
 * var, so replacing it between calls changes which keys later requests use.
 */
class DownloadAgreementDetailsImpl(
    private val documentRepo: DocumentRepo,
    var cachedParticipant: CachedParticipant,
    private val cachedDocumentDetails: CachedDocumentDetails,
    private val _agreementState: MutableStateFlow<AgreementState>
) : DownloadAgreementDetails {

    /**
     * Returns nothing; the outcome arrives only through _agreementState, and the whole chain runs
     * inside this call until the PDF download callback is registered.
     */
    override suspend fun startTransaction(latestVersionId: String?) {
        getSigningInfo(latestVersionId)
    }

    private suspend fun getSigningInfo(latestVersionId: String?) {
        // The agreement is addressed by document key, participant set id and participant id; the
        // token and URL requests use the same three values.
        val response = documentRepo.getSigningInfo(
            null,
            cachedParticipant.documentKey,
            cachedParticipant.participantSetId,
            cachedParticipant.participantId
        )
        signingInfoResponseHandler(response, latestVersionId)
    }

    private suspend fun signingInfoResponseHandler(
        signingInfoResponse: NetworkResponse<ESSigningInfoResponse>,
        latestVersionId: String?
    ) {
        // A fresh builder per response; the failure branch adds the error message and HTTP code to
        // it before tracking.
        val contextBuilder= NativeSigningContextDataBuilder(cachedParticipant)
        // API call was successful
        if (signingInfoResponse.networkResponse.isSuccessful()) {
            ESIPVAnalytics.trackNativeSigningAction(
                ESIPVAnalytics.ACTION_SIGNING_INFO_SUCCEEDED,
                contextBuilder,
            )
            getSigningInfoHandler(signingInfoResponse.networkResponse, latestVersionId)
        }
        // API call failed
        else {
            // The fallback text is used when the error, its data or its "message" is missing.
            val signingErrorMessage = signingInfoResponse.error?.data?.let { it["message"]?.toString() }
                ?:"This agreement cannot be completed in the mobile app. Please sign it using a browser."
            contextBuilder
                .signingErrorMessage(signingErrorMessage)
                .httpResponseCode(signingInfoResponse.networkResponse.code())
            ESIPVAnalytics.trackNativeSigningAction(
                ESIPVAnalytics.ACTION_SIGNING_INFO_FAILED,
                contextBuilder
            )
            // Ends the chain: no token request follows a failed signing-info call, and update
            // replaces whatever state was current.
            _agreementState.update {
                AgreementState.ResultError(
                    signingErrorMessage,
                    cachedParticipant,
                    cachedDocumentDetails
                )
            }
    }
    }

    private suspend fun getSigningInfoHandler(response: Response<ESSigningInfoResponse>, latestVersionId: String?) {
        // Only overwrites the cached value when the body carries one; otherwise the earlier value
        // stays.
        response.body()?.agreementInfo?.recordParticipantDeviceLocation?.let { value ->
            cachedDocumentDetails.recordParticipantDeviceLocation = value
        }

        response.body()?.signingConfigurations?.let { agreementFlags ->
            cachedParticipant.flags = agreementFlags as? ArrayList<String>
            // Every flag below is only ever set to true here, never cleared, so values left from
            // an earlier run on the same cached objects persist.
            if (agreementFlags.contains("AGREEMENT_MODIFICATION")) {
                cachedDocumentDetails.needsAcknowledgment = true
            }
            if ((agreementFlags.contains("WEB_IDENTITY") || agreementFlags.contains("KBA"))) {
                cachedDocumentDetails.requiresUnsupportedFeatures = true
            }
            if (agreementFlags.contains("AGREE_TO_TERMS_OF_USE")) {
                cachedDocumentDetails.requiresWebViewForFeatures = true
            }
            if ((agreementFlags.contains("PHONE_AUTH"))
                || (agreementFlags.contains("ADOBE_SIGN_AUTH"))
                || (agreementFlags.contains("DIG_ID"))
                || (agreementFlags.contains("GOV_ID"))
            ) {
                cachedDocumentDetails.requiresWebViewForFeatures = true
            }
            if (agreementFlags.contains("PASSWORD_REQUIRED")) {
                cachedDocumentDetails.requiresPasswordToSign = true
                cachedParticipant.requiresPasswordToSign = true
            }
        }

        // The web view check wins over the unsupported check: flags ["KBA", "GOV_ID"] set both,
        // yet this branch emits AgreementDataDownloaded and no token is requested.
        if (cachedDocumentDetails.requiresWebViewForFeatures) {
            _agreementState.update {
                AgreementState.AgreementDataDownloaded(
                    cachedParticipant,
                    cachedDocumentDetails,
                    latestVersionId
                )
            }
        } else if (!cachedDocumentDetails.requiresUnsupportedFeatures) {
            val tokenRequest = ESSigningTokenRequest()
            // The token request advertises the client's signing capabilities from
            // getSupportedFeatures, which the server can use to decide whether this client may
            // sign.
            tokenRequest.setSigningCapabilities(getSupportedFeatures())
            getSigningToken(tokenRequest, latestVersionId)
        } else {
            // Reached only when unsupported features are flagged and no web view feature is; it
            // uses the same text as the signing-info fallback message.
            _agreementState.update {
                AgreementState.ResultError(
                    "This agreement cannot be completed in the mobile app. Please sign it using a browser.",
                    cachedParticipant,
                    cachedDocumentDetails
                )
            }
        }
    }

    private suspend fun getSigningToken(tokenRequest: ESSigningTokenRequest, latestVersionId: String?) {
        val response = documentRepo.postSigningTokens(
            tokenRequest,
            cachedParticipant.documentKey,
            cachedParticipant.participantSetId,
            cachedParticipant.participantId
        )
        getSigningTokenHandler(response, latestVersionId)
    }

    private suspend fun getSigningTokenHandler(
        response: NetworkResponse<ESSigningTokenResponse>,
        latestVersionId: String?
    ) {
        val contextBuilder=NativeSigningContextDataBuilder(cachedParticipant)
        if (response.networkResponse.isSuccessful()) {
            ESIPVAnalytics.trackNativeSigningAction(
                ESIPVAnalytics.ACTION_POST_SIGNING_TOKENS_SUCCEEDED,
                contextBuilder
            )
            // Both values become null when the body is missing; getSigningURL reads signingToken
            // and redirects to the web when it is null.
            cachedParticipant.signingToken =
                response.networkResponse.body()?.token
            cachedParticipant.participationAuthToken =
                response.networkResponse.body()?.participationAuthToken
            // The URL request and the PDF download start on the IO dispatcher.
            withContext(Dispatchers.IO) {
                getSigningURL(latestVersionId)
            }
        } else {
            // check if signing errors is because of non digital signature document
            // If error is not because of digital signature document, set "hasOther" to true
            val signingKeyErrorString = response.error?.data?.get("message").toString()
            val signingErrorAdditionalString = response.error?.data?.get("code").toString()
            contextBuilder
                .signingErrorMessage(signingKeyErrorString)
                .httpResponseCode(response.networkResponse.code())
                .signingErrorAdditionalCode(signingErrorAdditionalString)
            ESIPVAnalytics.trackNativeSigningAction(
                ESIPVAnalytics.ACTION_POST_SIGNING_TOKENS_FAILED,
                contextBuilder
            )
            // The raw message is kept for later use; the match ignores case, so "needs
            // digital_signatures" sets hasDigitalSignature and any other text sets hasOther.
            cachedDocumentDetails.signingKeyError = signingKeyErrorString
            if (signingKeyErrorString.contains("DIGITAL_SIGNATURES", true)) {
                cachedDocumentDetails.hasDigitalSignature = true
            } else {
                cachedDocumentDetails.hasOther = true
            }

            // The two named capability codes and any unknown code send the user to the web view;
            // the four permission codes only mark signing as not permitted and leave the web view
            // flag as it was.
            when (signingErrorAdditionalString) {
                "NOT_SUPPORTED_BY_API" -> {
                    cachedDocumentDetails.requiresWebViewForFeatures = true
                }
                "CLIENT_INCAPABLE_OF_SIGNING" -> {
                    cachedDocumentDetails.requiresWebViewForFeatures = true
                }
                "PERMISSION_DENIED" -> {
                    cachedParticipant.signingNotPermitted = true
                }
                "DOCUMENT_NOT_SIGNABLE" -> {
                    cachedParticipant.signingNotPermitted = true
                }
                "NO_PERMISSION_TO_SIGN" -> {
                    cachedParticipant.signingNotPermitted = true
                }
                "NO_PERMISSION_TO_VIEW_SIGNING_INFO" -> {
                    cachedParticipant.signingNotPermitted = true
                }
                else -> cachedDocumentDetails.requiresWebViewForFeatures = true
            }
            // Every token failure ends in this same state, so consumers tell the cases apart
            // through the flags set just above.
            _agreementState.update {
                AgreementState.AgreementDataDownloaded(
                    cachedParticipant,
                    cachedDocumentDetails,
                    latestVersionId
                )
            }
        }
    }

    /**
     * Runs after a successful token call; the URL response supplies the document address to
     * download.
     */
    private suspend fun getSigningURL(latestVersionId: String?) {
        val signingToken = cachedParticipant.signingToken
        if(signingToken == null){
            redirectToWeb(latestVersionId)
            return
        }

        val response = documentRepo.getSigningURL(
            cachedParticipant.documentKey,
            cachedParticipant.participantSetId,
            cachedParticipant.participantId,
            signingToken
        )

        // A non-success response skips the handler and falls back to the web view.
        if (!response.networkResponse.isSuccessful()) {
            redirectToWeb(latestVersionId)
        }else{
            getSigningURLHandler(response.networkResponse.body(), latestVersionId)
        }

    }

    private suspend fun getSigningURLHandler(response: ESSigningTokenInfoResponse?, latestVersionId: String?){
        // A missing body or missing combined document URL both fall back to the web view.
        response?.latestCombinedDocumentUrl?.let {
            downloadPdf(it, latestVersionId)
        } ?: run {
            redirectToWeb(latestVersionId)
        }
    }


    private suspend fun downloadPdf(documentUrl:String, latestVersionId: String?){
        val pdfDownloader = PdfDownloadImpl("https://api.mellaria.com/")
        // The target path is built from the participant's document key and email.
        val destinationPdfFile = PdfDownloadImpl.pathForDownload(cachedParticipant.documentKey, cachedParticipant.email)
        // Delete the file if it already exists on disk
        Files.deleteIfExists(Paths.get(destinationPdfFile))
        // The outcome is reported through the callback, so this function may return before the
        // state changes; success emits the downloaded state, and an error redirects to the web
        // view.
        pdfDownloader.downloadPdfFile(documentUrl, destinationPdfFile!!,  object : PdfDownloadImpl.PdfDownloadCallback {
            override fun onSuccess() {
                _agreementState.update { AgreementState.AgreementDataDownloaded(
                    cachedParticipant,
                    cachedDocumentDetails,
                    latestVersionId
                ) }
            }
            override fun onError(errorMessage: String) {
                redirectToWeb(latestVersionId)
            }
        })

    }

    /**
     * Shared fallback for the URL and download steps: it marks the web view as required, then
     * emits AgreementDataDownloaded so the caller continues in a browser view rather than seeing
     * an error.
     */
    private fun redirectToWeb(latestVersionId:String?){
        cachedDocumentDetails.requiresWebViewForFeatures = true
        _agreementState.update { AgreementState.AgreementDataDownloaded(
            cachedParticipant,
            cachedDocumentDetails,
            latestVersionId
        ) }
    }

}
