/*
 * Contract for caching the default signature and initials, syncing a signature of a given intent,
 * and flags saying whether signature or initials need syncing.
 */
package com.adobe.mellaria.nativesigning.signing

import com.adobe.libs.signature.SGSignatureData

interface SignatureSyncController {

    suspend fun getDefaultSignatureAndCache()

    suspend fun getDefaultInitialAndCache()

    suspend fun syncSignature(signatureIntent: SGSignatureData.SIGNATURE_INTENT)

    val needsToSyncSignature: Boolean

    val needsToSyncInitials: Boolean

    fun getAndCacheDefaultSignatureAndInitial()
}
