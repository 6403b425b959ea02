/*
 * Models agreement processing as a sealed set of states, so a when over AgreementState can cover
 * every case without an else branch.
 */
package com.adobe.mellaria.nativesigning.network.state

import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails
import com.adobe.mellaria.nativesigning.cache.CachedParticipant

/**
 * Represents the various states during agreement processing
 */
sealed class AgreementState {
    object Idle : AgreementState()

    object Refresh: AgreementState()

    data class Loading(val documentKey: String) : AgreementState()

    /**
     * latestVersionId is nullable, so a consumer must handle a download that has no version id.
     */
    data class AgreementDataDownloaded(
        val cachedParticipant: CachedParticipant,
        val cachedDocumentDetails: CachedDocumentDetails,
        val latestVersionId:String?
    ) : AgreementState()

    /**
     * The error still carries the cached participant and document details beside its message.
     */
    data class ResultError(
        val errorMessage: String,
        val cachedParticipant: CachedParticipant,
        val cachedDocumentDetails: CachedDocumentDetails
    ) : AgreementState()
}
