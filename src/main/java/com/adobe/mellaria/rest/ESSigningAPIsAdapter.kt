/*
 * Implements SigningAPIsAdapter by asking DocumentManager for an agreement's details with the
 * current account's access token and returning their latest version id.
 */
package com.adobe.mellaria.rest

import com.adobe.mellaria.controller.DocumentManager
import com.adobe.mellaria.nativesigning.network.SigningAPIsAdapter
import com.adobe.mellaria.services.ASServicesAccount

class ESSigningAPIsAdapter : SigningAPIsAdapter {

    /**
     * Retrieves the latest version of the agreement.
     */
    override suspend fun getAgreementsLatestVersion(agreementId: String): String? {
        val agreementDetails = DocumentManager.getInstance().getAgreementDetails(
            ASServicesAccount.getInstance().accessToken, agreementId
        )

        // Yields null whenever getAgreementDetails returns null.
        return agreementDetails?.latestVersionId
    }
}
