package com.adobe.mellaria.nativesigning.network.state

import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.libs.esignservices.services.response.ESGetParticipantSetResponse
import retrofit2.Response

/**
 * Sealed class extended across different network calls to provide information on the network call outcome.
 */
sealed class NetworkUIState {
    /**
     * Network state for the trigger of network call
     */
    object Idle : NetworkUIState()

    /**
     * Network state for the activation of loader UI
     */
    object Loading : NetworkUIState()

    /**
     * Network state for the activation of loader UI and setting the loader message
     */
    object SetLoaderMessage : NetworkUIState()

    /**
     * Network state when the network request is expecting the user action to be taken on cache information
     * @param needsAcknowledgement Whether the message needs acknowledgement by the invitee
     * @param cachedParticipant The instance of [CachedParticipant]
     * @param cachedDocumentDetails The instance of [CachedDocumentDetails]
     */
    data class NeedsAgreementAction(val needsAcknowledgement: Boolean, val cachedParticipant: CachedParticipant, val cachedDocumentDetails: CachedDocumentDetails): NetworkUIState()

    /**
     * Network state when a user requires to lookup data from the cache
     * @param isDownloadNeeded Whether download action of PDF is needed
     * @param cachedDocumentDetails The instance of [CachedDocumentDetails]. Could be null
     */
    data class AgreementCache(val isDownloadNeeded: Boolean, val cachedDocumentDetails: CachedDocumentDetails?): NetworkUIState()

    /**
     * Network state to capture the success data of response
     * @param networkResponse Response captured in network call
     */
    data class ResultSuccessForGetParticipants(val networkResponse: Response<ESGetParticipantSetResponse>): NetworkUIState()

    /**
     * Network state to capture the success data of acknowledgement
     * @param cachedParticipant The instance of [CachedParticipant]
     * @param cachedDocumentDetails The instance of [CachedDocumentDetails]
     */
    data class ResultSuccessForAcknowledgement(val cachedParticipant: CachedParticipant, val cachedDocumentDetails: CachedDocumentDetails): NetworkUIState()

    /**
     * Network state when a user requires to lookup data from the cache
     * @param cachedDocumentDetails The instance of [CachedDocumentDetails]
     */
    data class ResultFromCache(val cachedDocumentDetails: CachedDocumentDetails): NetworkUIState()

    /**
     * Network error state to capture the error code and message
     * @param errorMessage Reason of failure
     * @param errorCode Error code to determine the type of error
     */
    data class ResultError(val errorMessage: String, val errorCode: Int): NetworkUIState()

    /**
     * Network state to capture the success data of response when user requires to lookup data further with password flow
     * @param requiresWebSigning Whether web signing is required
     */
    data class ResultFromPasswordAuthentication(val requiresWebSigning: Boolean): NetworkUIState()

    /**
     * Network state to capture the success data of response when user requires to lookup data further
     * @param data Data to be captured further inside the success data
     */
    data class ResultSuccess(val data: Any? = null): NetworkUIState()
}
