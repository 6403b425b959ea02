package com.adobe.mellaria.nativesigning.signing

import com.adobe.mellaria.nativesigning.cache.CachedParticipant

/**
 * Refreshes the signing token for the status update.
 *
 * @param cachedParticipant The cached participant object.
 */
internal suspend fun refreshSigningTokenForPutStatus(cachedParticipant: CachedParticipant): Boolean {
    // Delegates to the shared refreshSigningToken and returns its Boolean result unchanged.
    return refreshSigningToken(cachedParticipant)
}
