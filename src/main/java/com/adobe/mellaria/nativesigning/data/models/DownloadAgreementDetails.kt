/*
 * Declares a suspending call that starts a transaction, optionally from a latest version id.
 */
package com.adobe.mellaria.nativesigning.data.models

interface DownloadAgreementDetails {
    suspend fun startTransaction(latestVersionId: String? = null)
}
