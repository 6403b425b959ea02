/*
 * Suspending lookup of an agreement's latest version, returned as nullable text.
 */
package com.adobe.mellaria.nativesigning.network

interface SigningAPIsAdapter {
    suspend fun getAgreementsLatestVersion(agreementId: String): String?
}
