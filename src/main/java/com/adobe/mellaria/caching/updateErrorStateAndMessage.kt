/*
 * Stores an agreement's error message against the cached document with the given key.
 */
package com.adobe.mellaria.caching

import com.adobe.mellaria.nativesigning.network.state.AgreementState

internal suspend fun updateErrorStateAndMessage(
    documentKey: String,
    agreementState: AgreementState
) {
    // The cast throws ClassCastException unless the state is ResultError, so callers must check
    // the state first.
    DocumentListItemDownloadManager.cachedDocumentRepository.updateErrorStateAndMessageForDocumentWithId(
        documentKey,
        (agreementState as AgreementState.ResultError).errorMessage
    )
}
